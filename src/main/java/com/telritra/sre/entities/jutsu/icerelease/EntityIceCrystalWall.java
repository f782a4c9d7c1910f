/*
 * Builds a temporary wall of one block type in front of an origin, then holds it and tears it down
 * on a timer, acting only when field_72995_K is false. The update method moves through three
 * phases: build (columns placed from the centre lane outward), hold (removed blocks are restored),
 * and decay (random batches are removed from the top down until none remain and the entity removes
 * itself). Each instance tracks its own placed positions in activeBlocks. Every instance also adds
 * "dimension:packed position" keys to the shared static LOCKED_BLOCKS set, which the static event
 * handlers use to cancel breaks and spare blocks from explosions. Saving and loading carry the
 * phase counters and the block list, and loading restores the locks.
 */
package com.telritra.sre.entities.jutsu.icerelease;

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
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "sre")
public class EntityIceCrystalWall extends Entity {

    private static final IBlockState WALL_BLOCK = Blocks.field_150403_cj.func_176223_P();

    private static final int WIDTH = 11;
    private static final int THICKNESS = 2;
    private static final int COLUMNS_PER_STEP = 2;
    private static final int BUILD_INTERVAL = 1;
    private static final int HOLD_TICKS = 160;
    private static final int DECAY_INTERVAL = 1;
    private static final int DECAY_BATCH = 8;
    private static final int DECAY_SPREAD = 1;
    private static final int MAX_HEIGHT = 8;
    private static final int PHASE_BUILD = 0;
    private static final int PHASE_HOLD = 1;
    private static final int PHASE_DECAY = 2;
    /**
     * Column height per lane, indexed 0 to WIDTH-1. Lanes 3 to 7 reach at least 6 and so also get
     * shard blocks in buildColumn.
     */
    private static final int[] HEIGHT_PROFILE = new int[]{3, 4, 5, 6, 7, 6, 7, 6, 5, 4, 3};
    /**
     * Shifts each column along facing; the negative ends set the outer lanes one block back from
     * the origin line.
     */
    private static final int[] DEPTH_PROFILE = new int[]{-1, 0, 1, 1, 2, 1, 2, 1, 1, 0, -1};

    /**
     * Lane indices in placement order, centre first: 5, 6, 4, 7, 3, 8, 2, 9, 1, 10, 0.
     */
    private static final int[] BUILD_ORDER = createBuildOrder();
    // Wall positions (dimension:packed pos) protected from breaking and explosions
    private static final Set<String> LOCKED_BLOCKS = Collections.synchronizedSet(new HashSet<>());

    private BlockPos origin = BlockPos.field_177992_a;
    private EnumFacing facing = EnumFacing.NORTH;
    private UUID ownerId;
    private int phase = PHASE_BUILD;
    private int phaseTicks;
    private int buildStep;
    /**
     * Height above origin Y from which decay picks blocks; it only moves down during decay.
     */
    private int decayFrontY = MAX_HEIGHT;

    /**
     * Positions this instance placed, or adopted because they already held the wall block; only
     * these are restored, decayed and saved.
     */
    private final Set<BlockPos> activeBlocks = new HashSet<>();

    public EntityIceCrystalWall(World worldIn) {
        super(worldIn);
        func_70105_a(WIDTH, MAX_HEIGHT);
    }

    public EntityIceCrystalWall(World worldIn, EntityPlayer owner, BlockPos origin, EnumFacing facing) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        this.origin = origin;
        // A null facing falls back to NORTH so buildColumn always has a direction.
        this.facing = facing == null ? EnumFacing.NORTH : facing;
        func_70107_b(origin.func_177958_n() + 0.5D, origin.func_177956_o(), origin.func_177952_p() + 0.5D);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Only the side where field_72995_K is false edits blocks and locks, so the other side
        // never fills activeBlocks.
        if (field_70170_p.field_72995_K) {
            return;
        }

