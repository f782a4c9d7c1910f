/*
 * Tier-three lava item that needs mastery 40 and fires a boulder-volley entity at a point chosen
 * on the server. resolveAimPoint casts a 36-block ray from the caster's eyes and finds the first
 * block it hits. It then keeps the closest living entity the ray crosses before that block. The
 * entity is spawned with the caster and this point.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.lavarelease;

import com.telritra.sre.entities.jutsu.lavarelease.EntityLavaBoulderVolley;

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

public class ItemLavaJutsu3 extends ItemLavaJutsuBase {

    private static final int CHAKRA_COST = 375;
    private static final int COOLDOWN_TICKS = 3600;
    /**
     * Length of the aim ray. It is also the stretch of the search box and the fallback distance
     * when no block is hit.
     */
    private static final double TARGET_RANGE = 36.0D;

    @Override
    protected int getTier() { return 3; }

    @Override
    protected int getChakraCost() { return CHAKRA_COST; }

    @Override
    protected int getCooldown() { return COOLDOWN_TICKS; }

    @Override
    protected int getRequiredMastery() { return 40; }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (world.field_72995_K) return;
        Vec3d aimPoint = resolveAimPoint(world, player);
        world.func_72838_d(new EntityLavaBoulderVolley(world, player, aimPoint));
    }

    // Aims at the nearest living entity along the look ray, else the block hit, else the ray's end.
    private Vec3d resolveAimPoint(World world, EntityPlayer player) {
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        // The look vector is normalized so that scaling it by TARGET_RANGE gives a ray exactly 36
        // long.
        Vec3d look = player.func_70040_Z().func_72432_b();
        Vec3d end = start.func_178787_e(look.func_186678_a(TARGET_RANGE));

        // The block trace passes through liquids. A null result or a null hit vector means no
        // block was struck.
        RayTraceResult blockHit = world.func_147447_a(start, end, false, true, false);
        double blockDistance = blockHit != null && blockHit.field_72307_f != null
                ? start.func_72438_d(blockHit.field_72307_f) : TARGET_RANGE;

        EntityLivingBase pointedEntity = null;
        // The search starts from the block distance, so an entity counts only if it is in front of
        // the block. With a block at 20, an entity crossed at 12 wins, but one at 25 is skipped.
        double bestDistance = blockDistance;
        // The box is stretched along the whole ray and grown by 1.2 on every side. This catches
        // entities beside the ray, and the caster itself is excluded.
        AxisAlignedBB search = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * TARGET_RANGE, look.field_72448_b * TARGET_RANGE, look.field_72449_c * TARGET_RANGE)
                .func_186662_g(1.2D);

        for (Entity entity : world.func_72839_b(player, search)) {
            if (!(entity instanceof EntityLivingBase) || !entity.func_70067_L() || !entity.func_70089_S()) {
                continue;
            }
            // Each box is grown by the entity's collision border before the intercept test.
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(start, end);
            if (intercept != null && intercept.field_72307_f != null) {
                double d = start.func_72438_d(intercept.field_72307_f);
                // The comparison is strict, so in a tie the earlier entity is kept.
                if (d < bestDistance) {
                    bestDistance = d;
                    pointedEntity = (EntityLivingBase) entity;
                }
            }
        }

        if (pointedEntity != null) {
            // Aims at 60% of the target's height: an entity 1.8 tall with its bottom at y 64 gives
            // y 65.08.
            return new Vec3d(pointedEntity.field_70165_t,
                    pointedEntity.func_174813_aQ().field_72338_b + pointedEntity.field_70131_O * 0.60D,
                    pointedEntity.field_70161_v);
        }
        if (blockHit != null && blockHit.field_72307_f != null) {
            return blockHit.field_72307_f;
        }
        return end;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.lava_jutsu_3.desc1", new Object[0]));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost",
                new Object[] { getChakraCostTooltip(stack, CHAKRA_COST) }));
    }
}
