/*
 * Implements a charged wood-release item that, on release, walls a target in a spherical shell of
 * WOOD_SHELL blocks, or raises a half dome around the caster when no target is found and the
 * caster is looking down at their own feet. How long the use is held sets the radius, chakra cost,
 * cooldown and shell lifetime by linear interpolation, and the cast itself is deferred through
 * runAfterHandSeals. Chosen positions go into the static per-dimension SCHEDULED_BUILDS map, which
 * the world-tick handler places bottom up, at most SHELL_BLOCKS_PER_TICK per tick. A finished
 * build moves into SCHEDULED_SHELLS, which removes the shell top down once its expiry tick has
 * passed.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.woodrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.stats.StatExperienceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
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
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Registered on the event bus so the static onWorldUnload and onWorldTick handlers drive the
 * scheduled builds and removals.
 */
@Mod.EventBusSubscriber(modid = "sre")
public class ItemWoodJutsu3 extends ItemWoodJutsuBase {
    private static final int MAX_CHARGE_TICKS = 60;

    private static final int BASE_CHAKRA_COST = 125;
    /**
     * Math.round(187.5F) rounds half up, so the full-charge cost is 188.
     */
    private static final int MAX_CHAKRA_COST = Math.round(187.5F);
    private static final int BASE_COOLDOWN_TICKS = 800;
    private static final int MAX_COOLDOWN_TICKS = 1400;
    private static final int MIN_LIFETIME_TICKS = 100;  // 5s
    private static final int MAX_LIFETIME_TICKS = 200;  // 10s
    private static final double TARGET_RANGE = 26.0;
    private static final double SELF_CAST_TRACE_RANGE = 8.0;
    private static final double SELF_CAST_MAX_HORIZONTAL_DISTANCE = 2.25;
    private static final double SELF_CAST_MAX_VERTICAL_DISTANCE = 1.35;
    private static final float MIN_RADIUS = 3.0F;
    private static final float MAX_RADIUS = 5.0F;
    private static final float SHELL_THICKNESS = 0.95F;
    /**
     * Limits successful placements per build and successful removals per shell in each tick, not
     * the number of positions examined.
     */
    private static final int SHELL_BLOCKS_PER_TICK = 14;
    private static final IBlockState WOOD_SHELL = Blocks.field_150364_r.func_176223_P();

    /**
     * Keyed by dimension id. Holds placed shells waiting to expire and then being removed; static,
     * so every instance of the item shares it.
     */
    private static final Map<Integer, List<ScheduledWoodShell>> SCHEDULED_SHELLS = new HashMap<>();
    /**
     * Keyed by dimension id. Holds shells whose blocks are still being placed; an entry moves to
     * SCHEDULED_SHELLS once every position has been tried.
     */
    private static final Map<Integer, List<ScheduledWoodBuild>> SCHEDULED_BUILDS = new HashMap<>();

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

        // Each failing check returns FAIL, and chat messages are sent only when field_72995_K is
        // false. Only the base cost is checked here, because the real cost depends on how long the
        // use is held.
        if (!player.func_184811_cZ().func_185141_a(this) && !hasPendingHandSeals(player)) {
            ensureOwner(stack, player);
            if (!isOwner(stack, player)) {
                if (!world.field_72995_K) {
                    player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
                }
                return new ActionResult<>(EnumActionResult.FAIL, stack);
            }
            if (!hasRequiredKekkei(player)) {
                if (!world.field_72995_K) {
                    player.func_145747_a(new TextComponentTranslation(
                            "message.missing_kekkei",
                            new TextComponentTranslation("kekkei.wood")
                    ));
                }
                return new ActionResult<>(EnumActionResult.FAIL, stack);
            }
            if (!hasRequiredMastery(player)) {
                if (!world.field_72995_K) {
                    sendMissingMasteryMessage(player);
                }
                return new ActionResult<>(EnumActionResult.FAIL, stack);
            }

            IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
            if (chakra == null || chakra.getChakra() < BASE_CHAKRA_COST) {
                if (!world.field_72995_K) {
                    TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
                    msg.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(msg);
                }
                return new ActionResult<>(EnumActionResult.FAIL, stack);
            }

            // Starts the use so func_77615_a later receives the remaining ticks; this is the only
            // path that returns SUCCESS.
            player.func_184598_c(hand);
            return new ActionResult<>(EnumActionResult.SUCCESS, stack);
        }

