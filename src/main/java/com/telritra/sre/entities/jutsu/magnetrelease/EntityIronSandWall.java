/*
 * Raises a curved wall of blocks in front of a point, holds it for a while, then takes it down,
 * and protects its blocks from breaking and explosions while they stand. On the server, each tick
 * runs a three-phase state machine. Build grows columns outward from the centre lane in
 * BUILD_ORDER. Hold puts back any tracked block that changed, for HOLD_TICKS. Decay removes random
 * blocks from the top band downward until none remain, and then the entity dies. Every placed
 * position goes into activeBlocks and, keyed by dimension, into the static LOCKED_BLOCKS set that
 * the static event handlers check, while the client side only spawns smoke. Phase state is written
 * to and read back from NBT, so a wall resumes in the phase it was saved in.
 */
package com.telritra.sre.entities.jutsu.magnetrelease;

import com.telritra.sre.core.ModBlocks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "sre")
public class EntityIronSandWall extends Entity {

    // Column heights and depth offsets per lane, left to right
    private static final int[] HEIGHT_PROFILE = {3, 4, 5, 5, 6, 6, 6, 5, 5, 4, 3};
    /**
     * Offsets along the facing direction, lane for lane with HEIGHT_PROFILE, so the centre lanes
     * bulge up to two blocks forward.
     */
    private static final int[] DEPTH_PROFILE = {0, 0, 0, 1, 1, 2, 1, 1, 0, 0, 0};
    private static final int WIDTH = HEIGHT_PROFILE.length;
    /**
     * Equal to the tallest HEIGHT_PROFILE entry; the decay front starts here, and the entity size
     * and particle spread use it.
     */
    private static final int MAX_HEIGHT = 6;

    private static final int BUILD_INTERVAL = 1;
    /**
     * Each build tick unlocks up to two more lanes, so with 11 lanes buildStep runs 2, 4, 6, 8,
     * 10, 11 over six ticks.
     */
    private static final int COLUMNS_PER_STEP = 2;

    // Hold duration: 12 seconds at 20 ticks/second
    private static final int HOLD_TICKS = 12 * 20;

    // How often (in ticks) we remove blocks
    private static final int DECAY_INTERVAL = 1;
    // How many blocks we remove per interval
    private static final int DECAY_BATCH = 7;

    private static final int[] BUILD_ORDER = createBuildOrder();

    private static final int PHASE_BUILD = 0;
    private static final int PHASE_HOLD = 1;
    private static final int PHASE_DECAY = 2;

    /**
     * Shared by every wall instance and read by the static event handlers; each key is the
     * dimension and a packed position, built by makeKey.
     */
    private static final Set<String> LOCKED_BLOCKS = Collections.synchronizedSet(new HashSet<>());

    /**
     * Base block of the wall: layer 0 sits at its Y, and lane and depth offsets are measured from
     * it.
     */
    private BlockPos origin = BlockPos.field_177992_a;
    private EnumFacing facing = EnumFacing.NORTH;
    private UUID ownerId;

    private int phase = PHASE_BUILD;
    private int phaseTicks = 0;
    private int buildStep = 0;
    /**
     * Relative to origin's Y, not a world height; decay only takes blocks from the layer just
     * below this and upward.
     */
    private int decayFrontY = MAX_HEIGHT; // Tracks the highest unremoved layer
    /**
     * Counts layers attempted per lane, not blocks placed: it rises even when canPlaceAt refuses a
     * spot, so a blocked position can't stall the build.
     */
    private final int[] currentHeights = new int[WIDTH];
    /**
     * Positions this wall actually placed; hold, decay and death all work from this set, and the
     * entity dies when it is empty.
     */
    private final Set<BlockPos> activeBlocks = new HashSet<>();

    public EntityIronSandWall(World worldIn) {
        super(worldIn);
        // Sized to cover the whole 11-wide, 6-high wall; noClip and no gravity keep it fixed where
        // the constructor put it.
        this.func_70105_a(WIDTH, MAX_HEIGHT);
        this.field_70145_X = true;
        this.func_189654_d(true);
    }

