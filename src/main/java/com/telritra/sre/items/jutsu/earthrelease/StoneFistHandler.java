/*
 * Runs the stone-fist buff that ItemEarthJutsu4 starts by storing a tick count under
 * STONE_FIST_TAG in the player's entity data. On construction, the handler registers itself on the
 * Forge event bus. onPlayerTick then counts the value down and syncs it. onAttackEntity uses it up
 * on a hit made while ItemEarthJutsu4 is in the func_184614_ca stack. Both methods read and write
 * that one tag, which is the only state they share.
 */
package com.telritra.sre.items.jutsu.earthrelease;

import com.telritra.sre.network.jutsu.MessageStoneFistSync;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class StoneFistHandler {

    public static final String STONE_FIST_TAG = "stoneFistTicks";

    public StoneFistHandler() {
        // Each instance registers itself, so building more than one would handle every event once
        // per instance.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both START and END phases; keeping only END makes the counter drop
        // by one per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        EntityPlayer player = event.player;
        int ticks = player.getEntityData().func_74762_e(STONE_FIST_TAG);
        if (ticks > 0) {
            int updated = ticks - 1;
            player.getEntityData().func_74768_a(STONE_FIST_TAG, updated);
            if (!player.field_70170_p.field_72995_K && player instanceof EntityPlayerMP) {
                // Syncs on multiples of 20, which includes zero: from 200 it sends at 180, 160 and
                // so on down to 20 and then 0, ten messages after the one sent at cast.
                if (updated == 0 || updated % 20 == 0) {
                    MessageStoneFistSync.send((EntityPlayerMP) player, updated);
                }
            }
        }
    }

    /**
     * HIGHEST priority runs this before lower-priority handlers of the same event, and the cancel
     * below stops the normal attack, so only the 15 damage dealt here lands.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onAttackEntity(AttackEntityEvent event) {
        EntityPlayer player = event.getEntityPlayer();
        if (player.field_70170_p.field_72995_K) {
            return;
        }

        // Both a positive counter and ItemEarthJutsu4 in hand are needed; otherwise the event
        // passes through untouched.
        if (player.getEntityData().func_74762_e(STONE_FIST_TAG) > 0 && isHoldingStoneFistJutsu(player)) {
            Entity target = event.getTarget();
            if (target instanceof EntityLivingBase) {
                EntityLivingBase living = (EntityLivingBase) target;
                living.func_70097_a(DamageSource.func_76365_a(player), 15.0F);

                float knockbackStrength = 0.5F;
                float xDirection = MathHelper.func_76126_a(player.field_70177_z * 0.017453292F);
                float zDirection = -MathHelper.func_76134_b(player.field_70177_z * 0.017453292F);
                // Knockback of 0.5, with its direction taken from the sine and negated cosine of
                // the player's field_70177_z.
                living.func_70653_a(player, knockbackStrength, xDirection, zDirection);
                living.func_70604_c(player);
                if (living instanceof EntityCreature) {
                    ((EntityCreature) living).func_70624_b(player);
                }
            } else {
                target.func_70097_a(DamageSource.func_76365_a(player), 15.0F);
            }

            event.setCanceled(true);
            // The buff is single use: the counter is zeroed and the client is told at once,
            // because the tick handler stops syncing once the value is no longer positive.
            player.getEntityData().func_74768_a(STONE_FIST_TAG, 0);
            MessageStoneFistSync.send((EntityPlayerMP) player, 0);
        }
    }

    private boolean isHoldingStoneFistJutsu(EntityPlayer player) {
        ItemStack stack = player.func_184614_ca();
        // An empty stack fails the check before its item is examined.
        return !stack.func_190926_b() && stack.func_77973_b() instanceof ItemEarthJutsu4;
    }
}
