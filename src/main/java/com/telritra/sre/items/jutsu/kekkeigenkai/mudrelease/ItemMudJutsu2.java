/*
 * Defines the tier-2 mud jutsu, which places an EntityMuddyTrap at a point chosen along the
 * player's view. performJutsu picks a center with findTargetGround, then findSupportingBlock looks
 * for the first non-empty block at or up to three below it. The trap is spawned only if that block
 * is one of those isViscousBlock accepts; otherwise nothing is spawned.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.mudrelease;

import com.telritra.sre.entities.jutsu.mudrelease.EntityMuddyTrap;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemMudJutsu2 extends ItemMudJutsuBase {
    private static final int CHAKRA_COST = 80;
    private static final int COOLDOWN_TICKS = 900;
    private static final int DURATION_TICKS = 240;
    private static final float TRAP_RADIUS = 3.2F;
    /**
     * This is the length of the aim segment and also the starting best distance, so an entity
     * whose intercept lies beyond 24 blocks can never be picked.
     */
    private static final double TARGET_RANGE = 24.0D;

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

        // ground is null when the center and all three cells below it are empty. The cast is then
        // dropped, just as it is when the found block is not in the accepted list.
        BlockPos center = findTargetGround(world, player);
        BlockPos ground = findSupportingBlock(world, center);
        if (ground == null || !isViscousBlock(world.func_180495_p(ground).func_177230_c())) {
            return;
        }

        // The trap is centered on center, not on ground, so it sits at the aimed cell even when
        // the supporting block is up to three below it.
        EntityMuddyTrap trap = new EntityMuddyTrap(world, player, center, TRAP_RADIUS, DURATION_TICKS);
        world.func_72838_d(trap);
    }

    /**
     * Tries three sources in order: the cell at the feet of the nearest collidable entity the aim
     * segment crosses, then the cell in front of the face of a block ray-trace hit, then the cell
     * holding the segment's far end.
     */
    private BlockPos findTargetGround(World world, EntityPlayer player) {
        Vec3d look = player.func_70040_Z();
        // The segment starts at the player's position raised by func_70047_e and runs TARGET_RANGE
        // along the look vector.
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d end = start.func_178787_e(look.func_186678_a(TARGET_RANGE));

        Entity target = null;
        double best = TARGET_RANGE;
        // The player's box is stretched along the full look vector and grown by 1 on every side,
        // so every entity the segment could reach falls inside the query.
        AxisAlignedBB search = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * TARGET_RANGE, look.field_72448_b * TARGET_RANGE, look.field_72449_c * TARGET_RANGE)
                .func_186662_g(1.0D);

        for (Entity entity : world.func_72839_b(player, search)) {
            if (!entity.func_70067_L()) continue;
            // Each candidate's box is grown by that entity's own margin before the segment test.
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(start, end);
            if (intercept == null) continue;

            double distance = start.func_72438_d(intercept.field_72307_f);
            // Because the comparison is strict, a later hit at exactly the same distance does not
            // replace an earlier one.
            if (distance < best) {
                target = entity;
                best = distance;
            }
        }

        if (target != null) {
            // Y is the bottom of the target's box, so the center lands on the target's own level
            // rather than at eye height.
            return new BlockPos(target.field_70165_t, target.func_174813_aQ().field_72338_b, target.field_70161_v);
        }

        RayTraceResult result = world.func_147447_a(start, end, false, true, false);
        if (result != null && result.field_72313_a == RayTraceResult.Type.BLOCK) {
            // Offsetting the struck block by the hit face gives the cell next to the surface that
            // was hit, not the solid block itself.
            return result.func_178782_a().func_177972_a(result.field_178784_b);
        }

        // With no hit, this cell may be in mid-air. A trap then needs ground no more than three
        // cells below it.
        return new BlockPos(end);
    }

    private BlockPos findSupportingBlock(World world, BlockPos center) {
        // Offsets 0 to 3 check four cells: the center itself and the three beneath it.
        for (int offset = 0; offset <= 3; offset++) {
            BlockPos pos = center.func_177979_c(offset);
            if (!world.func_175623_d(pos)) {
                return pos;
            }
        }
        return null;
    }

    private boolean isViscousBlock(Block block) {
        return block == Blocks.field_150346_d
                || block == Blocks.field_150349_c
                || block == Blocks.field_185774_da
                || block == Blocks.field_150458_ak
                || block == Blocks.field_150435_aG
                || block == Blocks.field_150354_m
                || block == Blocks.field_150351_n
                || block == Blocks.field_150425_aM
                || block == Blocks.field_150391_bh;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.mud_jutsu_2.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
