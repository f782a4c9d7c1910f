/*
 * Drives the timed effect that ItemByakuganJutsu5 starts by writing a tick counter to the player's
 * entity data. At the end of each player tick, while the counter is positive, it subtracts one and
 * places two coloured particles on either side of the player's facing point, a little below eye
 * level.
 */
package com.telritra.sre.items.jutsu.byakugan;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class TwinLionFistsHandler {
    private static final String NBT_TWIN_LION_FISTS_TICKS = "twinLionFistsTicks";

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only the END phase means one decrement per player tick rather than two.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        EntityPlayer player = event.player;
        // The key must match ItemByakuganJutsu5; a counter of zero or below ends the work before
        // any side check.
        int ticks = player.getEntityData().func_74762_e(NBT_TWIN_LION_FISTS_TICKS);
        if (ticks <= 0) {
            return;
        }

        // Only the server holds the counter, so it counts down (300 lasts 300 ticks) and sends the
        // particles to the clients.
        if (player.field_70170_p.field_72995_K) {
            return;
        }
        player.getEntityData().func_74768_a(NBT_TWIN_LION_FISTS_TICKS, ticks - 1);

        Vec3d look = player.func_70040_Z();
        // A near-zero look vector falls back to +z so the later normalising has a usable
        // direction.
        if (look.func_189985_c() < 1.0E-6D) {
            look = new Vec3d(0.0D, 0.0D, 1.0D);
        }
        Vec3d up = new Vec3d(0.0D, 1.0D, 0.0D);
        Vec3d right = look.func_72431_c(up);
        // When right comes out near zero, it falls back to +x so the two particles still separate.
        if (right.func_189985_c() < 1.0E-6D) {
            right = new Vec3d(1.0D, 0.0D, 0.0D);
        }
        right = right.func_72432_b().func_186678_a(0.3D);
        Vec3d forward = look.func_72432_b().func_186678_a(0.5D);
        // base sits 0.5 ahead of the player at eye height minus 0.6; with a func_70047_e() of 1.6
        // and y of 64, base y is 65.0.
        Vec3d base = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e() - 0.6D, player.field_70161_v)
                .func_178787_e(forward);

        // The two particles sit 0.3 to each side of base, so they are 0.6 apart.
        spawnParticle(player, base.func_178787_e(right));
        spawnParticle(player, base.func_178788_d(right));
    }

    private void spawnParticle(EntityPlayer player, Vec3d position) {
        double red = 0.2D;
        double green = 0.5D;
        double blue = 1.0D;
        // With a count of 0 each client gets the offsets times the speed as the motion arguments,
        // which SPELL_MOB reads as colour.
        ((WorldServer) player.field_70170_p).func_175739_a(EnumParticleTypes.SPELL_MOB, position.field_72450_a, position.field_72448_b,
                position.field_72449_c, 0, red, green, blue, 1.0D);
    }
}
