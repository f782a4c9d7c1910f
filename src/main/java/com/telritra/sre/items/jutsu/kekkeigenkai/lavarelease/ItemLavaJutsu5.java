/*
 * Tier-five lava item that needs mastery 80 and spawns a burial entity at a center chosen on the
 * server. resolveCastCenter traces a 36-block ray from the caster's eyes to the first block it
 * hits. It then keeps the closest living entity the ray crosses before that block. The entity is
 * spawned with the caster and this center.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.lavarelease;

import com.telritra.sre.entities.jutsu.lavarelease.EntityLavaBurial;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemLavaJutsu5 extends ItemLavaJutsuBase {

    private static final int CHAKRA_COST = 750;
    private static final int COOLDOWN_TICKS = 12000;
    /**
     * Length of the targeting ray, the stretch of the search box, and the fallback distance when
     * no block is hit.
     */
    private static final double TARGET_RANGE = 36.0D;

    @Override
    protected int getTier() { return 5; }

    @Override
    protected int getChakraCost() { return CHAKRA_COST; }

    @Override
    protected int getCooldown() { return COOLDOWN_TICKS; }

    @Override
    protected int getRequiredMastery() { return 80; }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // On the client world this returns early, so the trace and the spawn run only on the
        // server.
        if (world.field_72995_K) return;
        Vec3d center = resolveCastCenter(world, player);
        world.func_72838_d(new EntityLavaBurial(world, player, center));
    }

    // Centers on the nearest living entity along the look ray (slightly below its feet), else the block hit, else the ray's end.
    private Vec3d resolveCastCenter(World world, EntityPlayer player) {
        Vec3d eyes = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z().func_72432_b();
        Vec3d end = eyes.func_178787_e(look.func_186678_a(TARGET_RANGE));

        RayTraceResult blockHit = world.func_147447_a(eyes, end, false, true, false);
        // Seeding the best distance with the block distance lets an entity win only if it stands
        // in front of the block. With a block at 15, an entity crossed at 9 wins, but one at 18 is
        // ignored.
        double bestDistance = blockHit != null && blockHit.field_72307_f != null
                ? eyes.func_72438_d(blockHit.field_72307_f) : TARGET_RANGE;
        EntityLivingBase pointedEntity = null;

        // The search box is stretched along the ray and grown by 1.8, wider than the tier-three
        // aim. This lists entities beside the path, and the caster is excluded.
        AxisAlignedBB search = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * TARGET_RANGE, look.field_72448_b * TARGET_RANGE, look.field_72449_c * TARGET_RANGE)
                .func_186662_g(1.8D);
        for (Entity entity : world.func_72839_b(player, search)) {
            // Only living entities that can be collided with and are still alive are considered.
            if (!(entity instanceof EntityLivingBase) || !entity.func_70067_L() || !entity.func_70089_S()) {
                continue;
            }
            // The entity's collision border widens the box used for the intercept test.
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(eyes, end);
            if (intercept != null && intercept.field_72307_f != null) {
                double distance = eyes.func_72438_d(intercept.field_72307_f);
                // The comparison is strict, so on equal distances the first entity found stays
                // chosen.
                if (distance < bestDistance) {
                    bestDistance = distance;
                    pointedEntity = (EntityLivingBase) entity;
                }
            }
        }

        if (pointedEntity != null) {
            // Centers 0.20 under the target's feet: an entity standing at y 64 gives y 63.8.
            return new Vec3d(pointedEntity.field_70165_t, pointedEntity.field_70163_u - 0.20D, pointedEntity.field_70161_v);
        }
        if (blockHit != null && blockHit.field_72307_f != null) {
            return blockHit.field_72307_f;
        }
        // If nothing was hit, the center is the ray's far end, 36 along the look direction.
        return end;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.lava_jutsu_5.desc1", new Object[0]));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost",
                new Object[] { getChakraCostTooltip(stack, CHAKRA_COST) }));
    }
}