    public EntityIronSandWall(World worldIn, EntityPlayer owner, BlockPos origin, EnumFacing facing) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        this.origin = origin;
        this.facing = facing == null ? EnumFacing.NORTH : facing;
        // Centres the entity on the origin block horizontally; the client particles are placed
        // relative to this position.
        this.func_70107_b(origin.func_177958_n() + 0.5, origin.func_177956_o(), origin.func_177952_p() + 0.5);
    }

    /**
     * No synced data parameters, so clients never learn the phase and only show particles.
     */
    @Override
    protected void func_70088_a() {}

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        if (this.field_70170_p.field_72995_K) {
            spawnParticles();
            return;
        }

        switch (phase) {
            case PHASE_BUILD:
                // phaseTicks starts at 0 and is reset to 0 here, so this test passes on every tick
                // and each unlocked lane gains one layer per tick.
                if (phaseTicks++ >= 0) {
                    phaseTicks = 0;
                    for (int i = 0; i < COLUMNS_PER_STEP && buildStep < BUILD_ORDER.length; i++) {
                        buildStep++;
                    }
                    growColumns();
                    // Needs every lane unlocked and at full height; with the profiles above this
                    // happens at the end of the eighth build tick, when lanes 2, 1 and 0 reach 5,
                    // 4 and 3.
                    if (buildStep >= BUILD_ORDER.length && isBuildComplete()) {
                        phase = PHASE_HOLD;
                        phaseTicks = 0;
                    }
                }
                break;
            case PHASE_HOLD:
                maintainIntegrity();
                if (++phaseTicks >= HOLD_TICKS) {
                    phase = PHASE_DECAY;
                    phaseTicks = 0;
                    // Decay starts above the tallest layer; the first decayBlocks call slides it
                    // down to the highest layer that still holds a block.
                    decayFrontY = MAX_HEIGHT; // decay from the top first
                }
                break;
            case PHASE_DECAY:
                if (++phaseTicks >= DECAY_INTERVAL) {
                    phaseTicks = 0;
                    decayBlocks();
                    // Only kill entity when ALL blocks are gone
                    if (activeBlocks.isEmpty()) {
                        this.func_70106_y();
                    }
                }
                break;
        }
    }

    /**
     * Walks every lane unlocked so far (the first buildStep entries of BUILD_ORDER) and adds one
     * layer to each lane still below its target, so earlier lanes stay ahead: on tick 2, lanes 5
     * and 6 get layer 1 while lanes 4 and 7 get layer 0.
     */
    private void growColumns() {
        for (int i = 0; i < buildStep; i++) {
            int lane = BUILD_ORDER[i];
            int targetHeight = HEIGHT_PROFILE[lane];
            int currentHeight = currentHeights[lane];

            if (currentHeight < targetHeight) {
                buildColumnLayer(lane, currentHeight);
                currentHeights[lane] = currentHeight + 1;
            }
        }
    }

    /**
     * Maps a lane and layer to a world position. perp is facing rotated about the vertical axis.
     * Lane 5 has lateral offset 0, and lanes 0 and 10 sit 5 blocks to either side. DEPTH_PROFILE
     * moves the lane forward along facing, and layerY lifts it above origin.
     */
    private void buildColumnLayer(int lane, int layerY) {
        EnumFacing perp = facing.func_176746_e();
        int lateralOffset = lane - (WIDTH / 2);
        int depthOffset = DEPTH_PROFILE[lane];

        BlockPos pos = origin.func_177967_a(perp, lateralOffset)
                .func_177967_a(facing, depthOffset)
                .func_177981_b(layerY);

        placeWallBlock(pos);

        // Occasionally add an extra block behind the central columns for depth
        if (layerY > 1 && Math.abs(lateralOffset) <= 2 && this.field_70146_Z.nextBoolean()) {
            placeWallBlock(pos.func_177972_a(facing.func_176734_d()));
        }
    }

    private boolean isBuildComplete() {
        for (int lane = 0; lane < WIDTH; lane++) {
            if (currentHeights[lane] < HEIGHT_PROFILE[lane]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Places the wall block only on a free spot, and records and locks each position it places so
     * that hold, decay and the event handlers know about it.
     */
    private void placeWallBlock(BlockPos pos) {
        if (!canPlaceAt(pos)) return;

        // Flag 3 updates neighbours and sends the change to clients.
        this.field_70170_p.func_180501_a(pos, getWallBlockState(), 3);
        // Block particle effect at the placed block
        this.field_70170_p.func_175718_b(2001, pos, Block.func_176210_f(getWallBlockState()));

        // Track block for decay logic later
        this.activeBlocks.add(pos.func_185334_h());
        lockBlock(this.field_70170_p.field_73011_w.getDimension(), pos);
    }

    /**
     * Accepts air or any replaceable material; a solid block there leaves that spot out of the
     * wall.
     */
    private boolean canPlaceAt(BlockPos pos) {
        IBlockState state = this.field_70170_p.func_180495_p(pos);
        return state.func_185904_a().func_76222_j() || this.field_70170_p.func_175623_d(pos);
    }

    /**
     * Puts the wall block back at each tracked position whose block differs, overwriting whatever
     * is there, and locks the key again in case it was dropped; running every hold tick means a
     * gap lasts at most one tick.
     */
    private void maintainIntegrity() {
        for (BlockPos pos : activeBlocks) {
            if (this.field_70170_p.func_180495_p(pos).func_177230_c() != getWallBlock()) {
                this.field_70170_p.func_180501_a(pos, getWallBlockState(), 3);
                lockBlock(this.field_70170_p.field_73011_w.getDimension(), pos);
            }
        }
    }

    /**
     * Picks up to DECAY_BATCH random blocks from the current top band, removes them from tracking
     * and the world, then lowers the front as layers empty.
     */
    private void decayBlocks() {
        if (activeBlocks.isEmpty()) return;

        List<BlockPos> candidates = collectDecayCandidates();
        Collections.shuffle(candidates, this.field_70146_Z);

        int removeCount = Math.min(DECAY_BATCH, candidates.size());
        for (int i = 0; i < removeCount; i++) {
            BlockPos pos = candidates.get(i);
            if (activeBlocks.remove(pos)) {
                clearWallBlock(pos);
            }
        }

        // Slide decayFrontY downward once no active blocks remain on the current top band
        while (decayFrontY > 0 && !hasActiveAtOrAbove(origin.func_177956_o() + decayFrontY)) {
            decayFrontY--;
        }
    }

    private List<BlockPos> collectDecayCandidates() {
        List<BlockPos> candidates = new ArrayList<>();
        // With the front at 5, only layers 4 and 5 above origin are candidates, so the wall wears
        // away from the top, two layers at a time.
        int minY = origin.func_177956_o() + Math.max(0, decayFrontY - 1);

        for (BlockPos pos : activeBlocks) {
            if (pos.func_177956_o() >= minY) {
                candidates.add(pos);
            }
        }

        // If the front band is empty, fallback to any remaining block
        if (!candidates.isEmpty()) return candidates;
        return new ArrayList<>(activeBlocks);
    }

    private boolean hasActiveAtOrAbove(int y) {
        for (BlockPos pos : activeBlocks) {
            if (pos.func_177956_o() >= y) return true;
        }
        return false;
    }

    /**
     * The key is always unlocked, so no lock outlives the wall; the block is only removed if it is
     * still the wall block, so a different block placed there stays.
     */
    private void clearWallBlock(BlockPos pos) {
        unlockBlock(this.field_70170_p.field_73011_w.getDimension(), pos);

        if (this.field_70170_p.func_180495_p(pos).func_177230_c() == getWallBlock()) {
            // Effect + Removal
            this.field_70170_p.func_175718_b(2001, pos, Block.func_176210_f(getWallBlockState()));
            this.field_70170_p.func_175698_g(pos);
        }
    }

    private void spawnParticles() {
        if (this.field_70146_Z.nextInt(3) != 0) return; // Spawn on roughly one tick in three

        EnumFacing perp = facing.func_176746_e();
        // Picks a random point up to 5.5 blocks either side along perp, up to 6 high, and within
        // 0.4 of the entity along facing; lane depth offsets are not applied.
        double side = (this.field_70146_Z.nextDouble() - 0.5) * WIDTH;
        double height = this.field_70146_Z.nextDouble() * MAX_HEIGHT;
        double depth = (this.field_70146_Z.nextDouble() - 0.5) * 0.8;
        double x = this.field_70165_t + perp.func_82601_c() * side + facing.func_82601_c() * depth;
        double y = this.field_70163_u + height;
        double z = this.field_70161_v + perp.func_82599_e() * side + facing.func_82599_e() * depth;

        this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, x, y, z, 0.0, 0.025, 0.0);
    }

    @Override
    public void func_70106_y() {
        // Clear the remaining blocks on the server side
        if (!this.field_70170_p.field_72995_K) {
            Set<BlockPos> toClear = new HashSet<>(activeBlocks);
            activeBlocks.clear();
            for (BlockPos pos : toClear) {
                clearWallBlock(pos);
            }
        }
        super.func_70106_y();
    }

    /**
     * Falls back to a vanilla block from Blocks when the mod block field is null; the same choice
     * decides what maintainIntegrity restores and what clearWallBlock removes.
     */
    private static Block getWallBlock() {
        return ModBlocks.BLOCK_IRON_SAND != null ? ModBlocks.BLOCK_IRON_SAND : Blocks.field_150354_m;
    }

    private static IBlockState getWallBlockState() {
        return getWallBlock().func_176223_P();
    }

    private static void lockBlock(int dimension, BlockPos pos) { LOCKED_BLOCKS.add(makeKey(dimension, pos)); }
    private static void unlockBlock(int dimension, BlockPos pos) { LOCKED_BLOCKS.remove(makeKey(dimension, pos)); }
    private static boolean isLocked(int dimension, BlockPos pos) { return LOCKED_BLOCKS.contains(makeKey(dimension, pos)); }
    /**
     * Joins the dimension and the position packed into a long with a colon, so the unload prefix
     * "1:" can never match keys of dimension 10.
     */
    private static String makeKey(int dimension, BlockPos pos) { return dimension + ":" + pos.func_177986_g(); }

    @SubscribeEvent
    public static void onBreakBlock(BlockEvent.BreakEvent event) {
        if (isLocked(event.getWorld().field_73011_w.getDimension(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        int dim = event.getWorld().field_73011_w.getDimension();
        // Removes only the locked positions from the blast's block list; other blocks in range are
        // still destroyed.
        event.getAffectedBlocks().removeIf(pos -> isLocked(dim, pos));
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        if (event.getWorld().field_72995_K) return;
        // Locks of an unloaded dimension are dropped; walls read back from NBT lock their blocks again.
        String prefix = event.getWorld().field_73011_w.getDimension() + ":";
        LOCKED_BLOCKS.removeIf(key -> key.startsWith(prefix));
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        // Absent integer keys read as 0, so a compound without origin keys places the origin at 0,
        // 0, 0.
        this.origin = new BlockPos(compound.func_74762_e("OriginX"), compound.func_74762_e("OriginY"), compound.func_74762_e("OriginZ"));
        if (compound.func_186855_b("Owner")) this.ownerId = compound.func_186857_a("Owner");
        if (compound.func_74764_b("Facing")) this.facing = EnumFacing.func_82600_a(compound.func_74771_c("Facing"));
        this.phase = compound.func_74762_e("Phase");
        this.phaseTicks = compound.func_74762_e("PhaseTicks");
        this.buildStep = compound.func_74762_e("BuildStep");
        // Older data without DecayFrontY starts the front at the top, as a fresh decay would.
        this.decayFrontY = compound.func_74764_b("DecayFrontY") ? compound.func_74762_e("DecayFrontY") : MAX_HEIGHT;

        int[] storedHeights = compound.func_74759_k("CurrentHeights");
        for (int i = 0; i < WIDTH; i++) {
            // Pads with 0 when fewer than 11 heights were stored, so those lanes would build again
            // from layer 0; extra stored entries are ignored.
            currentHeights[i] = i < storedHeights.length ? storedHeights[i] : 0;
        }

        this.activeBlocks.clear();
        NBTTagList list = compound.func_150295_c("ActiveBlocks", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound blockTag = list.func_150305_b(i);
            BlockPos pos = new BlockPos(blockTag.func_74762_e("X"), blockTag.func_74762_e("Y"), blockTag.func_74762_e("Z"));
            activeBlocks.add(pos);
            // Locks each restored block again on a server world, so protection resumes after a
            // world unload dropped its keys.
            if (this.field_70170_p != null && !this.field_70170_p.field_72995_K) lockBlock(this.field_70170_p.field_73011_w.getDimension(), pos);
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        compound.func_74768_a("OriginX", origin.func_177958_n());
        compound.func_74768_a("OriginY", origin.func_177956_o());
        compound.func_74768_a("OriginZ", origin.func_177952_p());
        if (ownerId != null) compound.func_186854_a("Owner", ownerId);
        compound.func_74774_a("Facing", (byte) facing.func_176745_a());
        compound.func_74768_a("Phase", phase);
        compound.func_74768_a("PhaseTicks", phaseTicks);
        compound.func_74768_a("BuildStep", buildStep);
        compound.func_74768_a("DecayFrontY", decayFrontY);
        compound.func_74783_a("CurrentHeights", currentHeights);

        NBTTagList list = new NBTTagList();
        for (BlockPos pos : activeBlocks) {
            NBTTagCompound blockTag = new NBTTagCompound();
            blockTag.func_74768_a("X", pos.func_177958_n());
            blockTag.func_74768_a("Y", pos.func_177956_o());
            blockTag.func_74768_a("Z", pos.func_177952_p());
            list.func_74742_a(blockTag);
        }
        compound.func_74782_a("ActiveBlocks", list);
    }

    /**
     * Centre first, then centre+step and centre-step for growing steps; for width 11 this gives 5,
     * 6, 4, 7, 3, 8, 2, 9, 1, 10, 0.
     */
    private static int[] createBuildOrder() {
        int[] order = new int[WIDTH];
        int center = WIDTH / 2;
        int index = 0;
        order[index++] = center;
        int step = 1;
        while (index < WIDTH) {
            int right = center + step;
            int left = center - step;
            if (right < WIDTH) order[index++] = right;
            if (left >= 0 && index < WIDTH) order[index++] = left;
            step++;
        }
        return order;
    }
}
