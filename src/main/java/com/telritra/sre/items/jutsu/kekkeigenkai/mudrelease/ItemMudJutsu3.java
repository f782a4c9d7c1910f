/*
 * Defines the tier-3 mud jutsu, which spawns EntityMudClutches bound to one living entity.
 * findTarget casts a 24-block segment from the player's eye along the look vector and tests each
 * collidable living entity in a search box against it. It returns the one with the nearest
 * intercept. Unlike tiers 2, 4 and 5, there is no block or end-point fallback, so a miss produces
 * nothing.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.mudrelease;

import com.telritra.sre.entities.jutsu.mudrelease.EntityMudClutches;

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

public class ItemMudJutsu3 extends ItemMudJutsuBase {
    private static final int CHAKRA_COST = 150;
    private static final int COOLDOWN_TICKS = 1800;
    private static final double TARGET_RANGE = 24.0D;

    @Override
    protected int getTier() {
        return 3;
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

        EntityLivingBase target = findTarget(world, player);
        // A null target ends the cast here, and no entity is created.
        if (target == null) return;

        // The target is chosen once, at cast time; this item does not look for it again.
        world.func_72838_d(new EntityMudClutches(world, player, target));
    }

    /**
     * Returns null when no living, collidable entity's grown box crosses the segment closer than
     * TARGET_RANGE.
     */
    private EntityLivingBase findTarget(World world, EntityPlayer player) {
        Vec3d look = player.func_70040_Z();
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d end = start.func_178787_e(look.func_186678_a(TARGET_RANGE));

        EntityLivingBase target = null;
        double best = TARGET_RANGE;
        AxisAlignedBB search = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * TARGET_RANGE, look.field_72448_b * TARGET_RANGE, look.field_72449_c * TARGET_RANGE)
                .func_186662_g(1.0D);

        for (Entity entity : world.func_72839_b(player, search)) {
            // Non-living entities are dropped before the intersection test, so a nearer non-living
            // entity never shields a farther living one.
            if (!(entity instanceof EntityLivingBase) || !entity.func_70067_L()) continue;
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(start, end);
            if (intercept == null) continue;

            // Example: with best starting at 24, a hit at 10 replaces null, a later hit at 15 is
            // ignored, and one at 6 then takes over.
            double distance = start.func_72438_d(intercept.field_72307_f);
            if (distance < best) {
                target = (EntityLivingBase) entity;
                best = distance;
            }
        }

        return target;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.mud_jutsu_3.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
