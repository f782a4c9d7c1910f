/*
 * Keeps jutsu items through death when the keepJutsuOnDeath game rule is on. On drops, every
 * ItemJutsu stack is pulled out of the death drops and saved as NBT in the player's persisted tag.
 * On clone, the saved list is copied to the new player if that player lacks one. On respawn, the
 * stacks go back into the inventory and the list is removed, so the three handlers depend on
 * running in that order.
 */
package com.telritra.sre.events;

import com.telritra.sre.items.jutsu.ItemJutsu;

import java.util.Iterator;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.event.entity.player.PlayerDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "sre")
public final class JutsuDeathDropHandler {
    private static final String NBT_KEPT_JUTSU_DROPS = "SREKeptJutsuDrops";
    /**
     * NBT type id for compounds.
     */
    private static final int NBT_COMPOUND = Constants.NBT.TAG_COMPOUND;

    private JutsuDeathDropHandler() {
    }

    @SubscribeEvent
    public static void onPlayerDrops(PlayerDropsEvent event) {
        EntityPlayer player = event.getEntityPlayer();
        if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K) return;
        if (!JutsuGameRuleHandler.shouldKeepJutsuOnDeath(player.field_70170_p)) return;

        // Returns the stored list or a fresh empty one. Stacks from an earlier death that were
        // never restored therefore stay, and new ones are appended.
        NBTTagList keptJutsu = getPersisted(player).func_150295_c(NBT_KEPT_JUTSU_DROPS, NBT_COMPOUND);
        int previousCount = keptJutsu.func_74745_c();

        Iterator<EntityItem> iterator = event.getDrops().iterator();
        while (iterator.hasNext()) {
            EntityItem entityItem = iterator.next();
            if (entityItem == null) continue;

            ItemStack stack = entityItem.func_92059_d();
            if (stack.func_190926_b() || !(stack.func_77973_b() instanceof ItemJutsu)) continue;

            NBTTagCompound stackTag = new NBTTagCompound();
            // The whole stack, count and tag included, is serialized. The drop entity is then
            // removed from the list and killed, so nothing lands in the world.
            stack.func_77955_b(stackTag);
            keptJutsu.func_74742_a(stackTag);
            iterator.remove();
            entityItem.func_70106_y();
        }

        // Writing back is needed when the list was freshly created; if nothing was taken, the tag
        // stays as it was.
        if (keptJutsu.func_74745_c() != previousCount) {
            getPersisted(player).func_74782_a(NBT_KEPT_JUTSU_DROPS, keptJutsu);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!event.isWasDeath()) return;

        NBTTagCompound oldPersisted = getPersisted(event.getOriginal());
        if (!oldPersisted.func_150297_b(NBT_KEPT_JUTSU_DROPS, Constants.NBT.TAG_LIST)) return;

        NBTTagCompound newPersisted = getPersisted(event.getEntityPlayer());
        // An existing list on the new player is left alone rather than merged.
        if (!newPersisted.func_150297_b(NBT_KEPT_JUTSU_DROPS, Constants.NBT.TAG_LIST)) {
            newPersisted.func_74782_a(NBT_KEPT_JUTSU_DROPS, oldPersisted.func_150295_c(NBT_KEPT_JUTSU_DROPS, NBT_COMPOUND).func_74737_b());
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.player instanceof EntityPlayerMP)) return;

        restoreKeptJutsu((EntityPlayerMP) event.player);
    }

    private static void restoreKeptJutsu(EntityPlayerMP player) {
        NBTTagCompound persisted = getPersisted(player);
        if (!persisted.func_150297_b(NBT_KEPT_JUTSU_DROPS, Constants.NBT.TAG_LIST)) return;

        NBTTagList keptJutsu = persisted.func_150295_c(NBT_KEPT_JUTSU_DROPS, NBT_COMPOUND);
        for (int i = 0; i < keptJutsu.func_74745_c(); i++) {
            // Stacks that no longer deserialize to an item come out empty and are skipped.
            ItemStack stack = new ItemStack(keptJutsu.func_150305_b(i));
            if (stack.func_190926_b()) continue;

            // Whatever does not fit in the inventory is dropped at the player instead of being
            // lost.
            if (!player.field_71071_by.func_70441_a(stack)) {
                player.func_71019_a(stack, false);
            }
        }

        // Removing the list afterwards stops the same stacks from being restored twice. The
        // container sync then pushes the new inventory to the client.
        persisted.func_82580_o(NBT_KEPT_JUTSU_DROPS);
        player.field_71069_bz.func_75142_b();
    }

    // Returns the tag that survives death, creating it if absent
    private static NBTTagCompound getPersisted(EntityPlayer player) {
        NBTTagCompound data = player.getEntityData();
        NBTTagCompound persisted = data.func_74775_l(EntityPlayer.PERSISTED_NBT_TAG);
        // Putting the compound back attaches it when it was just created, so later edits to the
        // returned tag are kept.
        data.func_74782_a(EntityPlayer.PERSISTED_NBT_TAG, persisted);
        return persisted;
    }
}
