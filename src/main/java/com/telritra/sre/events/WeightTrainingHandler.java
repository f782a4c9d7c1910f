/*
 * Applies an effect to players wearing the weight leggings and turns horizontal running into Speed
 * experience. Each server tick, the handler compares the player's position with the one stored on
 * the last tick. Moves that are too small, too large or too slow are filtered out, and the
 * distance left is scaled into a fractional experience balance. Whole points are awarded and the
 * fraction is carried over. Both per-UUID maps are cleared on logout.
 */
package com.telritra.sre.events;

import com.telritra.sre.core.ModArmor;
import com.telritra.sre.stats.StatExperienceService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Applies Weight Armor training effects and grants Speed EXP on horizontal
 * motion.
 */
public class WeightTrainingHandler {

    /**
     * Squared threshold, so moves under 0.02 blocks per tick earn nothing.
     */
    private static final double MIN_DISTANCE_SQ = 0.0004D;
    /**
     * A horizontal jump over 1.2 blocks in one tick earns nothing for that tick.
     */
    private static final double MAX_DISTANCE_PER_TICK = 1.2D;
    /**
     * Used twice: as the minimum per-tick distance that counts as a run, and as the experience
     * rate when the weights are not worn.
     */
    private static final double SPRINT_DISTANCE_PER_TICK = 0.08D;

    /**
     * Position from the previous eligible tick. It is cleared whenever training is impossible, so
     * no distance is measured across such gaps.
     */
    private final Map<UUID, Vec3d> lastPositions = new HashMap<>();
    /**
     * Fractional experience carried between ticks. It is always below 1 after an award.
     */
    private final Map<UUID, Double> pendingSpeedExp = new HashMap<>();

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        EntityPlayer player = event.player;
        if (player.field_70170_p.field_72995_K) {
            return;
        }

        ItemStack legs = player.func_184582_a(EntityEquipmentSlot.LEGS);
        boolean wearingWeights = !legs.func_190926_b() && legs.func_77973_b() == ModArmor.WEIGHT_LEGS;
        // Reapplied every tick for 5 ticks at amplifier 1, so the effect lasts only while the
        // leggings stay on. This happens before the training checks.
        if (wearingWeights) {
            player.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 5, 1, false, false));
        }

        // Dropping the stored position means the next eligible tick only records a baseline and
        // awards nothing.
        if (!canTrainSpeed(player)) {
            lastPositions.remove(player.func_110124_au());
            return;
        }

        Vec3d lastPos = lastPositions.get(player.func_110124_au());
        Vec3d currentPos = new Vec3d(player.field_70165_t, player.field_70163_u, player.field_70161_v);
        // Stored before the distance filters, so a rejected move still becomes the baseline for
        // the next tick.
        lastPositions.put(player.func_110124_au(), currentPos);

        if (lastPos == null) {
            return;
        }

        double dx = player.field_70165_t - lastPos.field_72450_a;
        double dz = player.field_70161_v - lastPos.field_72449_c;
        double horizontalDistanceSq = (dx * dx) + (dz * dz);
        if (horizontalDistanceSq < MIN_DISTANCE_SQ) {
            return;
        }

        double horizontalDistance = Math.sqrt(horizontalDistanceSq);
        if (horizontalDistance > MAX_DISTANCE_PER_TICK) {
            return;
        }

        if (!isTrainingRun(player, horizontalDistance)) {
            return;
        }

        // Example with weights at 0.25 blocks per tick: 0.3 per tick, so the balance goes 0.3,
        // 0.6, 0.9, then 1.2, which awards 1 and keeps 0.2. Without weights the same speed gives
        // 0.02 per tick, or 1 point every 50 ticks.
        double expPerBlock = wearingWeights ? 1.2D : SPRINT_DISTANCE_PER_TICK;
        double pending = pendingSpeedExp.getOrDefault(player.func_110124_au(), 0.0D)
                + (horizontalDistance * expPerBlock);
        // Only the whole part is awarded. The remainder stays in pendingSpeedExp.
        int wholeExp = (int) Math.floor(pending);
        if (wholeExp > 0) {
            StatExperienceService.awardSpeedExp(player, wholeExp);
            pending -= wholeExp;
        }
        pendingSpeedExp.put(player.func_110124_au(), pending);
    }

    /**
     * True only when all five conditions on the player (func_184218_aH, func_70090_H,
     * func_180799_ab, field_75100_b and func_175149_v) are false.
     */
    private boolean canTrainSpeed(EntityPlayer player) {
        return !player.func_184218_aH()
                && !player.func_70090_H()
                && !player.func_180799_ab()
                && !player.field_71075_bZ.field_75100_b
                && !player.func_175149_v();
    }

    /**
     * Counts as a run when func_70051_ag is true, or when the move is at least 0.08 blocks.
     */
    private boolean isTrainingRun(EntityPlayer player, double horizontalDistance) {
        return player.func_70051_ag() || horizontalDistance >= SPRINT_DISTANCE_PER_TICK;
    }

    /**
     * Drops both entries, so a returning player starts with a fresh baseline and no carried
     * fraction.
     */
    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        lastPositions.remove(event.player.func_110124_au());
        pendingSpeedExp.remove(event.player.func_110124_au());
    }
}
