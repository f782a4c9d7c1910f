/*
 * Defines the tier-5 mud jutsu, which spawns an EntityBurialSwamp centered where findCenter
 * points. findCenter uses the same three-step choice as tier 4, but with a 28-block segment: first
 * the nearest living collidable entity's feet, then the face-adjusted block hit, then the far end
 * at player Y. A cast past the flag check therefore always creates the swamp entity.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.mudrelease;

import com.telritra.sre.entities.jutsu.mudrelease.EntityBurialSwamp;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemMudJutsu5 extends ItemMudJutsuBase {
    private static final int CHAKRA_COST = 500;
    private static final int COOLDOWN_TICKS = 7200;
    /**
     * The longest range of the five tiers; it bounds both the segment length and the best distance
     * an entity hit may have.
     */
    private static final double TARGET_RANGE = 28.0D;

    @Override
    protected int getTier() {
        return 5;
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
        if (world.field_72995_K) return;

        // No null check is needed, because findCenter returns a point on every path.
        world.func_72838_d(new EntityBurialSwamp(world, player, findCenter(world, player)));
    }

    /**
     * When no entity or block is hit, the result can lie up to 28 blocks away horizontally at the
     * player's level, even over open air.
     */
    private Vec3d findCenter(World world, EntityPlayer player) {
        Vec3d look = player.func_70040_Z();
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d end = start.func_178787_e(look.func_186678_a(TARGET_RANGE));

        EntityLivingBase target = null;
        double best = TARGET_RANGE;
        AxisAlignedBB search = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * TARGET_RANGE, look.field_72448_b * TARGET_RANGE, look.field_72449_c * TARGET_RANGE)
                .func_186662_g(1.0D);

        for (Entity entity : world.func_72839_b(player, search)) {
            // Only an entity that is an EntityLivingBase and passes func_70067_L becomes a
            // candidate.
            if (!(entity instanceof EntityLivingBase) || !entity.func_70067_L()) continue;
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(start, end);
            if (intercept == null) continue;

            // The distance is measured to the intercept point on the grown box, not to the
            // entity's position, so large entities can win over smaller ones standing slightly
            // closer.
            double distance = start.func_72438_d(intercept.field_72307_f);
            if (distance < best) {
                target = (EntityLivingBase) entity;
                best = distance;
            }
        }

        if (target != null) {
            // The target's box bottom is used as Y, putting the center at the target's feet level.
            return new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b, target.field_70161_v);
        }

        RayTraceResult result = world.func_147447_a(start, end, false, true, false);
        // The hit vector, not the hit type, decides whether this branch is used.
        if (result != null && result.field_72307_f != null) {
            BlockPos pos = result.func_178782_a().func_177972_a(result.field_178784_b);
            // The exact hit X and Z are mixed with the integer Y of the cell beside the hit face.
            return new Vec3d(result.field_72307_f.field_72450_a, pos.func_177956_o(), result.field_72307_f.field_72449_c);
        }

        // Example: looking straight up from Y 70 gives an end 28 above the eye, yet the returned Y
        // stays 70.
        return new Vec3d(end.field_72450_a, player.field_70163_u, end.field_72449_c);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.mud_jutsu_5.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
