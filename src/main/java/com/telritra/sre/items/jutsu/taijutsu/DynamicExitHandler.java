/*
 * Runs the second phase of a dash whose state lives in the player's entity data: a delay counter,
 * a stored direction and an active-tick window. While the delay counts down nothing else happens.
 * If the player is airborne when it reaches zero, the stored direction is added to motion and a
 * 100-tick hit window opens. On each airborne tick of that window, the first living entity found
 * in a slightly enlarged box is hit and the window closes; landing closes it too.
 */
package com.telritra.sre.items.jutsu.taijutsu;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class DynamicExitHandler {

    /**
     * Length of the hit window in player ticks.
     */
    private static final int MAX_ACTIVE_TICKS = 100;
    private static final double HITBOX_GROW = 0.45;
    private static final float DAMAGE = 8.0F;

    public DynamicExitHandler() {
        // The handler registers itself, so constructing it once is enough to receive player ticks.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        EntityPlayer player = event.player;

        // Missing keys read as 0, so players who never used the move skip both branches.
        int delay = player.getEntityData().func_74762_e("dynamicExitDelay");
        if (delay > 0) {
            delay--;
            // A player who has landed by the time the delay ends gets no push, and no window
            // opens.
            if (delay == 0 && !player.field_70122_E) {
                double dirX = player.getEntityData().func_74769_h("dynamicExitDirX");
                double dirZ = player.getEntityData().func_74769_h("dynamicExitDirZ");

                // The direction is the horizontal part of a unit look vector, so a player looking
                // level along +X gains 1.5 X motion.
                player.field_70159_w += dirX * 1.5;
                player.field_70179_y += dirZ * 1.5;
                // Flags the velocity change so the new motion reaches the client.
                player.field_70133_I = true;

                player.getEntityData().func_74768_a("dynamicExitTicks", MAX_ACTIVE_TICKS);
            }
            player.getEntityData().func_74768_a("dynamicExitDelay", delay);
            // Returning here means the window is not checked on the same tick it opens.
            return;
        }

        int active = player.getEntityData().func_74762_e("dynamicExitTicks");
        if (active > 0) {
            if (!player.field_70122_E) {
                AxisAlignedBB box = player.func_174813_aQ().func_186662_g(HITBOX_GROW);
                List<Entity> entities = player.field_70170_p.func_72839_b(player, box);

                for (Entity e : entities) {
                    if (!(e instanceof EntityLivingBase)) continue;
                    if (e.func_174813_aQ().func_72326_a(box)) {
                        EntityLivingBase target = (EntityLivingBase) e;

                        target.func_70097_a(DamageSource.func_76365_a(player), DAMAGE);

                        // Knockback ratios come from the player's yaw; 0.017453292 converts
                        // degrees to radians (π/180).
                        float sin = MathHelper.func_76126_a(player.field_70177_z * 0.017453292F);
                        float cos = -MathHelper.func_76134_b(player.field_70177_z * 0.017453292F);
                        target.func_70653_a(player, 2.0F, sin, cos);

                        // Only the first living entity that overlaps takes damage; zeroing active
                        // closes the window.
                        active = 0;
                        break;
                    }
                }
                if (active > 0) active--;
            } else {
                // Touching the ground ends the window early.
                active = 0;
            }
            player.getEntityData().func_74768_a("dynamicExitTicks", active);
        }
    }
}
