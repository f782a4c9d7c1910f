/*
 * Runs a villager-based quest tracked in each player's entity NBT under elderQuestStage, advancing
 * at most one step per server-side click. The first click deals 1.0 damage, queues the opening
 * messages and sets stage 1. Stage 1 takes three requested items, stage 2 waits for the
 * elderQuestGolemDone flag, and stage 3 trades three of one item for two scrolls and sets
 * elderQuestComplete. Players without the stats capability get the inherited villager interaction,
 * and completed players get no response.
 */
package com.telritra.sre.entities.npc;

import com.telritra.sre.core.ModItems;
import com.telritra.sre.events.ElderMessageHandler;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

public class EntityVillageElder extends EntityVillager {
    
    public EntityVillageElder(World worldIn) {
        super(worldIn);
    }
    
    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        if (player.field_70170_p.field_72995_K) return true;
        
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // The capability is used only as a gate: without it, the click falls through to inherited
        // behavior whatever the quest state.
        if (stats == null) return super.func_184645_a(player, hand);
        
        NBTTagCompound data = player.getEntityData();
        
        // Quest complete? Stop interaction
        if (data.func_74767_n("elderQuestComplete")) {
            return true;
        }
        
        int stage = data.func_74762_e("elderQuestStage");
        
        // STAGE 0: Start quest
        if (stage == 0) {
            player.func_70097_a(DamageSource.field_76376_m, 1.0F); // 0.5 heart damage
            // The cast expects a server-side player object, since client-side calls have already
            // returned.
            ElderMessageHandler.queueMessages((EntityPlayerMP) player,
            "message.elder.start",
            "message.elder.request_items");
            data.func_74768_a("elderQuestStage", 1);
            return true;
        }
        
        // STAGE 1: Give items
        if (stage == 1) {
            if (hasItems(player)) {
                removeItems(player);
                player.func_145747_a(new TextComponentString(I18n.func_74838_a("message.elder.build_golem")));
                data.func_74768_a("elderQuestStage", 2);
            } else {
                player.func_145747_a(new TextComponentString(I18n.func_74838_a("message.elder.request_items")));
            }
            return true;
        }
        
        // STAGE 2: Waiting for the golem
        if (stage == 2) {
            // Clearing the flag when it is read keeps one golem from counting again later.
            if (data.func_74767_n("elderQuestGolemDone")) {
                // Golem done, advance to stage 3
                data.func_74757_a("elderQuestGolemDone", false);
                data.func_74768_a("elderQuestStage", 3);
                player.func_145747_a(new TextComponentString(I18n.func_74838_a("message.elder.golem_built")));
            } else {
                // Golem not done yet
                player.func_145747_a(new TextComponentString(I18n.func_74838_a("message.elder.build_golem")));
            }
            return true;
        }
        
        // STAGE 3: Give rewards
        if (stage == 3) {
            // Counts across main-inventory stacks; the removal takes exactly three, matching any
            // metadata.
            if (countItems(player, Items.field_151043_k) >= 3) {
                player.field_71071_by.func_174925_a(Items.field_151043_k, -1, 3, null);
                player.func_145747_a(new TextComponentString(I18n.func_74838_a("message.elder.complete")));
                ItemStack infoScroll = new ItemStack(ModItems.INFO_SCROLL);
                // Each scroll that does not fit is dropped at the player.
                if (!player.field_71071_by.func_70441_a(infoScroll)) player.func_71019_a(infoScroll, false);
                ItemStack taijutsuScroll = new ItemStack(ModItems.TAIJUTSU_SCROLL);
                if (!player.field_71071_by.func_70441_a(taijutsuScroll)) player.func_71019_a(taijutsuScroll, false);
                data.func_74757_a("elderQuestComplete", true);
                data.func_74768_a("elderQuestStage", 4);
            } else {
                player.func_145747_a(new TextComponentString(I18n.func_74838_a("message.elder.golem_built")));
            }
            return true;
        }
        
        // A stage above 3 without the completion flag also ends here with no effect.
        return true;
    }
    
    /**
     * Each check needs at least one matching stack; the dye check accepts metadata 0 only.
     */
    private boolean hasItems(EntityPlayer player) {
        return player.field_71071_by.func_70431_c(new ItemStack(Items.field_151008_G)) &&
               player.field_71071_by.func_70431_c(new ItemStack(Items.field_151100_aR, 1, 0)) && // Ink sac
               player.field_71071_by.func_70431_c(new ItemStack(Items.field_151121_aF));
    }
    
    private void removeItems(EntityPlayer player) {
        player.field_71071_by.func_174925_a(Items.field_151008_G, -1, 1, null);
        // Metadata 0 mirrors the check in hasItems so that only that dye variant is removed; the
        // other two match any metadata.
        player.field_71071_by.func_174925_a(Items.field_151100_aR, 0, 1, null);
        player.field_71071_by.func_174925_a(Items.field_151121_aF, -1, 1, null);
    }
    
    /**
     * Sums sizes across main-inventory stacks, so stacks of 2 and 1 make 3.
     */
    private int countItems(EntityPlayer player, Item item) {
        int count = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (stack.func_77973_b() == item) count += stack.func_190916_E();
        }
        return count;
    }
}
