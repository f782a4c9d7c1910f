/*
 * Delays a player's storm impulse by a charge period on the server, drawing a growing particle
 * ring around the player on each tick until the impulse fires through
 * ItemStormJutsu5.executeStormImpulse. start queues a pending charge in one static list shared by
 * all dimensions. onWorldTick, which runs only if an instance is registered on the event bus,
 * advances the entries of the dimension that is ticking. It drops an entry once it has fired or
 * once its player is gone.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class StormImpulseChargeHandler {

    /**
     * Holds pending charges for every dimension. An entry leaves only when it fires or when its
     * player can't be found or is not alive.
     */
    private static final List<ChargeFx> ACTIVE = new ArrayList<>();

    public static void start(World world, EntityPlayer player, int chargeTicks, double radius, float damage, float knockback, float upward) {
        // A client world, a null player or a duration of zero or less starts nothing, so no entry
        // is queued and no sound plays.
        if (!(world instanceof WorldServer) || player == null || chargeTicks <= 0) {
            return;
        }
        // Only the player's UUID is stored, and the player is looked up again on each tick, so a
        // player who leaves this world cancels the charge.
        ACTIVE.add(new ChargeFx(world.field_73011_w.getDimension(), player.func_110124_au(), Math.max(1, chargeTicks), radius, damage, knockback, upward));
        // The pitch varies between 0.78 and 0.90.
        world.func_184148_a(null, player.field_70165_t, player.field_70163_u + 1.0D, player.field_70161_v, SoundEvents.field_187754_de, SoundCategory.PLAYERS, 1.25f, 0.78f + world.field_73012_v.nextFloat() * 0.12f);
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K || !(event.world instanceof WorldServer)) {
            return;
        }
        int dimension = event.world.field_73011_w.getDimension();
        Iterator<ChargeFx> iterator = ACTIVE.iterator();
        while (iterator.hasNext()) {
            ChargeFx fx = iterator.next();
            // Entries of other dimensions wait for their own world's tick.
            if (fx.dimension != dimension) {
                continue;
            }

            EntityPlayer player = ((WorldServer) event.world).func_152378_a(fx.playerId);
            if (player == null || !player.func_70089_S()) {
                iterator.remove();
                continue;
            }

            // The age rises before drawing and testing. With chargeTicks 20, particles appear on
            // ticks 1 to 20 and the impulse fires on tick 20, after the last ring is drawn.
            fx.age++;
            spawnChargeParticles((WorldServer) event.world, player, fx);

            if (fx.age >= fx.chargeTicks) {
                ItemStormJutsu5.executeStormImpulse(event.world, player, fx.radius, fx.damage, fx.knockback, fx.upward);
                // Removing the entry right after it executes makes each entry fire once.
                iterator.remove();
            }
        }
    }

    private void spawnChargeParticles(WorldServer ws, EntityPlayer player, ChargeFx fx) {
        double centerX = player.field_70165_t;
        double centerY = player.func_174813_aQ().field_72338_b + 1.05D;
        double centerZ = player.field_70161_v;
        // progress runs from 1/chargeTicks up to 1. At age 10 of 20 it is 0.5, which gives a ring
        // radius of 1.125, a wobble of 0.32 and 23 points. On the last tick these reach 1.7, 0.46
        // and 28.
        double progress = Math.min(1.0D, fx.age / (double) fx.chargeTicks);
        double ringRadius = 0.55D + (progress * 1.15D);
        double verticalWobble = 0.18D + (progress * 0.28D);
        int orbitPoints = 18 + (int) Math.round(progress * 10.0D);

        for (int i = 0; i < orbitPoints; i++) {
            // Both time terms add up, so the ring turns about 0.46 radians per tick.
            double angle = (Math.PI * 2.0D * i / orbitPoints) + (player.field_70173_aa * 0.28D) + (fx.age * 0.18D);
            // The sine of 1.7 times the angle lifts and lowers points around the ring by up to
            // verticalWobble, so the ring ripples instead of lying flat.
            double swirl = Math.sin((angle * 1.7D) + (fx.age * 0.35D)) * verticalWobble;
            double px = centerX + Math.cos(angle) * ringRadius;
            double py = centerY + swirl;
            double pz = centerZ + Math.sin(angle) * ringRadius;

            ws.func_175739_a(EnumParticleTypes.CRIT_MAGIC, px, py, pz, 1, 0.01D, 0.05D, 0.01D, 0.0D, new int[0]);
            if (i % 2 == 0) {
                ws.func_175739_a(EnumParticleTypes.FIREWORKS_SPARK, px, py, pz, 1, 0.02D, 0.06D, 0.02D, 0.0D, new int[0]);
            }
            if (i % 4 == 0) {
                ws.func_175739_a(EnumParticleTypes.SPELL_MOB, px, py, pz, 1, 0.08D, 0.55D, 1.0D, 0.0D, new int[0]);
            }
        }

        // Ten scattered particles fill the ring. Their horizontal spread widens from 0.9 to 1.5
        // blocks as progress rises, and their heights range from 0.15 below to 1.25 above the
        // centre.
        for (int i = 0; i < 10; i++) {
            double ox = (ws.field_73012_v.nextDouble() - 0.5D) * (0.9D + progress * 0.6D);
            double oy = ws.field_73012_v.nextDouble() * (1.4D) - 0.15D;
            double oz = (ws.field_73012_v.nextDouble() - 0.5D) * (0.9D + progress * 0.6D);
            ws.func_175739_a(EnumParticleTypes.CRIT_MAGIC, centerX + ox, centerY + oy, centerZ + oz, 0, ox * 0.08D, 0.04D + progress * 0.05D, oz * 0.08D, 0.0D, new int[0]);
            if (i % 3 == 0) {
                ws.func_175739_a(EnumParticleTypes.FIREWORKS_SPARK, centerX + ox, centerY + oy, centerZ + oz, 0, ox * 0.1D, 0.05D + progress * 0.06D, oz * 0.1D, 0.0D, new int[0]);
            }
        }
    }

    /**
     * One pending charge: the impulse parameters, passed unchanged to executeStormImpulse, plus
     * age, the number of ticks counted so far.
     */
    private static class ChargeFx {
        private final int dimension;
        private final UUID playerId;
        private final int chargeTicks;
        private final double radius;
        private final float damage;
        private final float knockback;
        private final float upward;
        private int age;

        private ChargeFx(int dimension, UUID playerId, int chargeTicks, double radius, float damage, float knockback, float upward) {
            this.dimension = dimension;
            this.playerId = playerId;
            this.chargeTicks = chargeTicks;
            this.radius = radius;
            this.damage = damage;
            this.knockback = knockback;
            this.upward = upward;
        }
    }
}
