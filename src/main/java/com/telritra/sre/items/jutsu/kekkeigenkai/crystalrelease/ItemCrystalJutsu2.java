/*
 * Places a crystal dome on the server when the jutsu fires. resolveTarget picks a living entity
 * along the player's look ray within 20 blocks, or the player when looking nearly straight down,
 * and resolveDomeOrigin turns that choice into a block position. Without a target, the origin
 * falls back to the block beside the face the ray hits, then to the player's feet.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.crystalrelease;

import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalDome;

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

public class ItemCrystalJutsu2 extends ItemCrystalJutsuBase {

    private static final int CHAKRA_COST = 100;
    private static final int COOLDOWN_TICKS = 1200; // 60 sec
    private static final double RANGE = 20.0;
    private static final float SELF_CAST_PITCH = 85.0f;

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
    protected void performJutsu(World world, EntityPlayer player) {
        if (world.field_72995_K) return;

        EntityLivingBase target = resolveTarget(world, player);
        BlockPos origin = resolveDomeOrigin(world, player, target);

        world.func_72838_d(new EntityCrystalDome(world, player, origin));
    }

    @Nullable
    private EntityLivingBase resolveTarget(World world, EntityPlayer player) {
        // The ray starts at eye height and runs RANGE blocks along the look vector.
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d end = start.func_178787_e(player.func_70040_Z().func_186678_a(RANGE));
        // The search box sweeps the player's box along the same look vector and grows by one
        // block, so entities near the ray are collected too.
        AxisAlignedBB search = player.func_174813_aQ()
                .func_72321_a(player.func_70040_Z().field_72450_a * RANGE, player.func_70040_Z().field_72448_b * RANGE, player.func_70040_Z().field_72449_c * RANGE)
                .func_186662_g(1.0D);

        List<Entity> entities = world.func_72839_b(player, search);

        EntityLivingBase pointed = null;
        double best = RANGE;

        for (Entity entity : entities) {
            // Only collidable living entities other than the caster can be picked.
            if (!(entity instanceof EntityLivingBase) || entity == player || !entity.func_70067_L()) {
                continue;
            }

            // Each hitbox is grown by the entity's collision border before the ray test.
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(start, end);

            // An entity whose box already contains the eye is taken at distance 0. Ray hits never
            // measure below 0, so no later hit replaces it, although another entity that also
            // contains the eye would.
            if (aabb.func_72318_a(start)) {
                if (best >= 0.0D) {
                    pointed = (EntityLivingBase) entity;
                    best = 0.0D;
                }
                continue;
            }

            if (intercept != null) {
                double distance = start.func_72438_d(intercept.field_72307_f);
                // Because best starts at RANGE, only hits closer than 20 blocks count, and the
                // nearest one wins.
                if (distance < best) {
                    pointed = (EntityLivingBase) entity;
                    best = distance;
                }
            }
        }

        if (pointed != null) {
            return pointed;
        }

        // Cast underfoot when looking downward almost vertically.
        if (player.field_70125_A >= SELF_CAST_PITCH) {
            // Pitch grows as the player looks down, so 85 degrees or more is almost straight down.
            // Returning the player puts the dome at their feet.
            return player;
        }

        // A null result tells resolveDomeOrigin to place the dome from terrain instead.
        return null;
    }

    /**
     * Uses the target's feet first, then the block ray trace, then the player's position.
     */
    private BlockPos resolveDomeOrigin(World world, EntityPlayer player, @Nullable EntityLivingBase target) {
        if (target != null) {
            return new BlockPos(target.field_70165_t, target.func_174813_aQ().field_72338_b, target.field_70161_v);
        }

        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d end = start.func_178787_e(player.func_70040_Z().func_186678_a(RANGE));
        RayTraceResult result = world.func_147447_a(start, end, false, true, false);
        if (result != null && result.field_72313_a == RayTraceResult.Type.BLOCK) {
            // Steps from the hit block toward the struck face, e.g. hitting the top of the block
            // at (10, 63, 5) gives (10, 64, 5).
            return result.func_178782_a().func_177972_a(result.field_178784_b);
        }

        // When no block is hit within range, the dome goes at the player's feet.
        return new BlockPos(player.field_70165_t, player.func_174813_aQ().field_72338_b, player.field_70161_v);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.crystal_jutsu_2.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
