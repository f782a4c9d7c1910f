/*
 * Raises a temporary curved wall of one fixed block state in front of a player, running three
 * server-side phases in turn: build, hold and decay. During build, lanes are unlocked two per tick
 * in centre-outward order, and each unlocked lane grows one layer per tick. Hold re-places any
 * missing tracked block for 200 ticks. Decay removes up to eight random blocks per tick from near
 * the top downward, and the entity removes itself once none remain. Every placed block is kept in
 * activeBlocks and in a static lock set keyed by dimension and position; the event handlers use
 * that set to cancel break events and to strip those blocks from explosions. Clients only receive
 * a synced progress value.
 */
package com.telritra.sre.entities.jutsu.steelrelease;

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
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "sre")
public class EntitySteelShieldWall extends Entity {

    /**
     * Checks elsewhere compare only this state's block, not the full state.
     */
    private static final IBlockState WALL_BLOCK = Blocks.field_150339_S.func_176223_P();
    // Per-lane column height and forward offset; the centre lanes are tallest and furthest forward.
    private static final int[] HEIGHT_PROFILE = new int[]{4,5,6,7,8,9,8,7,6,5,4};
    private static final int[] DEPTH_PROFILE = new int[]{0,0,1,1,2,2,2,1,1,0,0};

    /**
     * Eleven lanes, indices 0 to 10; lane 5 is the centre, giving lateral offsets from -5 to +5.
     */
    private static final int WIDTH = HEIGHT_PROFILE.length;
    /**
     * Kept equal to the tallest HEIGHT_PROFILE entry. It sets the hitbox height and the starting
     * decay front.
     */
    private static final int MAX_HEIGHT = 9;
    /**
     * Blocks stacked backward against facing per layer; 1 places only the base position.
     */
    private static final int THICKNESS = 1;
    private static final int COLUMNS_PER_STEP = 2;
    private static final int BUILD_INTERVAL = 1;
    private static final int HOLD_TICKS = 200; // 10s
    private static final int DECAY_INTERVAL = 1;
    /**
     * Upper limit on blocks removed per decay step.
     */
    private static final int DECAY_BATCH = 8;
    /**
     * Layers below the decay front that are also eligible for removal.
     */
    private static final int DECAY_SPREAD = 1;
    /**
     * Must stay declared after WIDTH, because static initialisers run in order and
     * createBuildOrder reads WIDTH.
     */
    private static final int[] BUILD_ORDER = createBuildOrder();

    /**
     * Progress synced to clients, scaled to an integer from 0 to 1000.
     */
    private static final DataParameter<Integer> VISUAL_PROGRESS = EntityDataManager.func_187226_a(EntitySteelShieldWall.class, DataSerializers.field_187192_b);
    private static final int PHASE_BUILD = 0;
    private static final int PHASE_HOLD = 1;
    private static final int PHASE_DECAY = 2;

    /**
     * Static, and therefore shared by every wall in every dimension; keys are built by makeKey.
     */
    private static final Set<String> LOCKED_BLOCKS = Collections.synchronizedSet(new HashSet<>());

    /**
     * Layers counted as built per lane, indexed like HEIGHT_PROFILE.
     */
    private final int[] currentHeights = new int[WIDTH];
    /**
     * Only positions this wall actually placed; decay and removal touch nothing else.
     */
    private final Set<BlockPos> activeBlocks = new HashSet<>();

    private BlockPos origin = BlockPos.field_177992_a;
    private EnumFacing facing = EnumFacing.NORTH;
    private UUID ownerId;
    private int phase = PHASE_BUILD;
    /**
     * Counter reset to 0 on every phase change.
     */
    private int phaseTicks;
    /**
     * How many leading entries of BUILD_ORDER are unlocked.
     */
    private int buildStep;
    /**
     * Height above the origin's y where decay currently works, lowered as upper layers empty.
     */
    private int decayFrontY = MAX_HEIGHT;

    public EntitySteelShieldWall(World worldIn) {
        super(worldIn);
        this.func_70105_a(WIDTH, MAX_HEIGHT);
    }