        switch (phase) {
            case PHASE_BUILD:
                // The post-increment compares the old count; with BUILD_INTERVAL 1 this is 0 >= 0
                // on every update, so two lanes go up per update and all 11 take 6 updates.
                if (phaseTicks++ >= BUILD_INTERVAL - 1) {
                    phaseTicks = 0;
                    for (int i = 0; i < COLUMNS_PER_STEP && buildStep < BUILD_ORDER.length; i++) {
                        buildColumn(BUILD_ORDER[buildStep++]);
                    }
                    if (buildStep >= BUILD_ORDER.length) {
                        phase = PHASE_HOLD;
                        phaseTicks = 0;
                    }
                }
                break;
            case PHASE_HOLD:
                // For HOLD_TICKS (160) updates, any tracked position that lost its block is
                // refilled and relocked.
                maintainIntegrity();
                phaseTicks++;
                if (phaseTicks >= HOLD_TICKS) {
                    phase = PHASE_DECAY;
                    phaseTicks = 0;
                    decayFrontY = MAX_HEIGHT;
                }
                break;
            case PHASE_DECAY:
                if (phaseTicks++ >= DECAY_INTERVAL - 1) {
                    phaseTicks = 0;
                    decayRandomBlocks();
                    // The entity removes itself only once decay has emptied the set.
                    if (activeBlocks.isEmpty()) {
                        func_70106_y();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void buildColumn(int lane) {
        EnumFacing perp = facing.func_176746_e();
        // Centres the lanes on the origin: lane 0 gives -5, lane 5 gives 0, lane 10 gives +5.
        int lateralOffset = lane - (WIDTH / 2);
        int depthOffset = DEPTH_PROFILE[lane];
        int height = HEIGHT_PROFILE[lane];

        // For lane 4: 1 block the negative way along perp, 2 blocks forward along facing, height
        // 7.
        BlockPos base = origin.func_177967_a(perp, lateralOffset).func_177967_a(facing, depthOffset);

        // Solid trunk that tapers via varying heights and depth staggering
        for (int y = 0; y < height; y++) {
            for (int t = 0; t < THICKNESS; t++) {
                // The second layer sits one block behind along facing, so each column is THICKNESS
                // (2) deep.
                placeWallBlock(base.func_177967_a(facing, -t).func_177981_b(y));
            }
        }

        // Branching jagged edges to give shards
        if (height >= 6) {
            // A column's shard leans toward its own side; the centre lane goes to the positive
            // side.
            int shardDir = (lateralOffset < 0 ? -1 : 1);
            if (lateralOffset == 0) {
                shardDir = 1;
            }
            // Shards start at the column's top block, one block sideways and one forward. Lane 4
            // (height 7) gets y 6, 7 and 8; lanes 4 to 6 get the third block.
            BlockPos shardBase = base.func_177967_a(perp, shardDir).func_177967_a(facing, 1).func_177981_b(height - 1);
            placeWallBlock(shardBase);
            placeWallBlock(shardBase.func_177984_a());
            if (Math.abs(lateralOffset) <= 1) {
                placeWallBlock(shardBase.func_177981_b(2));
            }
        }
    }

    private void decayRandomBlocks() {
        if (activeBlocks.isEmpty()) {
            return;
        }

        List<BlockPos> candidates = collectDecayCandidates();
        if (candidates.isEmpty()) {
            return;
        }

        // Shuffling with the entity's field_70146_Z and taking the first DECAY_BATCH (8) picks
        // blocks at random from the top band.
        Collections.shuffle(candidates, field_70146_Z);
        int removeCount = Math.min(DECAY_BATCH, candidates.size());
        for (int i = 0; i < removeCount; i++) {
            BlockPos pos = candidates.get(i);
            if (activeBlocks.remove(pos)) {
                clearWallBlock(pos);
            }
        }

        // Drops the front past empty layers. If the highest remaining block is at origin Y + 5,
        // the front falls from 8 to 5.
        while (decayFrontY > 0 && !hasActiveAtOrAbove(origin.func_177956_o() + decayFrontY)) {
            decayFrontY--;
        }
    }

    private List<BlockPos> collectDecayCandidates() {
        List<BlockPos> candidates = new ArrayList<>();
        // With DECAY_SPREAD 1 the band is two layers deep: a front of 8 accepts blocks at origin Y
        // + 7 and above.
        int minY = origin.func_177956_o() + Math.max(0, decayFrontY - DECAY_SPREAD);
        for (BlockPos pos : activeBlocks) {
            if (pos.func_177956_o() >= minY) {
                candidates.add(pos);
            }
        }
        if (!candidates.isEmpty()) {
            return candidates;
        }

        // Fallback: lower the front until some blocks fall within range.
        while (decayFrontY > 0) {
            decayFrontY--;
            minY = origin.func_177956_o() + Math.max(0, decayFrontY - DECAY_SPREAD);
            for (BlockPos pos : activeBlocks) {
                if (pos.func_177956_o() >= minY) {
                    candidates.add(pos);
                }
            }
            if (!candidates.isEmpty()) {
                return candidates;
            }
        }

        // Reached only if no tracked block lies at or above origin Y, so any remaining block can
        // still be removed and decay can end.
        return new ArrayList<>(activeBlocks);
    }

    private boolean hasActiveAtOrAbove(int y) {
        for (BlockPos pos : activeBlocks) {
            if (pos.func_177956_o() >= y) {
                return true;
            }
        }
        return false;
    }

    private void placeWallBlock(BlockPos pos) {
        // Rejected positions are neither tracked nor locked, so the wall simply has a gap there.
        if (!canPlaceAt(pos)) {
            return;
        }
        field_70170_p.func_180501_a(pos, WALL_BLOCK, 3);
        activeBlocks.add(pos);
        lockBlock(field_70170_p.field_73011_w.getDimension(), pos);
    }

    private boolean canPlaceAt(BlockPos pos) {
        IBlockState state = field_70170_p.func_180495_p(pos);
        // An existing wall block counts as placeable, which also makes this wall adopt it and
        // later remove it.
        if (state.func_177230_c() == WALL_BLOCK.func_177230_c()) {
            return true;
        }
        return state.func_185904_a().func_76222_j() || field_70170_p.func_175623_d(pos);
    }

    private void clearWallBlock(BlockPos pos) {
        // The lock is dropped first in every case. The removal effect and block clear happen only
        // if the wall block is still present, so other blocks placed there are left in place.
        unlockBlock(field_70170_p.field_73011_w.getDimension(), pos);
        if (field_70170_p.func_180495_p(pos).func_177230_c() == WALL_BLOCK.func_177230_c()) {
            field_70170_p.func_175718_b(2001, pos, Block.func_176210_f(WALL_BLOCK));
            field_70170_p.func_175698_g(pos);
        }
    }

    private void maintainIntegrity() {
        for (BlockPos pos : activeBlocks) {
            // The block is restored without canPlaceAt, so whatever replaced it is overwritten.
            if (field_70170_p.func_180495_p(pos).func_177230_c() != WALL_BLOCK.func_177230_c()) {
                field_70170_p.func_180501_a(pos, WALL_BLOCK, 3);
                lockBlock(field_70170_p.field_73011_w.getDimension(), pos);
            }
        }
    }

    private static int[] createBuildOrder() {
        int[] order = new int[WIDTH];
        int center = WIDTH / 2;
        int index = 0;
        order[index++] = center;
        // Each step adds the right lane, then the left lane, until all WIDTH slots are filled.
        for (int step = 1; index < WIDTH; step++) {
            int right = center + step;
            int left = center - step;
            if (right < WIDTH) {
                order[index++] = right;
            }
            if (left >= 0 && index < WIDTH) {
                order[index++] = left;
            }
        }
        return order;
    }

    private static void lockBlock(int dimension, BlockPos pos) {
        LOCKED_BLOCKS.add(makeKey(dimension, pos));
    }

    private static void unlockBlock(int dimension, BlockPos pos) {
        LOCKED_BLOCKS.remove(makeKey(dimension, pos));
    }

    private static boolean isLocked(int dimension, BlockPos pos) {
        return LOCKED_BLOCKS.contains(makeKey(dimension, pos));
    }

    private static String makeKey(int dimension, BlockPos pos) {
        // Keys depend only on dimension and position, so two walls sharing a block share one key,
        // and either one unlocking frees it.
        return dimension + ":" + pos.func_177986_g();
    }

    @SubscribeEvent
    public static void onBreakBlock(BlockEvent.BreakEvent event) {
        // Cancels breaks of any locked position no matter who breaks it; clearWallBlock unlocks
        // before clearing, so its own removal is not in the set.
        if (isLocked(event.getWorld().field_73011_w.getDimension(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        int dim = event.getWorld().field_73011_w.getDimension();
        // Removing locked positions from the affected list leaves them standing while the rest of
        // the explosion still applies.
        event.getAffectedBlocks().removeIf(pos -> isLocked(dim, pos));
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        // Locks belong to the loaded server world; readEntity rebuilds them when it loads again.
        if (event.getWorld().field_72995_K) {
            return;
        }
        // The ":" in the prefix keeps dimension 1 from matching keys of dimension 10 or -1.
        String prefix = event.getWorld().field_73011_w.getDimension() + ":";
        LOCKED_BLOCKS.removeIf(key -> key.startsWith(prefix));
    }

    @Override
    public void func_70106_y() {
        if (!field_70170_p.field_72995_K) {
            // The set is emptied before the blocks are cleared, so this instance holds no
            // positions afterward.
            Set<BlockPos> toClear = new HashSet<>(activeBlocks);
            activeBlocks.clear();
            for (BlockPos pos : toClear) {
                clearWallBlock(pos);
            }
        }
        super.func_70106_y();
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        origin = new BlockPos(compound.func_74762_e("OriginX"), compound.func_74762_e("OriginY"),
                compound.func_74762_e("OriginZ"));
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        if (compound.func_74764_b("Facing")) {
            facing = EnumFacing.func_82600_a(compound.func_74771_c("Facing"));
        }
        phase = compound.func_74762_e("Phase");
        phaseTicks = compound.func_74762_e("PhaseTicks");
        buildStep = compound.func_74762_e("BuildStep");
        // Older saves without DecayFrontY start decay from the top.
        decayFrontY = compound.func_74764_b("DecayFrontY") ? compound.func_74762_e("DecayFrontY") : MAX_HEIGHT;
        activeBlocks.clear();
        NBTTagList list = compound.func_150295_c("ActiveBlocks", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound blockTag = list.func_150305_b(i);
            BlockPos pos = new BlockPos(blockTag.func_74762_e("X"), blockTag.func_74762_e("Y"), blockTag.func_74762_e("Z"));
            activeBlocks.add(pos);
            // Locks are rebuilt only when a world is present and field_72995_K is false.
            if (field_70170_p != null && !field_70170_p.field_72995_K) {
                lockBlock(field_70170_p.field_73011_w.getDimension(), pos);
            }
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        compound.func_74768_a("OriginX", origin.func_177958_n());
        compound.func_74768_a("OriginY", origin.func_177956_o());
        compound.func_74768_a("OriginZ", origin.func_177952_p());
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }
        // Facing is stored as its byte index and read back through the same index in the load
        // method.
        compound.func_74774_a("Facing", (byte) facing.func_176745_a());
        compound.func_74768_a("Phase", phase);
        compound.func_74768_a("PhaseTicks", phaseTicks);
        compound.func_74768_a("BuildStep", buildStep);
        compound.func_74768_a("DecayFrontY", decayFrontY);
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
}