        return new ActionResult<>(EnumActionResult.FAIL, stack);
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entityLiving) {
        // Passing timeLeft 0 makes the finished use count as a full 60-tick charge.
        this.func_77615_a(stack, world, entityLiving, 0);
        return stack;
    }

    @Override
    public void func_77615_a(ItemStack stack, World world, EntityLivingBase entityLiving, int timeLeft) {
        super.func_77615_a(stack, world, entityLiving, timeLeft);

        if (!(entityLiving instanceof EntityPlayer) || world.field_72995_K) return;
        EntityPlayer player = (EntityPlayer) entityLiving;
        // Repeats the blocking checks from func_77659_a, since their state may have changed while
        // the use was held.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) return;

        // A full release or the func_77654_b path (timeLeft 0) gives elapsed 60, which is full charge.
        final int elapsed = func_77626_a(stack) - timeLeft;
        // Example: timeLeft 30 gives elapsed 30 and progress 0.5, so radius 4.0, cost round(125 +
        // 63 × 0.5) = 157, cooldown 1100 and lifetime 150 ticks. Values are fixed here, before the
        // deferred cast runs.
        final float chargeProgress = getChargeProgress(elapsed);
        final float radius = getRadiusForCharge(chargeProgress);
        final int chakraCost = getChakraCostForCharge(chargeProgress);
        final int cooldown = getCooldownForCharge(chargeProgress);
        final int lifetimeTicks = getLifetimeForCharge(chargeProgress);
        runAfterHandSeals(world, player, () -> castWoodLockingWall(world, player, radius, chakraCost, cooldown, lifetimeTicks));
    }

    @Override
    protected int getTier() {
        return 3;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Casting happens when the charge is released.
    }

    /**
     * Runs after the hand seals. It rechecks chakra against the charge-scaled cost, which can
     * exceed the base cost checked when the use began. If no target is found and no self-cast
     * applies, or if no shell block can be placed, it returns before any chakra is spent or
     * cooldown set.
     */
    private void castWoodLockingWall(World world, EntityPlayer player, float radius, int chakraCost, int cooldown, int lifetimeTicks) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < chakraCost) {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        EntityLivingBase target = resolveTarget(world, player);
        boolean selfDefenseMode = target == null;
        if (selfDefenseMode && !isLookingUnderSelf(world, player)) {
            player.func_145747_a(new TextComponentTranslation("message.no_target"));
            return;
        }

        Vec3d center;
        if (selfDefenseMode) {
            center = player.func_174791_d().func_72441_c(0.0, 0.1, 0.0);
        } else {
            // Centre height is the bottom of the target's box plus the larger of 0.8 and 0.55 ×
            // field_70131_O; for example 1.8 gives 0.99, so the sphere wraps the body rather than
            // sitting at its feet.
            double yCenter = target.func_174813_aQ().field_72338_b + Math.max(0.8, target.field_70131_O * 0.55);
            center = new Vec3d(target.field_70165_t, yCenter, target.field_70161_v);
        }

        if (!world.field_72995_K) {
            // Block collection and scheduling happen only when field_72995_K is false; otherwise
            // the chakra, mastery, message and cooldown steps below still run.
            List<BlockPos> shellBlocks = selfDefenseMode
                    ? collectHalfDome(world, center, radius)
                    : collectFullDome(world, center, radius);
            if (shellBlocks.isEmpty()) {
                player.func_145747_a(new TextComponentTranslation("message.no_target"));
                return;
            }
            scheduleShellBuild(world, shellBlocks, lifetimeTicks);
        }

        StatExperienceService.consumeChakraAndAwardExp(player, chakraCost);
        increaseElementMastery(player);
        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        setJutsuCooldown(player, cooldown);
    }

    private List<BlockPos> collectHalfDome(World world, Vec3d center, float radius) {
        return collectDomeShell(world, center, radius, true);
    }

    private List<BlockPos> collectFullDome(World world, Vec3d center, float radius) {
        return collectDomeShell(world, center, radius, false);
    }

    /**
     * Keeps every block whose centre lies between radius − SHELL_THICKNESS and radius + 0.35 from
     * the centre, giving a shell about 1.3 blocks thick. Example with radius 3: squared distances
     * from 4.2025 to 11.2225 pass.
     */
    private List<BlockPos> collectDomeShell(World world, Vec3d center, float radius, boolean halfDome) {
        double outerRadiusSq = (radius + 0.35) * (radius + 0.35);
        double innerRadius = Math.max(0.0, radius - SHELL_THICKNESS);
        double innerRadiusSq = innerRadius * innerRadius;

        // The search box is padded one block beyond the radius and uses floor and ceiling, so no
        // cell the sphere touches is missed.
        int minX = MathHelper.func_76128_c(center.field_72450_a - radius - 1.0);
        int maxX = MathHelper.func_76143_f(center.field_72450_a + radius + 1.0);
        int minY = MathHelper.func_76128_c(center.field_72448_b - radius - 1.0);
        int maxY = MathHelper.func_76143_f(center.field_72448_b + radius + 1.0);
        int minZ = MathHelper.func_76128_c(center.field_72449_c - radius - 1.0);
        int maxZ = MathHelper.func_76143_f(center.field_72449_c + radius + 1.0);

        List<BlockPos> shellBlocks = new ArrayList<>();
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    double dx = (x + 0.5) - center.field_72450_a;
                    double dy = (y + 0.5) - center.field_72448_b;
                    double dz = (z + 0.5) - center.field_72449_c;
                    // For the half dome, cells whose centre is more than 0.15 below the centre
                    // point are dropped, leaving the upper hemisphere plus the layer at the
                    // caster's feet.
                    if (halfDome && dy < -0.15) continue;

                    double distanceSq = dx * dx + dy * dy + dz * dz;
                    if (distanceSq > outerRadiusSq) continue;
                    if (distanceSq < innerRadiusSq) continue;

                    BlockPos shellPos = new BlockPos(x, y, z);
                    if (canPlaceWoodShellBlock(world, shellPos)) {
                        shellBlocks.add(shellPos);
                    }
                }
            }
        }

        // Sorts lowest y first, then by the value func_177954_c gives against the centre. Builds
        // walk the list forwards, so the shell rises from the bottom; removal walks it backwards,
        // so it comes down from the top.
        shellBlocks.sort((a, b) -> {
            int yCompare = Integer.compare(a.func_177956_o(), b.func_177956_o());
            if (yCompare != 0) return yCompare;
            double distanceA = a.func_177954_c(center.field_72450_a, center.field_72448_b, center.field_72449_c);
            double distanceB = b.func_177954_c(center.field_72450_a, center.field_72448_b, center.field_72449_c);
            return Double.compare(distanceA, distanceB);
        });

        return shellBlocks;
    }

    /**
     * Rejects positions where func_175667_e is false, a fixed set of blocks, any material whose
     * func_76224_d is true, and positions already holding WOOD_SHELL. Otherwise the position must
     * pass func_175623_d or the block's func_176200_f.
     */
    private static boolean canPlaceWoodShellBlock(World world, BlockPos pos) {
        if (!world.func_175667_e(pos)) return false;
        IBlockState current = world.func_180495_p(pos);
        Block block = current.func_177230_c();
        if (block == Blocks.field_150357_h
                || block == Blocks.field_180401_cv
                || block == Blocks.field_150378_br
                || block == Blocks.field_150384_bq
                || block == Blocks.field_150483_bI
                || block == Blocks.field_185776_dc
                || block == Blocks.field_185777_dd) {
            return false;
        }
        Material material = current.func_185904_a();
        if (material.func_76224_d()) return false;
        if (current.equals(WOOD_SHELL)) return false;
        if (!(world.func_175623_d(pos) || block.func_176200_f(world, pos))) return false;
        return true;
    }

    private static boolean placeWoodShellBlock(World world, BlockPos pos) {
        // Checked again at placement because the world may change in the ticks between collecting
        // a position and building it.
        if (!canPlaceWoodShellBlock(world, pos)) return false;
        return world.func_180501_a(pos, WOOD_SHELL, 3);
    }

    private boolean isLookingUnderSelf(World world, EntityPlayer player) {
        Vec3d look = player.func_70040_Z();
        // The look vector's y must be −0.35 or lower, so only a clearly downward look can start a
        // self-cast.
        if (look.field_72448_b > -0.35) return false;

        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d end = start.func_178787_e(look.func_186678_a(SELF_CAST_TRACE_RANGE));
        RayTraceResult trace = world.func_147447_a(start, end, false, true, false);
        if (trace == null || trace.field_72313_a != RayTraceResult.Type.BLOCK || trace.func_178782_a() == null) {
            return false;
        }

        BlockPos hit = trace.func_178782_a();
        double dx = hit.func_177958_n() + 0.5 - player.field_70165_t;
        double dz = hit.func_177952_p() + 0.5 - player.field_70161_v;
        double horizontalSq = dx * dx + dz * dz;
        // The hit block's centre must lie within 2.25 blocks horizontally of the player; the
        // squares are compared, so the limit is 5.0625.
        if (horizontalSq > SELF_CAST_MAX_HORIZONTAL_DISTANCE * SELF_CAST_MAX_HORIZONTAL_DISTANCE) {
            return false;
        }

        // Compares the top face of the hit block with the player's feet. For a player at y 64.0
        // standing on a block at y 63 the gap is 0, which passes.
        double verticalDistance = Math.abs((hit.func_177956_o() + 1.0) - player.field_70163_u);
        return verticalDistance <= SELF_CAST_MAX_VERTICAL_DISTANCE;
    }

    @Nullable
    private EntityLivingBase resolveTarget(World world, EntityPlayer player) {
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z();
        Vec3d end = start.func_178787_e(look.func_186678_a(TARGET_RANGE));
        RayTraceResult blockHit = world.func_147447_a(start, end, false, true, false);
        // Starting bestDistance at the block hit distance means entities behind a wall can never
        // be picked.
        double maxDistance = blockHit != null ? start.func_72438_d(blockHit.field_72307_f) : TARGET_RANGE;

        EntityLivingBase pointed = null;
        double bestDistance = maxDistance;
        // Stretches the player's box along the look vector by the full range and grows it by one,
        // so every candidate the ray could meet is listed.
        AxisAlignedBB search = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * TARGET_RANGE, look.field_72448_b * TARGET_RANGE, look.field_72449_c * TARGET_RANGE)
                .func_186662_g(1.0);
        List<Entity> entities = world.func_72839_b(player, search);

        for (Entity entity : entities) {
            if (!(entity instanceof EntityLivingBase) || entity == player || !entity.func_70067_L()) continue;
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(start, end);

            // An entity whose box already contains the eye point is taken at distance 0.
            // bestDistance is never negative, so this test always passes, and a later entity
            // containing the eye point replaces it.
            if (aabb.func_72318_a(start)) {
                if (0.0 <= bestDistance) {
                    pointed = (EntityLivingBase) entity;
                    bestDistance = 0.0;
                }
            } else if (intercept != null) {
                double distance = start.func_72438_d(intercept.field_72307_f);
                if (distance < bestDistance) {
                    pointed = (EntityLivingBase) entity;
                    bestDistance = distance;
                }
            }
        }

        return pointed;
    }

    private float getChargeProgress(int elapsedTicks) {
        // Clamps to 0–60 ticks, so a negative elapsed count gives progress 0 and anything past the
        // maximum gives 1.
        int clamped = Math.max(0, Math.min(MAX_CHARGE_TICKS, elapsedTicks));
        return clamped / (float) MAX_CHARGE_TICKS;
    }

    private int getChakraCostForCharge(float chargeProgress) {
        return Math.round(BASE_CHAKRA_COST + (MAX_CHAKRA_COST - BASE_CHAKRA_COST) * chargeProgress);
    }

    private int getCooldownForCharge(float chargeProgress) {
        return Math.round(BASE_COOLDOWN_TICKS + (MAX_COOLDOWN_TICKS - BASE_COOLDOWN_TICKS) * chargeProgress);
    }

    private int getLifetimeForCharge(float chargeProgress) {
        return Math.round(MIN_LIFETIME_TICKS + (MAX_LIFETIME_TICKS - MIN_LIFETIME_TICKS) * chargeProgress);
    }

    private float getRadiusForCharge(float chargeProgress) {
        return MIN_RADIUS + (MAX_RADIUS - MIN_RADIUS) * chargeProgress;
    }

    /**
     * Expiry is counted from the moment the build finishes, not from the cast, and is at least one
     * tick later. The list is copied, so the removal cursor walks a list nothing else touches.
     */
    private static void scheduleShellDecay(World world, List<BlockPos> placedBlocks, int lifetimeTicks) {
        if (world.field_72995_K || placedBlocks.isEmpty()) return;
        int dimensionId = world.field_73011_w.getDimension();
        long expireTick = world.func_82737_E() + Math.max(1, lifetimeTicks);
        List<ScheduledWoodShell> scheduled = SCHEDULED_SHELLS.computeIfAbsent(dimensionId, ignored -> new ArrayList<>());
        scheduled.add(new ScheduledWoodShell(new ArrayList<>(placedBlocks), expireTick));
    }

    private static void scheduleShellBuild(World world, List<BlockPos> shellBlocks, int lifetimeTicks) {
        if (world.field_72995_K || shellBlocks.isEmpty()) return;
        int dimensionId = world.field_73011_w.getDimension();
        List<ScheduledWoodBuild> scheduled = SCHEDULED_BUILDS.computeIfAbsent(dimensionId, ignored -> new ArrayList<>());
        // The positions are copied into a new build, so later changes to the caller's list do not
        // affect the build.
        scheduled.add(new ScheduledWoodBuild(new ArrayList<>(shellBlocks), lifetimeTicks));
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        // The overworld unloads only when the game stops; shells left then would be built and
        // removed in the next world opened, so they are dropped.
        if (!event.getWorld().field_72995_K && event.getWorld().field_73011_w.getDimension() == 0) {
            SCHEDULED_SHELLS.clear();
            SCHEDULED_BUILDS.clear();
        }
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Runs once per tick at the END phase, only when field_72995_K is false. Builds advance
        // before expired shells are removed, so a shell finished this tick is not removed in the
        // same tick.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) return;
        int dimensionId = event.world.field_73011_w.getDimension();
        tickScheduledBuilds(event.world, dimensionId);
        List<ScheduledWoodShell> scheduled = SCHEDULED_SHELLS.get(dimensionId);
        if (scheduled == null || scheduled.isEmpty()) return;

        long now = event.world.func_82737_E();
        Iterator<ScheduledWoodShell> iterator = scheduled.iterator();
        while (iterator.hasNext()) {
            ScheduledWoodShell shell = iterator.next();
            // Shells that have not reached their expiry tick stay untouched. An expired shell is
            // removed over several ticks and is dropped only once its cursor passes index 0.
            if (now < shell.expireTick) continue;
            removeScheduledShellBlocks(event.world, shell);
            if (shell.nextRemoveIndex < 0) {
                iterator.remove();
            }
        }

        // Removing the empty list keeps the map from holding one entry per dimension that was ever
        // used.
        if (scheduled.isEmpty()) {
            SCHEDULED_SHELLS.remove(dimensionId);
        }
    }

    private static void tickScheduledBuilds(World world, int dimensionId) {
        List<ScheduledWoodBuild> builds = SCHEDULED_BUILDS.get(dimensionId);
        if (builds == null || builds.isEmpty()) return;

        Iterator<ScheduledWoodBuild> iterator = builds.iterator();
        while (iterator.hasNext()) {
            ScheduledWoodBuild build = iterator.next();
            int placedThisTick = 0;
            // Only successful placements count toward the per-tick limit. Positions that fail are
            // skipped for good, so one tick may examine more than 14 entries. Example: 100
            // positions, all placeable, finish in 8 ticks (7 × 14 = 98, then 2).
            while (build.nextIndex < build.positions.size() && placedThisTick < SHELL_BLOCKS_PER_TICK) {
                BlockPos pos = build.positions.get(build.nextIndex++);
                if (placeWoodShellBlock(world, pos)) {
                    build.placedPositions.add(pos);
                    placedThisTick++;
                }
            }
            if (build.nextIndex >= build.positions.size()) {
                // Only blocks this build actually placed are handed to decay, so blocks already in
                // the world are never removed later.
                scheduleShellDecay(world, build.placedPositions, build.lifetimeTicks);
                iterator.remove();
            }
        }

        if (builds.isEmpty()) {
            SCHEDULED_BUILDS.remove(dimensionId);
        }
    }

    private static void removeScheduledShellBlocks(World world, ScheduledWoodShell shell) {
        int removedThisTick = 0;
        // Walks the list from its end. Positions that fail func_175667_e, or no longer hold
        // WOOD_SHELL, are skipped permanently and do not count toward the limit.
        while (shell.nextRemoveIndex >= 0 && removedThisTick < SHELL_BLOCKS_PER_TICK) {
            BlockPos pos = shell.positions.get(shell.nextRemoveIndex--);
            if (!world.func_175667_e(pos)) continue;
            IBlockState current = world.func_180495_p(pos);
            if (!current.equals(WOOD_SHELL)) continue;
            world.func_175698_g(pos);
            removedThisTick++;
        }
    }

    private static class ScheduledWoodBuild {
        private final List<BlockPos> positions;
        /**
         * Filled during the build with the positions actually set; becomes the decay list.
         */
        private final List<BlockPos> placedPositions = new ArrayList<>();
        private final int lifetimeTicks;
        /**
         * Index of the next position to try; it advances on every attempt, successful or not.
         */
        private int nextIndex;

        private ScheduledWoodBuild(List<BlockPos> positions, int lifetimeTicks) {
            this.positions = positions;
            this.lifetimeTicks = lifetimeTicks;
        }
    }

    private static class ScheduledWoodShell {
        private final List<BlockPos> positions;
        private final long expireTick;
        private int nextRemoveIndex;

        private ScheduledWoodShell(List<BlockPos> positions, long expireTick) {
            this.positions = positions;
            this.expireTick = expireTick;
            // Starts at the last index so removal runs in reverse build order. An empty list would
            // start at −1, but scheduleShellDecay never stores one.
            this.nextRemoveIndex = positions.size() - 1;
        }
    }

    @Override
    protected int getChakraCost() {
        // Returns the base, uncharged values; the tooltip below shows this base cost, not the
        // charge-scaled one.
        return BASE_CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return BASE_COOLDOWN_TICKS;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.wood_jutsu_3.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost",
                getChakraCostTooltip(stack, getChakraCost())));
    }
}
