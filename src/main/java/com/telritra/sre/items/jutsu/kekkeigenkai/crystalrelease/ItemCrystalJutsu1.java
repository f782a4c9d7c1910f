/*
 * Spawns a staggered line of crystal spires ahead of the caster on the server, while the three
 * overrides give the base class its tier, chakra cost and cooldown. performJutsu walks forward
 * from the player in random steps and shifts each step sideways by a sine wave plus random jitter
 * and drift, all of which widen along the line. It then uses findGroundSpawnPos to settle each
 * point onto the terrain. A point is skipped when it falls on the random gap roll or lands in a
 * non-air block, and each spire's warmup equals its index, so the line rises from near to far.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.crystalrelease;

import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalSpire;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemCrystalJutsu1 extends ItemCrystalJutsuBase {

    private static final int CHAKRA_COST = 45;
    private static final int COOLDOWN_TICKS = 600; // 30 sec
    private static final float SPIKE_DAMAGE = 12.0f;
    private static final int SPIKE_COUNT = 42;
    private static final int BASE_WARMUP_STEP = 1;

    private static final double START_DISTANCE = 1.2;
    private static final double STEP_MIN = 0.45;
    private static final double STEP_MAX = 1.10;
    private static final double FORWARD_JITTER = 0.45;

    private static final double LATERAL_SPREAD_START = 0.20;
    private static final double LATERAL_SPREAD_END = 1.15;
    private static final double GAP_CHANCE = 0.04;

    @Override
    protected int getTier() {
        return 1;
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Only the server side spawns spires; on the client the call does nothing.
        if (world.field_72995_K) return;

        Vec3d forward = getHorizontalLook(player);
        // Turning the unit forward vector a quarter turn in the horizontal plane gives the lateral
        // axis, e.g. forward (0, 0, 1) yields side (-1, 0, 0).
        Vec3d side = new Vec3d(-forward.field_72449_c, 0.0D, forward.field_72450_a);
        // Spire yaw comes from the same flat direction, so forward (0, 0, 1) gives atan2(-0, 1) =
        // 0 degrees.
        float baseYaw = (float) Math.toDegrees(Math.atan2(-forward.field_72450_a, forward.field_72449_c));

        double distance = START_DISTANCE;
        // The ground search for every spike starts at the bottom of the player's bounding box, not
        // at the candidate point's own height.
        double baseY = player.func_174813_aQ().field_72338_b;

        // Controlled asymmetric wave, no perfect mirror.
        double wavePhase = world.field_73012_v.nextDouble() * Math.PI * 2.0;
        // A frequency of 0.75 to 1.10 radians per spike and a random phase make each cast's zigzag
        // different.
        double waveFreq = 0.75 + world.field_73012_v.nextDouble() * 0.35;

        for (int i = 0; i < SPIKE_COUNT; i++) {
            // Steps of 0.45 to 1.10 blocks average about 0.775, so the last position lies roughly
            // 1.2 + 42 × 0.775 ≈ 33.8 blocks out.
            double step = STEP_MIN + world.field_73012_v.nextDouble() * (STEP_MAX - STEP_MIN);
            distance += step;

            // About 4% of positions are dropped. Distance has already advanced at this point, so a
            // dropped spike leaves a hole rather than pulling later spikes closer.
            if (world.field_73012_v.nextDouble() < GAP_CHANCE) {
                continue;
            }

            double forwardJitter = (world.field_73012_v.nextDouble() - 0.5) * FORWARD_JITTER;

            // Lateral spread widens the farther along the line the spike is.
            double spread = lerp((float) i / (SPIKE_COUNT - 1), LATERAL_SPREAD_START, LATERAL_SPREAD_END);
            // Spread runs from 0.20 at i = 0 to 1.15 at i = 41. At the far end the wave amplitude
            // is 0.18 + 1.15 × 0.80 = 1.10, jitter spans ±0.92 and drift spans about ±0.43 blocks.
            double waveAmp = 0.18 + spread * 0.80;
            double waveOffset = Math.sin(i * waveFreq + wavePhase) * waveAmp;
            double jitterOffset = (world.field_73012_v.nextDouble() - 0.5) * spread * 1.60;
            double driftOffset = (world.field_73012_v.nextDouble() - 0.5) * (0.35 + spread * 0.45);
            double lateralOffset = waveOffset + jitterOffset + driftOffset;

            Vec3d candidate = player.func_174791_d()
                    .func_178787_e(forward.func_186678_a(distance + forwardJitter))
                    .func_178787_e(side.func_186678_a(lateralOffset));

            // The candidate's X and Z, combined with the player's foot height, are snapped onto
            // the terrain surface.
            BlockPos spawnPos = findGroundSpawnPos(world, new BlockPos(candidate.field_72450_a, baseY, candidate.field_72449_c));
            // findGroundSpawnPos can stop at the height limit while still inside a non-air block,
            // so its result is checked for air again here.
            if (!world.func_175623_d(spawnPos)) {
                continue;
            }

            // Spikes farther along the line rise later.
            int warmup = i * BASE_WARMUP_STEP;

            // Yaw varies by ±5 degrees, and pitch and roll by ±12 degrees, around the facing
            // direction.
            float yaw = baseYaw + (world.field_73012_v.nextFloat() - 0.5f) * 10.0f;
            float pitch = (world.field_73012_v.nextFloat() - 0.5f) * 24.0f;
            float roll = (world.field_73012_v.nextFloat() - 0.5f) * 24.0f;

            world.func_72838_d(new EntityCrystalSpire(world, player, spawnPos, SPIKE_DAMAGE, warmup, yaw, pitch, roll, 1.0f, 1.0f));
        }
    }

    /**
     * Returns a unit horizontal facing. When the look vector is nearly vertical (flat squared
     * length under 1e-4, i.e. under 0.01), it falls back to the yaw angle so the line still has a
     * direction.
     */
    private Vec3d getHorizontalLook(EntityPlayer player) {
        Vec3d look = player.func_70040_Z();
        Vec3d flat = new Vec3d(look.field_72450_a, 0.0D, look.field_72449_c);
        if (flat.func_189985_c() < 1.0E-4) {
            float yawRad = (float) Math.toRadians(player.field_70177_z);
            flat = new Vec3d(-MathHelper.func_76126_a(yawRad), 0.0D, MathHelper.func_76134_b(yawRad));
        }
        return flat.func_72432_b();
    }

    /**
     * Clamps the anchor height to 1..max(2, world height − 2), drops through air until the block
     * below is not air, then climbs while the current block is not air. E.g. an anchor at y = 64
     * over a floor block at y = 60 ends at y = 61, and an anchor buried in ground whose top block
     * is y = 66 climbs to y = 67.
     */
    private BlockPos findGroundSpawnPos(World world, BlockPos anchor) {
        int minY = 1;
        int maxY = Math.max(minY + 1, world.func_72940_L() - 2);
        int y = MathHelper.func_76125_a(anchor.func_177956_o(), minY, maxY);
        BlockPos cursor = new BlockPos(anchor.func_177958_n(), y, anchor.func_177952_p());

        // First drop to nearest solid below if currently in air.
        while (cursor.func_177956_o() > minY && world.func_175623_d(cursor.func_177977_b())) {
            cursor = cursor.func_177977_b();
        }
        // Then, rise from floor until entering free space.
        while (cursor.func_177956_o() < maxY && !world.func_175623_d(cursor)) {
            cursor = cursor.func_177984_a();
        }
        return cursor;
    }

    /**
     * Linear interpolation: t = 0 gives start, and t = 1 gives end.
     */
    private double lerp(float t, double start, double end) {
        return start + (end - start) * t;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.crystal_jutsu_1.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
