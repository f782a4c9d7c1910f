package com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease;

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

/**
 * Tier 1 blast. It lands on a target ahead, otherwise where the view meets a block, otherwise 6
 * blocks ahead.
 */
public class ItemExplosionJutsu1 extends ItemExplosionJutsuBase {

    private static final int CHAKRA_COST = 60;
    private static final int COOLDOWN_TICKS = 400;

    private static final float EXPLOSION_POWER = 2.0f;
    private static final double FORWARD_EXPLOSION_DISTANCE = 6.0D;
    private static final double TARGET_MIN_RANGE = 5.0D;
    private static final double TARGET_MAX_RANGE = 10.0D;
    private static final double TARGET_LATERAL_RADIUS = 1.75D;

    @Override protected int getTier() { return 1; }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (world.isRemote) return;

        Vec3d explosionPos = resolveExplosionPos(world, player);
        // No fire and no block damage.
        world.newExplosion(player, explosionPos.x, explosionPos.y, explosionPos.z, EXPLOSION_POWER, false, false);
    }

    @Override protected int getChakraCost() { return CHAKRA_COST; }
    /**
     * Fixed cost with no player-based adjustment.
     */
    @Override protected int getEffectiveChakraCost(EntityPlayer player) { return CHAKRA_COST; }
    @Override protected int getCooldown() { return COOLDOWN_TICKS; }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.format("item.explosion_jutsu_1.desc1"));
        tooltip.add(I18n.format("tooltip.chakra_cost", CHAKRA_COST));
    }

    private Vec3d resolveExplosionPos(World world, EntityPlayer player) {
        EntityLivingBase target = findTargetInFront(world, player);
        if (target != null) {
            return target.getPositionVector().addVector(0.0D, target.height * 0.5D, 0.0D);
        }

        Vec3d start = player.getPositionEyes(1.0F);
        Vec3d look = player.getLookVec().normalize();
        Vec3d end = start.add(look.scale(FORWARD_EXPLOSION_DISTANCE));
        RayTraceResult blockHit = world.rayTraceBlocks(start, end, false, true, false);
        if (blockHit != null && blockHit.typeOfHit == RayTraceResult.Type.BLOCK) {
            // Pulled back 0.35 along the view so the blast centre sits in the air in front of the
            // hit face.
            return blockHit.hitVec.subtract(look.scale(0.35D));
        }
        return end;
    }

    @Nullable
    private EntityLivingBase findTargetInFront(World world, EntityPlayer player) {
        Vec3d start = player.getPositionEyes(1.0F);
        Vec3d look = player.getLookVec().normalize();

        // The player's box stretched 10 blocks along the view and grown 1.75 on every side. The
        // exact checks below narrow it.
        AxisAlignedBB search = player.getEntityBoundingBox()
                .expand(look.x * TARGET_MAX_RANGE, look.y * TARGET_MAX_RANGE, look.z * TARGET_MAX_RANGE)
                .grow(TARGET_LATERAL_RADIUS);

        EntityLivingBase bestTarget = null;
        double bestDistance = TARGET_MAX_RANGE;

        for (Entity entity : world.getEntitiesWithinAABBExcludingEntity(player, search)) {
            if (!(entity instanceof EntityLivingBase) || entity == player || !entity.canBeCollidedWith()) {
                continue;
            }
            EntityLivingBase living = (EntityLivingBase) entity;
            Vec3d center = new Vec3d(living.posX, living.posY + living.height * 0.5D, living.posZ);
            Vec3d toTarget = center.subtract(start);

            // Measured from the eyes to the body centre. Only 5 to 10 blocks counts, so closer
            // targets fall back to the block trace.
            double distance = toTarget.lengthVector();
            if (distance < TARGET_MIN_RANGE || distance > TARGET_MAX_RANGE) {
                continue;
            }

            double forwardDistance = toTarget.dotProduct(look);
            // Drops targets behind, including one straight behind with zero lateral offset.
            if (forwardDistance <= 0.0D) {
                continue;
            }

            // Offset from the view line. A target 8 ahead and 1 aside is 8.06 away with offset 1,
            // so it qualifies.
            Vec3d lateral = toTarget.subtract(look.scale(forwardDistance));
            if (lateral.lengthVector() > TARGET_LATERAL_RADIUS) {
                continue;
            }

            // Targets with a block between the eyes and their centre are skipped.
            RayTraceResult hit = world.rayTraceBlocks(start, center, false, true, false);
            if (hit != null && hit.typeOfHit == RayTraceResult.Type.BLOCK) {
                continue;
            }

            // The nearest target wins. Because the search starts at 10, a target at exactly 10.0
            // is never picked.
            if (distance < bestDistance) {
                bestDistance = distance;
                bestTarget = living;
            }
        }

        return bestTarget;
    }
}