    public EntitySteelShieldWall(World worldIn, EntityPlayer owner, BlockPos origin, EnumFacing facing) {
        this(worldIn);
        // The owner must be non-null, since it is dereferenced here.
        this.ownerId = owner.func_110124_au();
        this.origin = origin;
        this.facing = facing == null ? EnumFacing.NORTH : facing;
        this.func_70107_b(origin.func_177958_n() + 0.5D, origin.func_177956_o(), origin.func_177952_p() + 0.5D);
    }

    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(VISUAL_PROGRESS, 0);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // All phase logic runs only on the server.
        if (!field_70170_p.field_72995_K) {
            tickServer();
        }
    }

    private void tickServer() {
        switch (phase) {
            case PHASE_BUILD:
                // phaseTicks is reset to 0 each time, so this test passes and build advances on
                // every tick.
                if (phaseTicks++ >= 0) {
                    phaseTicks = 0;

                    // Unlocks up to two lanes per tick: two after tick 1 (lanes 5 and 6), then
                    // four, and all eleven by tick 6.
                    for (int i = 0; i < COLUMNS_PER_STEP && buildStep < BUILD_ORDER.length; i++) {
                        buildStep++;
                    }

                    growColumns();

                    // Both conditions are needed because a lane can be unlocked yet still short.
                    // With this profile, lane 5 (height 9, from tick 1) and lane 0 (height 4, from
                    // tick 6) both finish on tick 9, so hold begins then.
                    if (buildStep >= BUILD_ORDER.length && isBuildComplete()) {
                        phase = PHASE_HOLD;
                        phaseTicks = 0;
                        setVisualProgress(1f);
                        return;
                    }
                }

                setVisualProgress(getBuildProgress());
                break;
            case PHASE_HOLD:
                maintainIntegrity();
                phaseTicks++;
                setVisualProgress(1f);
                // After 200 hold ticks, decay starts with the front reset to the top.
                if (phaseTicks >= HOLD_TICKS) {
                    phase = PHASE_DECAY;
                    phaseTicks = 0;
                    decayFrontY = MAX_HEIGHT;
                }
                break;
            case PHASE_DECAY:
                phaseTicks++;
                if (phaseTicks >= DECAY_INTERVAL) {
                    phaseTicks = 0;
                    decayRandomBlocks();
                    // Checked right after each batch; removal then also clears anything left over.
                    if (activeBlocks.isEmpty()) {
                        this.func_70106_y();
                        return;
                    }
                }
                setVisualProgress(1f);
                break;
            default:
                break;
        }
    }

    private void growColumns() {
        // Heights advance even when placeWallBlock refuses a position, so obstructed spots leave
        // gaps while the build still completes on schedule.
        for (int i = 0; i < buildStep; i++) {
            int lane = BUILD_ORDER[i];
            int targetHeight = HEIGHT_PROFILE[lane];
            int currentHeight = currentHeights[lane];

            if (currentHeight >= targetHeight) {
                continue;
            }

            buildColumnLayer(lane, currentHeight);
            currentHeights[lane] = currentHeight + 1;
        }
    }

    private void buildColumnLayer(int lane, int layerY) {
        EnumFacing perp = facing.func_176746_e();
        // Lane minus 5 moves sideways along perp, and DEPTH_PROFILE moves along facing. For
        // example, the centre lane sits at offset 0, two blocks forward of the origin.
        int lateralOffset = lane - (WIDTH / 2);
        int depthOffset = DEPTH_PROFILE[lane];
        BlockPos base = origin
                .func_177967_a(perp, lateralOffset)
                .func_177967_a(facing, depthOffset)
                .func_177981_b(layerY);

        // The loop index is negated, so extra thickness extends backward from the base.
        for (int t = 0; t < THICKNESS; t++) {
            placeWallBlock(base.func_177967_a(facing, -t));
        }

        // Extra block in front of the top layer of the three centre lanes.
        if (layerY == HEIGHT_PROFILE[lane] - 1 && Math.abs(lateralOffset) <= 1) {
            placeWallBlock(base.func_177972_a(facing));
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
     * The total is 69 for this profile. After tick 1 two layers exist, giving 2/69, about 0.029.
     */
    private float getBuildProgress() {
        int current = 0;
        int total = 0;
        for (int lane = 0; lane < WIDTH; lane++) {
            current += currentHeights[lane];
            total += HEIGHT_PROFILE[lane];
        }
        if (total <= 0) {
            return 1f;
        }
        return MathHelper.func_76131_a((float) current / (float) total, 0f, 1f);
    }

    private void decayRandomBlocks() {
        if (activeBlocks.isEmpty()) {
            return;
        }

        List<BlockPos> candidates = collectDecayCandidates();
        if (candidates.isEmpty()) {
            return;
        }

        // Shuffling with the entity's random source means the first removeCount entries form a
        // random batch.
        Collections.shuffle(candidates, this.field_70146_Z);
        int removeCount = Math.min(DECAY_BATCH, candidates.size());
        for (int i = 0; i < removeCount; i++) {
            BlockPos pos = candidates.get(i);
            if (activeBlocks.remove(pos)) {
                clearWallBlock(pos);
            }
        }

        // The first call removes the two layer-8 blocks (lane 5's top block and its extra front
        // block). No block then remains at relative y 9 or 8, so the front drops from 9 to 7,
        // where lanes 4 and 6 still have blocks.
        while (decayFrontY > 0 && !hasActiveAtOrAbove(origin.func_177956_o() + decayFrontY)) {
            decayFrontY--;
        }
    }

    private List<BlockPos> collectDecayCandidates() {
        List<BlockPos> candidates = new ArrayList<>();
        // With DECAY_SPREAD 1, blocks at the front and one layer below it qualify, along with any
        // survivors higher up.
        int minY = origin.func_177956_o() + Math.max(0, decayFrontY - DECAY_SPREAD);
        for (BlockPos pos : activeBlocks) {
            if (pos.func_177956_o() >= minY) {
                candidates.add(pos);
            }
        }

        if (!candidates.isEmpty()) {
            return candidates;
        }

        // When nothing qualifies, the front is lowered until something does. If even front 0 finds
        // nothing, the last line returns every active block.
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
        // Refused positions are neither placed nor tracked.
        if (!canPlaceAt(pos)) {
            return;
        }
        // Each placed position is recorded and locked under the current dimension.
        field_70170_p.func_180501_a(pos, WALL_BLOCK, 3);
        activeBlocks.add(pos);
        lockBlock(field_70170_p.field_73011_w.getDimension(), pos);
    }

    private boolean canPlaceAt(BlockPos pos) {
        IBlockState state = field_70170_p.func_180495_p(pos);
        // A position already holding the wall block counts as placeable; otherwise it must be
        // replaceable material or air.
        if (state.func_177230_c() == WALL_BLOCK.func_177230_c()) {
            return true;
        }
        return state.func_185904_a().func_76222_j() || field_70170_p.func_175623_d(pos);
    }

    private void clearWallBlock(BlockPos pos) {
        // Unlocks whatever block is there, but removes the block only if it is still the wall
        // block.
        unlockBlock(field_70170_p.field_73011_w.getDimension(), pos);
        if (field_70170_p.func_180495_p(pos).func_177230_c() == WALL_BLOCK.func_177230_c()) {
            field_70170_p.func_175718_b(2001, pos, Block.func_176210_f(WALL_BLOCK));
            field_70170_p.func_175698_g(pos);
        }
    }

    /**
     * Every tracked position not holding the wall block is overwritten and relocked, without the
     * canPlaceAt check used during build.
     */
    private void maintainIntegrity() {
        for (BlockPos pos : activeBlocks) {
            if (field_70170_p.func_180495_p(pos).func_177230_c() != WALL_BLOCK.func_177230_c()) {
                field_70170_p.func_180501_a(pos, WALL_BLOCK, 3);
                lockBlock(field_70170_p.field_73011_w.getDimension(), pos);
            }
        }
    }

    private void setVisualProgress(float progress) {
        // For example, a progress of 0.029 becomes 29; out-of-range values clamp to 0 or 1000.
        int packed = MathHelper.func_76125_a(Math.round(progress * 1000f), 0, 1000);
        this.field_70180_af.func_187227_b(VISUAL_PROGRESS, packed);
    }

    public float getVisualProgress(float partialTicks) {
        // partialTicks is ignored; this returns the last synced value.
        return this.field_70180_af.func_187225_a(VISUAL_PROGRESS) / 1000f;
    }

    public EnumFacing getFacing() {
        return facing;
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
        // The dimension id followed by a colon is the prefix that onWorldUnload matches.
        return dimension + ":" + pos.func_177986_g();
    }

    @SubscribeEvent
    public static void onBreakBlock(BlockEvent.BreakEvent event) {
        if (isLocked(event.getWorld().field_73011_w.getDimension(), event.getPos())) {
            // Cancels break events at any locked position.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        int dim = event.getWorld().field_73011_w.getDimension();
        // Locked positions are dropped from the affected list, so the explosion leaves them
        // standing.
        event.getAffectedBlocks().removeIf(pos -> isLocked(dim, pos));
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        // Client worlds are skipped.
        if (event.getWorld().field_72995_K) {
            return;
        }
        // Locks of an unloaded dimension are dropped; walls lock their blocks again when they load.
        String prefix = event.getWorld().field_73011_w.getDimension() + ":";
        LOCKED_BLOCKS.removeIf(key -> key.startsWith(prefix));
    }

    @Override
    public void func_70106_y() {
        if (!field_70170_p.field_72995_K) {
            // On the server, every remaining wall block is removed whenever the entity dies,
            // whether decay emptied it or something else removed it.
            Set<BlockPos> toClear = new HashSet<>(activeBlocks);
            activeBlocks.clear();
            for (BlockPos pos : toClear) {
                clearWallBlock(pos);
            }
            setVisualProgress(0f);
        }
        super.func_70106_y();
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        // Integer keys absent from the tag read as 0, so a bare tag restarts at build with the
        // origin at zero.
        origin = new BlockPos(compound.func_74762_e("OriginX"), compound.func_74762_e("OriginY"), compound.func_74762_e("OriginZ"));
        if (compound.func_186855_b("Owner")) {
            ownerId = compound.func_186857_a("Owner");
        }
        if (compound.func_74764_b("Facing")) {
            facing = EnumFacing.func_82600_a(compound.func_74771_c("Facing"));
        }
        phase = compound.func_74762_e("Phase");
        phaseTicks = compound.func_74762_e("PhaseTicks");
        buildStep = compound.func_74762_e("BuildStep");
        decayFrontY = compound.func_74764_b("DecayFrontY") ? compound.func_74762_e("DecayFrontY") : MAX_HEIGHT;

        // A shorter stored array leaves the missing lanes at 0; extra entries are ignored.
        int[] storedHeights = compound.func_74759_k("CurrentHeights");
        for (int i = 0; i < WIDTH; i++) {
            currentHeights[i] = (i < storedHeights.length) ? storedHeights[i] : 0;
        }

        activeBlocks.clear();
        NBTTagList list = compound.func_150295_c("ActiveBlocks", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound blockTag = list.func_150305_b(i);
            BlockPos pos = new BlockPos(blockTag.func_74762_e("X"), blockTag.func_74762_e("Y"), blockTag.func_74762_e("Z"));
            activeBlocks.add(pos);
            // Locks are rebuilt on load because the static set is not saved, and only on a server
            // world.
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
        // Facing is stored as its index in a single byte and read back through the same index.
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

    private static int[] createBuildOrder() {
        // Places the centre first, then alternates right and left: {5,6,4,7,3,8,2,9,1,10,0}. The
        // index check on the left side stops an even width from overrunning the array.
        int[] order = new int[WIDTH];
        int center = WIDTH / 2;
        int index = 0;
        order[index++] = center;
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
}
