/*
 * Builds a temporary ice dome around a block position, holds it, then melts it from the top down,
 * tracking each ice block it placed. On the server, a tick-driven phase machine places one layer
 * per tick until five layers exist. It then spends 140 ticks re-setting any placed block that
 * stopped being ice, and finally removes up to five random blocks per tick from a descending front
 * until none remain and the entity removes itself. Each placed block is also put in a static lock
 * set keyed by dimension and packed position, which the static event handlers use to cancel block
 * breaking and to strip the blocks from explosions. Locks are dropped as blocks are cleared, when
 * the entity dies, or when a server world unloads, and are added again when a saved prison is
 * read.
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
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "sre")
public class EntityIcePrison extends Entity {

    private static final IBlockState PRISON_BLOCK = Blocks.field_150432_aD.func_176223_P();
    /**
     * With radius 3 and wall thickness 1, floor and roof are the discs dx² + dz² ≤ 9 (29 columns),
     * and each wall layer is the ring 4 ≤ dx² + dz² ≤ 9 (20 columns).
     */
    private static final int RADIUS = 3;
    private static final int WALL_THICKNESS = 1;
    private static final int OUTER_RADIUS_SQ = RADIUS * RADIUS;
    private static final int INNER_RADIUS_SQ = (RADIUS - WALL_THICKNESS) * (RADIUS - WALL_THICKNESS);
    /**
     * Five layers at y offsets 0 to 4 above the origin; offset 0 is the floor and offset 4 the
     * roof.
     */
    private static final int HEIGHT = RADIUS + 2;
    private static final int HOLD_TICKS = 140;
    /**
     * With both intervals at 1, the post-increment test phaseTicks++ >= 0 holds every tick, so
     * building and decay each advance one step per tick.
     */
    private static final int BUILD_INTERVAL = 1;
    private static final int DECAY_INTERVAL = 1;
    /**
     * Up to 5 blocks are removed per decay step; DECAY_SPREAD widens the candidate band one layer
     * below the front.
     */
    private static final int DECAY_BATCH = 5;
    private static final int DECAY_SPREAD = 1;

    private static final int PHASE_BUILD = 0;
    private static final int PHASE_HOLD = 1;
    private static final int PHASE_DECAY = 2;

    /**
     * Shared by every prison in every dimension; entries are "dimension:packedPos" strings held in
     * a synchronized set.
     */
    private static final Set<String> LOCKED_BLOCKS = Collections.synchronizedSet(new HashSet<>());

    private BlockPos origin = BlockPos.field_177992_a;
    private UUID ownerId;
    private int phase = PHASE_BUILD;
    private int phaseTicks;
    private int buildLayer;
    /**
     * Y offset from the origin of the layer currently being melted; starts at the roof.
     */
    private int decayFrontY = HEIGHT - 1;

    /**
     * Only positions this prison actually set to ice; cells that were blocked at build time never
     * enter, and only tracked cells are repaired, locked or cleared.
     */
    private final Set<BlockPos> activeBlocks = new HashSet<>();

    public EntityIcePrison(World worldIn) {
        super(worldIn);
        // Bounding size of 7 (2 × 3 + 1) wide and 5 tall covers the dome.
        this.func_70105_a(RADIUS * 2 + 1, HEIGHT);
    }

    public EntityIcePrison(World worldIn, EntityPlayer owner, BlockPos center) {
        this(worldIn);
        ownerId = owner.func_110124_au();
        origin = center;
        // Centred on the block's middle in x and z, at the block's bottom y.
        this.func_70107_b(center.func_177958_n() + 0.5D, center.func_177956_o(), center.func_177952_p() + 0.5D);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Every world edit and phase change happens on the server only.
        if (field_70170_p.field_72995_K) return;

        switch (phase) {
            case PHASE_BUILD:
                // Places layer buildLayer, then advances; after offset 4, five ticks in, the phase
                // switches to hold with a reset counter.
                if (phaseTicks++ >= BUILD_INTERVAL - 1) {
                    phaseTicks = 0;
                    buildLayer(buildLayer);
                    buildLayer++;
                    if (buildLayer >= HEIGHT) {
                        phase = PHASE_HOLD;
                        phaseTicks = 0;
                    }
                }
                break;
            case PHASE_HOLD:
                // The front is reset to the roof when decay begins, so melting always starts from
                // the top.
                maintainIntegrity();
                phaseTicks++;
                if (phaseTicks >= HOLD_TICKS) {
                    phase = PHASE_DECAY;
                    phaseTicks = 0;
                    decayFrontY = HEIGHT - 1;
                }
                break;
            case PHASE_DECAY:
                if (phaseTicks++ >= DECAY_INTERVAL - 1) {
                    phaseTicks = 0;
                    decayRandomBlocks();
                    // Also ends the entity at once if nothing could be placed, since
                    // decayRandomBlocks returns on an empty set.
                    if (activeBlocks.isEmpty()) {
                        this.func_70106_y();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void decayRandomBlocks() {
        if (activeBlocks.isEmpty()) return;

        List<BlockPos> candidates = collectDecayCandidates();
        if (candidates.isEmpty()) return;

        // Shuffling with the entity's random source makes each batch a random pick within the
        // band.
        Collections.shuffle(candidates, this.field_70146_Z);
        int removeCount = Math.min(DECAY_BATCH, candidates.size());
        for (int i = 0; i < removeCount; i++) {
            BlockPos pos = candidates.get(i);
            // remove() returns false for a position already gone, so each block is cleared at most
            // once.
            if (activeBlocks.remove(pos)) {
                clearPrisonBlock(pos);
            }
        }

        // Lowers the front while no tracked block lies at or above it, stopping at 0; e.g. once
        // offset 4 is empty, the front drops to 3.
        while (decayFrontY > 0 && !hasActiveAtOrAbove(origin.func_177956_o() + decayFrontY)) {
            decayFrontY--;
        }
    }

    private List<BlockPos> collectDecayCandidates() {
        // Tries the current front, then walks decayFrontY down one layer at a time until a band
        // has blocks; if none do down to 0, all tracked blocks are returned.
        List<BlockPos> candidates = getCandidatesAtFront(decayFrontY);
        if (!candidates.isEmpty()) return candidates;

        while (decayFrontY > 0) {
            decayFrontY--;
            candidates = getCandidatesAtFront(decayFrontY);
            if (!candidates.isEmpty()) return candidates;
        }

        return new ArrayList<>(activeBlocks);
    }

    private List<BlockPos> getCandidatesAtFront(int frontY) {
        List<BlockPos> candidates = new ArrayList<>();
        // The band is the front layer, one layer below it and everything above: front 4 gives minY
        // = origin.y + 3, and fronts 0 and 1 both give origin.y.
        int minY = origin.func_177956_o() + Math.max(0, frontY - DECAY_SPREAD);
        for (BlockPos pos : activeBlocks) {
            if (pos.func_177956_o() >= minY) {
                candidates.add(pos);
            }
        }
        return candidates;
    }

    private boolean hasActiveAtOrAbove(int y) {
        for (BlockPos pos : activeBlocks) {
            if (pos.func_177956_o() >= y) return true;
        }
        return false;
    }

    private void buildLayer(int y) {
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                // Scans the 7×7 square of offsets; isPrisonBlock keeps only dome cells.
                if (isPrisonBlock(dx, dz, y)) {
                    BlockPos pos = origin.func_177982_a(dx, y, dz);
                    placePrisonBlock(pos);
                }
            }
        }
    }

    private void removeLayer(int y) {
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                if (isPrisonBlock(dx, dz, y)) {
                    BlockPos pos = origin.func_177982_a(dx, y, dz);
                    if (activeBlocks.remove(pos)) {
                        clearPrisonBlock(pos);
                    }
                }
            }
        }
    }

    private boolean isPrisonBlock(int dx, int dz, int y) {
        int distanceSq = dx * dx + dz * dz;
        // Example: offset (2, 1) has distanceSq 5, so it is a wall cell on every layer; (1, 1) has
        // 2, so it is floor and roof only; (3, 1) has 10 and is never used.
        if (distanceSq > OUTER_RADIUS_SQ) return false;
        if (y == 0 || y == HEIGHT - 1) return distanceSq <= OUTER_RADIUS_SQ;
        return distanceSq >= INNER_RADIUS_SQ && distanceSq <= OUTER_RADIUS_SQ;
    }

    private void placePrisonBlock(BlockPos pos) {
        // Cells that are already ice are adopted, tracked and later removed; any other
        // non-replaceable, non-air block is left alone and the cell stays open.
        if (!canPlaceAt(pos)) return;
        // Flag 3 notifies neighbours and sends the change to clients.
        field_70170_p.func_180501_a(pos, PRISON_BLOCK, 3);
        activeBlocks.add(pos);
        lockBlock(field_70170_p.field_73011_w.getDimension(), pos);
    }

    private boolean canPlaceAt(BlockPos pos) {
        IBlockState state = field_70170_p.func_180495_p(pos);
        if (state.func_177230_c() == PRISON_BLOCK.func_177230_c()) return true;
        return state.func_185904_a().func_76222_j() || field_70170_p.func_175623_d(pos);
    }

    private void clearPrisonBlock(BlockPos pos) {
        // Always unlocks, but removes the block only if it is still ice, so a different block
        // placed there survives.
        unlockBlock(field_70170_p.field_73011_w.getDimension(), pos);
        if (field_70170_p.func_180495_p(pos).func_177230_c() == PRISON_BLOCK.func_177230_c()) {
            field_70170_p.func_175718_b(2001, pos, Block.func_176210_f(PRISON_BLOCK));
            field_70170_p.func_175698_g(pos);
        }
    }

    private void maintainIntegrity() {
        for (BlockPos pos : activeBlocks) {
            // Any tracked cell that is no longer ice is set back to ice and locked again, whatever
            // replaced it.
            if (field_70170_p.func_180495_p(pos).func_177230_c() != PRISON_BLOCK.func_177230_c()) {
                field_70170_p.func_180501_a(pos, PRISON_BLOCK, 3);
                lockBlock(field_70170_p.field_73011_w.getDimension(), pos);
            }
        }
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

    /**
     * The same position in another dimension gets a different key, because the dimension id
     * prefixes the packed long.
     */
    private static String makeKey(int dimension, BlockPos pos) {
        return dimension + ":" + pos.func_177986_g();
    }

    @SubscribeEvent
    public static void onBreakBlock(BlockEvent.BreakEvent event) {
        // Cancels the break for any locked position in that dimension, whichever prison locked it.
        if (isLocked(event.getWorld().field_73011_w.getDimension(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        int dim = event.getWorld().field_73011_w.getDimension();
        // Removing locked positions from the affected list spares them while the rest of the
        // explosion proceeds.
        event.getAffectedBlocks().removeIf(pos -> isLocked(dim, pos));
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        // Locks belong to the loaded server world; readEntity rebuilds them when it loads again.
        if (event.getWorld().field_72995_K) return;
        // Drops every lock in the unloading dimension, including locks that belong to other
        // prisons there.
        String prefix = event.getWorld().field_73011_w.getDimension() + ":";
        LOCKED_BLOCKS.removeIf(key -> key.startsWith(prefix));
    }

    @Override
    public void func_70106_y() {
        // Clears from a copy after emptying activeBlocks, and only on the server.
        if (!field_70170_p.field_72995_K) {
            Set<BlockPos> toClear = new HashSet<>(activeBlocks);
            activeBlocks.clear();
            for (BlockPos pos : toClear) {
                clearPrisonBlock(pos);
            }
        }
        super.func_70106_y();
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        origin = new BlockPos(
                compound.func_74762_e("OriginX"),
                compound.func_74762_e("OriginY"),
                compound.func_74762_e("OriginZ")
        );
        if (compound.func_186855_b("Owner")) {
            ownerId = compound.func_186857_a("Owner");
        }
        // Missing integer keys read as 0, so a bare compound yields the build phase at layer 0 and
        // origin 0,0,0.
        phase = compound.func_74762_e("Phase");
        phaseTicks = compound.func_74762_e("PhaseTicks");
        buildLayer = compound.func_74762_e("BuildLayer");
        // Without DecayFrontY, a DecayLayer count from the roof converts as max(0, 4 −
        // DecayLayer), e.g. 1 gives 3; with neither key, decay starts at the roof.
        if (compound.func_74764_b("DecayFrontY")) {
            decayFrontY = compound.func_74762_e("DecayFrontY");
        } else if (compound.func_74764_b("DecayLayer")) {
            // Backward compatibility with previous layer-based decay saves.
            decayFrontY = Math.max(0, (HEIGHT - 1) - compound.func_74762_e("DecayLayer"));
        } else {
            decayFrontY = HEIGHT - 1;
        }

        // Cleared first so that reading twice replaces the set rather than merging into it.
        activeBlocks.clear();
        NBTTagList list = compound.func_150295_c("ActiveBlocks", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound blockTag = list.func_150305_b(i);
            BlockPos pos = new BlockPos(
                    blockTag.func_74762_e("X"),
                    blockTag.func_74762_e("Y"),
                    blockTag.func_74762_e("Z")
            );
            activeBlocks.add(pos);
            // Locks are restored only for a server world that is set, so loaded blocks stay
            // protected just as when they were placed.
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

        compound.func_74768_a("Phase", phase);
        compound.func_74768_a("PhaseTicks", phaseTicks);
        compound.func_74768_a("BuildLayer", buildLayer);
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
