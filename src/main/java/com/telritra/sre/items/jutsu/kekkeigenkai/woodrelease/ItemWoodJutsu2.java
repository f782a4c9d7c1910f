/*
 * Casts a charged forest spell. The first handler runs the same gates as the spear jutsu but
 * checks only the minimum cost, then calls func_184598_c on the hand instead of casting.
 * func_77615_a turns the held time into a 0..1 charge and derives cost, radius, tree attempts,
 * spacing and tall-grass chance from it. It then passes castBirthOfForest to runAfterHandSeals,
 * and func_77654_b feeds the same path at full charge. The cast checks the scaled cost, picks a
 * centre from an entity or block ray, and generateForest covers a disc with grass before growing
 * spaced trees; cost, mastery, message and cooldown follow.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.woodrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.stats.StatExperienceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockTallGrass;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.gen.feature.WorldGenTrees;

public class ItemWoodJutsu2 extends ItemWoodJutsuBase {

    /**
     * Returned by func_77626_a, so elapsed is 100 minus timeLeft and charge saturates after 100
     * ticks.
     */
    private static final int MAX_CHARGE_TICKS = 100;
    /**
     * Cost rises linearly from this minimum to MAX_CHAKRA_COST: 100 at no charge, 200 at half, 300
     * at full.
     */
    private static final int MIN_CHAKRA_COST = 100;
    private static final int MAX_CHAKRA_COST = 300;
    /**
     * Applied only after a cast goes through; getCooldown reports the same value.
     */
    private static final int COOLDOWN_TICKS = 3600;
    /**
     * Length of both the entity pick ray and the block ray; the miss fallback instead uses a fixed
     * 10 blocks.
     */
    private static final int TARGET_RANGE = 32;

    /**
     * Radius scales 7 to 14 with rounding; at charge 0.5 it is round(10.5) = 11.
     */
    private static final int MIN_RADIUS = 7;
    private static final int MAX_RADIUS = 14;

    /**
     * Attempts scale 24 to 72; at half charge there are 48 attempts.
     */
    private static final int MIN_TREE_ATTEMPTS = 24;
    private static final int MAX_TREE_ATTEMPTS = 72;

    /**
     * Spacing is 3 below half charge and 4 from half charge up, since round(3.5) = 4.
     */
    private static final int MIN_TREE_SPACING = 3;
    private static final int MAX_TREE_SPACING = 4;

    private static final IBlockState GRASS_BLOCK = Blocks.field_150349_c.func_176223_P();
    /**
     * Tall-grass state fixed to the BlockTallGrass.EnumType.GRASS variant, placed above converted
     * ground.
     */
    private static final IBlockState TALL_GRASS = Blocks.field_150329_H.func_176223_P()
            .func_177226_a(BlockTallGrass.field_176497_a, BlockTallGrass.EnumType.GRASS);

    @Override
    public int func_77626_a(ItemStack stack) {
        return MAX_CHARGE_TICKS;
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        return EnumAction.BOW;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // Fails silently while the item is on cooldown or seals are pending; func_77615_a repeats
        // this check later.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<ItemStack>(EnumActionResult.FAIL, stack);
        }

        ensureOwner(stack, player);

        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<ItemStack>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "message.missing_kekkei", new TextComponentTranslation("kekkei.wood")
                ));
            }
            return new ActionResult<ItemStack>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<ItemStack>(EnumActionResult.FAIL, stack);
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Only the minimum is checked, because the final cost depends on how long the use lasts;
        // castBirthOfForest checks the scaled cost again.
        if (chakra == null || chakra.getChakra() < MIN_CHAKRA_COST) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation(
                        "message.not_enough_chakra"
                );
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult<ItemStack>(EnumActionResult.FAIL, stack);
        }

        // Nothing is cast or spent here; the cast is started later from func_77615_a.
        player.func_184598_c(hand);
        return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entityLiving) {
        // Forwards with timeLeft 0, so elapsed equals the full 100 ticks and charge is 1.0; the
        // stack is returned unchanged.
        func_77615_a(stack, world, entityLiving, 0);
        return stack;
    }

    @Override
    public void func_77615_a(ItemStack stack, World world, EntityLivingBase entityLiving, int timeLeft) {
        super.func_77615_a(stack, world, entityLiving, timeLeft);

        // Only a player proceeds, and only when field_72995_K is false.
        if (!(entityLiving instanceof EntityPlayer) || world.field_72995_K) {
            return;
        }

        EntityPlayer player = (EntityPlayer) entityLiving;
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return;
        }

        // All values are fixed here and captured by the lambda. For example, timeLeft 60 gives
        // elapsed 40 and charge 0.4, so cost is 180, radius round(9.8) = 10, attempts round(43.2)
        // = 43, spacing 3 and grass chance 0.53.
        int elapsed = func_77626_a(stack) - timeLeft;
        float charge = getChargeProgress(elapsed);
        int chakraCost = getChakraCostForCharge(charge);
        int radius = getRadiusForCharge(charge);
        int treeAttempts = getTreeAttemptsForCharge(charge);
        int treeSpacing = getTreeSpacingForCharge(charge);
        float tallGrassChance = getTallGrassChanceForCharge(charge);

        runAfterHandSeals(world, player, () -> castBirthOfForest(
                world,
                player,
                chakraCost,
                radius,
                treeAttempts,
                treeSpacing,
                tallGrassChance
        ));
    }

    private void castBirthOfForest(World world, EntityPlayer player, int chakraCost, int radius,
                                   int treeAttempts, int treeSpacing, float tallGrassChance) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Tests the scaled cost; on failure it returns before any world edit, cost or cooldown.
        if (chakra == null || chakra.getChakra() < chakraCost) {
            TextComponentTranslation msg = new TextComponentTranslation(
                    "message.not_enough_chakra"
            );
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        if (!world.field_72995_K) {
            BlockPos center = resolveCenter(world, player);
            generateForest(
                    world,
                    center,
                    radius,
                    treeAttempts,
                    treeSpacing,
                    tallGrassChance,
                    player.func_70681_au()
            );
        }

        // Cost, mastery, name message and cooldown follow generation whether or not any tree
        // actually grew.
        StatExperienceService.consumeChakraAndAwardExp(player, chakraCost);
        increaseElementMastery(player);

        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        setJutsuCooldown(player, COOLDOWN_TICKS);
    }

    private void generateForest(World world, BlockPos center, int radius, int treeAttempts,
                                int treeSpacing, float tallGrassChance, Random rand) {
        // The disc test uses squared distances. With radius 7, offset (5,5) gives 50 > 49 and is
        // skipped, while (4,5) gives 41 and is kept.
        int radiusSq = radius * radius;

        // Pass 1: cover the area with grass and some tall grass.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz > radiusSq) {
                    continue;
                }

                int x = center.func_177958_n() + dx;
                int z = center.func_177952_p() + dz;
                // Each column finds its own surface, searched from the centre's y, so the disc
                // follows uneven terrain.
                BlockPos ground = findSurface(world, x, z, center.func_177956_o());
                BlockPos above = ground.func_177984_a();

                // Ground is converted before the tall-grass test, so func_176196_c on the cell
                // above is checked against the converted block.
                trySetSurfaceGrass(world, ground);

                if (world.func_175623_d(above) && Blocks.field_150329_H.func_176196_c(world, above)) {
                    // Rolls only for cells passing both tests; with chance 0.53, about half of the
                    // eligible cells get tall grass.
                    if (rand.nextFloat() < tallGrassChance) {
                        setBlockIfDifferent(world, above, TALL_GRASS);
                    }
                }
            }
        }

        // Pass 2: grow trees at random, spaced-out spots.
        WorldGenTrees treeGenerator = new WorldGenTrees(true);
        // Records only bases where a tree actually grew, so failed spots do not block later
        // attempts.
        List<BlockPos> usedTreeSpots = new ArrayList<BlockPos>(treeAttempts);

        for (int i = 0; i < treeAttempts; i++) {
            // Offsets are drawn uniformly over the square from -radius to radius; draws outside
            // the disc are discarded, so some attempts place nothing.
            int dx = rand.nextInt((radius * 2) + 1) - radius;
            int dz = rand.nextInt((radius * 2) + 1) - radius;
            if (dx * dx + dz * dz > radiusSq) {
                continue;
            }

            int x = center.func_177958_n() + dx;
            int z = center.func_177952_p() + dz;
            BlockPos ground = findSurface(world, x, z, center.func_177956_o());
            BlockPos treeBase = ground.func_177984_a();

            // Spacing is checked before any block is touched, so a rejected spot leaves the world
            // unchanged.
            if (!hasEnoughTreeSpacing(treeBase, usedTreeSpots, treeSpacing)) {
                continue;
            }

            if (tryGrowSimpleTree(world, treeGenerator, rand, treeBase)) {
                usedTreeSpots.add(treeBase);
            }
        }
    }

    /**
     * Compares horizontal squared distance only and ignores height. With spacing 3, an offset of
     * (2,2) gives 8 < 9 and is rejected, while (3,0) gives 9 and passes.
     */
    private boolean hasEnoughTreeSpacing(BlockPos candidate, List<BlockPos> placedTrees, int minSpacing) {
        int spacingSq = minSpacing * minSpacing;
        for (BlockPos placed : placedTrees) {
            int dx = candidate.func_177958_n() - placed.func_177958_n();
            int dz = candidate.func_177952_p() - placed.func_177952_p();
            if ((dx * dx) + (dz * dz) < spacingSq) {
                return false;
            }
        }
        return true;
    }

    private boolean tryGrowSimpleTree(World world, WorldGenTrees treeGenerator, Random rand, BlockPos treeBase) {
        BlockPos soil = treeBase.func_177977_b();
        IBlockState soilState = world.func_180495_p(soil);
        Block soilBlock = soilState.func_177230_c();

        // Soil that is neither accepted block is replaced with GRASS_BLOCK only if
        // isValidSurfaceForGrass allows it; otherwise the spot is abandoned.
        if (soilBlock != Blocks.field_150349_c && soilBlock != Blocks.field_150346_d) {
            if (!isValidSurfaceForGrass(soilState)) {
                return false;
            }
            setBlockIfDifferent(world, soil, GRASS_BLOCK);
        }

        IBlockState baseState = world.func_180495_p(treeBase);
        // An occupied base cell is cleared only when its block passes func_176200_f; any other
        // block aborts this tree.
        if (!world.func_175623_d(treeBase)) {
            if (!baseState.func_177230_c().func_176200_f(world, treeBase)) {
                return false;
            }
            world.func_175698_g(treeBase);
        }

        // The generator's own result decides whether the spot is recorded; a soil change made
        // above stays even when this returns false.
        return treeGenerator.func_180709_b(world, rand, treeBase);
    }

    private BlockPos resolveCenter(World world, EntityPlayer player) {
        EntityLivingBase target = resolveTarget(world, player);
        if (target != null) {
            // Unlike the spear jutsu, the centre gets no vertical search; findSurface sets the
            // height per column instead.
            return new BlockPos(target.field_70165_t, target.func_174813_aQ().field_72338_b, target.field_70161_v);
        }

        Vec3d eyePos = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d endPos = eyePos.func_178787_e(player.func_70040_Z().func_186678_a(TARGET_RANGE));
        RayTraceResult hit = world.func_147447_a(eyePos, endPos, false, true, false);

        if (hit != null && hit.field_72313_a == RayTraceResult.Type.BLOCK) {
            // Returns the cell next to the hit block on the face field_178784_b names.
            return hit.func_178782_a().func_177972_a(hit.field_178784_b);
        }

        Vec3d fallback = player.func_174791_d().func_178787_e(player.func_70040_Z().func_186678_a(10.0D));
        // Miss case: 10 blocks along the look vector from func_174791_d, at the player's own y.
        return new BlockPos(fallback.field_72450_a, player.field_70163_u, fallback.field_72449_c);
    }

    @Nullable
    private EntityLivingBase resolveTarget(World world, EntityPlayer player) {
        Vec3d eyePos = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d lookVec = player.func_70040_Z();
        Vec3d endPos = eyePos.func_178787_e(lookVec.func_186678_a(TARGET_RANGE));

        EntityLivingBase target = null;
        double best = TARGET_RANGE;
        AxisAlignedBB sweepBox = player.func_174813_aQ()
                .func_72321_a(lookVec.field_72450_a * TARGET_RANGE, lookVec.field_72448_b * TARGET_RANGE, lookVec.field_72449_c * TARGET_RANGE)
                .func_186662_g(1.0D);

        List<Entity> entities = world.func_72839_b(player, sweepBox);
        for (Entity entity : entities) {
            if (!(entity instanceof EntityLivingBase) || entity == player) continue;
            if (!entity.func_70067_L()) continue;

            AxisAlignedBB box = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult hit = box.func_72327_a(eyePos, endPos);

            // Same selection as the spear jutsu: an entity containing the eye wins at distance 0,
            // and otherwise the nearest ray hit below TARGET_RANGE wins.
            if (box.func_72318_a(eyePos)) {
                if (best >= 0.0D) {
                    best = 0.0D;
                    target = (EntityLivingBase) entity;
                }
                continue;
            }

            if (hit != null) {
                double dist = eyePos.func_72438_d(hit.field_72307_f);
                if (dist < best) {
                    best = dist;
                    target = (EntityLivingBase) entity;
                }
            }
        }

        return target;
    }

    private BlockPos findSurface(World world, int x, int z, int startY) {
        // Searches from startY, raised to at least 1, and takes the cell one below the
        // func_175672_r result as ground, never below y=1.
        BlockPos top = world.func_175672_r(new BlockPos(x, Math.max(1, startY), z));
        int safeY = Math.max(1, top.func_177956_o() - 1);
        return new BlockPos(x, safeY, z);
    }

    private boolean trySetSurfaceGrass(World world, BlockPos ground) {
        IBlockState groundState = world.func_180495_p(ground);
        if (!isValidSurfaceForGrass(groundState)) {
            return false;
        }

        BlockPos above = ground.func_177984_a();
        // Conversion needs the cell above to pass func_175623_d, or its block to pass
        // func_176200_f, so nothing is left buried.
        if (!world.func_175623_d(above) && !world.func_180495_p(above).func_177230_c().func_176200_f(world, above)) {
            return false;
        }

        return setBlockIfDifferent(world, ground, GRASS_BLOCK);
    }

    private boolean isValidSurfaceForGrass(IBlockState state) {
        Block block = state.func_177230_c();
        // Seven listed blocks are rejected by identity, three here and four in the next test,
        // before any material check.
        if (block == Blocks.field_150357_h || block == Blocks.field_180401_cv || block == Blocks.field_150378_br) {
            return false;
        }

        if (block == Blocks.field_150364_r || block == Blocks.field_150363_s || block == Blocks.field_150362_t || block == Blocks.field_150361_u) {
            return false;
        }

        Material material = state.func_185904_a();
        // Rejects materials for which func_76224_d is true and the two listed materials; any other
        // state is decided by func_185917_h.
        if (material.func_76224_d() || material == Material.field_151575_d || material == Material.field_151584_j) {
            return false;
        }

        return state.func_185917_h();
    }

    private boolean setBlockIfDifferent(World world, BlockPos pos, IBlockState state) {
        IBlockState current = world.func_180495_p(pos);
        // Skips the write and returns false when the state already matches; otherwise it writes
        // with flag 3 (neighbour update plus client sync) and returns the world's result.
        if (current.equals(state)) {
            return false;
        }
        return world.func_180501_a(pos, state, 3);
    }

    private float getChargeProgress(int elapsedTicks) {
        // Clamps elapsed to 0..100, so an out-of-range value such as a negative one still yields a
        // charge in 0..1.
        int clamped = Math.max(0, Math.min(MAX_CHARGE_TICKS, elapsedTicks));
        return clamped / (float) MAX_CHARGE_TICKS;
    }

    private int getChakraCostForCharge(float charge) {
        // Rounds the float result, so charge 0.4 gives 180 and charge 0.0025 gives round(100.5) =
        // 101.
        return Math.round(MIN_CHAKRA_COST + ((MAX_CHAKRA_COST - MIN_CHAKRA_COST) * charge));
    }

    private int getRadiusForCharge(float charge) {
        return Math.round(MIN_RADIUS + ((MAX_RADIUS - MIN_RADIUS) * charge));
    }

    private int getTreeAttemptsForCharge(float charge) {
        return Math.round(MIN_TREE_ATTEMPTS + ((MAX_TREE_ATTEMPTS - MIN_TREE_ATTEMPTS) * charge));
    }

    private int getTreeSpacingForCharge(float charge) {
        return Math.round(MIN_TREE_SPACING + ((MAX_TREE_SPACING - MIN_TREE_SPACING) * charge));
    }

    private float getTallGrassChanceForCharge(float charge) {
        // Not rounded: 0.35 at no charge, 0.80 at full.
        return 0.35F + (0.45F * charge);
    }

    @Override
    protected int getTier() {
        return 2;
    }

    @Override
    protected int getChakraCost() {
        // Reports the minimum, which the tooltip shows; a full charge costs 300.
        return MIN_CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    /**
     * Left empty; the cast runs only through castBirthOfForest via runAfterHandSeals.
     */
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.wood_jutsu_2.desc1"));
        // The cost shown is getChakraCost, the minimum, not the charge-scaled amount.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }
}
