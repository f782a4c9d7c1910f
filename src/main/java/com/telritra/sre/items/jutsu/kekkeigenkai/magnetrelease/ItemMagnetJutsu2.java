/*
 * Tier-two magnet jutsu that raises an iron sand wall in front of the caster. On the server the
 * cast ray-traces ten blocks along the look direction. It takes the cell beside the hit face, or a
 * point three blocks ahead if nothing is hit, and settles that cell onto the ground. It then
 * spawns the wall with the caster's horizontal facing.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.magnetrelease;

import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandWall;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemMagnetJutsu2 extends ItemMagnetJutsuBase {

    private static final int CHAKRA_COST = 175;
    private static final int COOLDOWN_TICKS = 20 * 30; // 30 секунд

    private static final double RANGE = 10.0D;
    private static final double FALLBACK_DISTANCE = 3.0D;

    @Override
    protected int getTier() {
        return 2;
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
        return 20;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (world.field_72995_K) return;

        BlockPos wallOrigin = resolveWallOrigin(world, player);
        world.func_72838_d(new EntityIronSandWall(world, player, wallOrigin, player.func_174811_aO()));
    }

    private BlockPos resolveWallOrigin(World world, EntityPlayer player) {
        Vec3d eye = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d end = eye.func_178787_e(player.func_70040_Z().func_186678_a(RANGE));
        RayTraceResult hit = world.func_147447_a(eye, end, false, true, false);

        BlockPos origin;
        if (hit != null && hit.field_72313_a == RayTraceResult.Type.BLOCK) {
            // Offsetting by the hit face gives the cell the ray came from. For example, hitting
            // the top face of a block at y 63 yields y 64.
            origin = hit.func_178782_a().func_177972_a(hit.field_178784_b);
        } else {
            Vec3d fallback = player.func_174791_d()
                    .func_178787_e(player.func_70040_Z().func_186678_a(FALLBACK_DISTANCE));
            // The fallback keeps the player's foot height, so looking up or down only shifts it
            // horizontally.
            origin = new BlockPos(fallback.field_72450_a, player.field_70163_u, fallback.field_72449_c);
        }

        return findGroundedAir(world, origin);
    }

    private BlockPos findGroundedAir(World world, BlockPos origin) {
        int minY = 1;
        // With a world height of 256 the range is y 1 to 254. Taking the max with minY + 1 keeps
        // the range non-empty for tiny heights.
        int maxY = Math.max(minY + 1, world.func_72940_L() - 2);
        int clampedY = Math.max(minY, Math.min(maxY, origin.func_177956_o()));
        BlockPos grounded = new BlockPos(origin.func_177958_n(), clampedY, origin.func_177952_p());

        // First the position drops while the cell below is air, so from y 70 above ground topping
        // at y 63 it stops at y 64. Over a void it stops at y 1.
        while (grounded.func_177956_o() > minY && world.func_175623_d(grounded.func_177977_b())) {
            grounded = grounded.func_177977_b();
        }

        // Then it climbs out of solid blocks to the first air cell. At maxY it stops even if that
        // cell is solid.
        while (grounded.func_177956_o() < maxY && !world.func_175623_d(grounded)) {
            grounded = grounded.func_177984_a();
        }

        return grounded;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.magnet_jutsu_2.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
