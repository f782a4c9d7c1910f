/*
 * Tier-three magnet jutsu that drops an iron sand drizzle where the caster aims. On the server it
 * ray-traces up to 36 blocks along the look direction and hands the resulting point to the spawned
 * drizzle entity.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.magnetrelease;

import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandDrizzle;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemMagnetJutsu3 extends ItemMagnetJutsuBase {

    private static final int CHAKRA_COST = 375;
    private static final int COOLDOWN_TICKS = 20 * 60; // 60 секунд
    private static final double RANGE = 36.0D;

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
    protected int getRequiredMastery() {
        return 40;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (world.field_72995_K) return;
        world.func_72838_d(new EntityIronSandDrizzle(world, player, resolveAimPoint(world, player)));
    }

    private Vec3d resolveAimPoint(World world, EntityPlayer player) {
        Vec3d eye = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d end = eye.func_178787_e(player.func_70040_Z().func_186678_a(RANGE));
        // Liquids don't stop the trace and blocks without a collision box are skipped, so the aim
        // passes through water and grass.
        RayTraceResult hit = world.func_147447_a(eye, end, false, true, false);

        // On a miss the point at full range is used, so aiming at the sky still gives a target 36
        // blocks out in open air. The returned point is exact, not snapped to a block.
        if (hit == null || hit.field_72307_f == null) {
            return end;
        }
        return hit.field_72307_f;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.magnet_jutsu_3.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
