/*
 * Turns the exposed surface blocks in a 15-block circle around its owner into DOMAIN_BLOCK for 25
 * seconds, attacks enemies inside, then puts the original blocks back. The server-side tick runs a
 * fixed sequence: prepareBuildQueue collects and shuffles candidate positions once, and
 * processBuildProgress converts them in paced batches. The active phase then slows enemies and
 * spawns EntitySteelBladeCluster and EntitySteelProjectile attacks. From tick 470, startDecay and
 * processDecayProgress restore blocks until the entity removes itself. transformedBlocks is the
 * record of changed positions and their original state ids; it is saved to NBT and emptied by the
 * removal override, while a static lock set shared by all instances lets the event handlers
 * protect converted blocks.
 */
package com.telritra.sre.entities.jutsu.steelrelease;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "sre")
public class EntitySteelDomain extends Entity {
    /**
     * Default state placed at every transformed position; its block also serves as the marker that
     * restoreBlock and maintainSteelSurface check for.
     */
    private static final IBlockState DOMAIN_BLOCK = Blocks.field_150339_S.func_176223_P();

    private static final int RADIUS = 15;
    /**
     * 500 ticks in total; decay begins at DOMAIN_DURATION_TICKS - FADE_TICKS, that is tick 470, so
     * the last 30 ticks restore blocks.
     */
    private static final int DOMAIN_DURATION_TICKS = 20 * 25;
    /**
     * Build pacing aims to finish within this many ticks, and both visual curves ramp up over the
     * same span.
     */
    private static final int GROW_TICKS = 30;
    private static final int FADE_TICKS = 30;
    private static final int SPIKE_INTERVAL = 14;
    private static final int WEAPON_INTERVAL = 10;
    private static final int SLOW_INTERVAL = 10;
    /**
     * Upper bound on queued plus already transformed positions; prepareBuildQueue stops scanning
     * once the sum reaches it.
     */
    private static final int MAX_TRANSFORMED_BLOCKS = 3200;
    /**
     * The scan covers origin y minus 4 up to origin y plus 7, so with origin y 64 it checks
     * heights 60 to 71.
     */
    private static final int VERTICAL_SCAN_DOWN = 4;
    private static final int VERTICAL_SCAN_UP = 7;
    /**
     * Floor on blocks handled per tick in both build and decay, so small queues finish in a few
     * ticks instead of being spread thin.
     */
    private static final int MIN_BLOCK_BATCH = 28;
    /**
     * Keys come from makeKey; the set is static so the static event handlers can consult it, which
     * means every domain in every dimension shares it.
     */
    private static final Set<String> LOCKED_BLOCKS = Collections.synchronizedSet(new HashSet<>());

    /**
     * Position to original state id; restoreBlock uses the id to put the old block back, and the
     * keys also seed the decay queue and the NBT list.
     */
    private final Map<BlockPos, Integer> transformedBlocks = new HashMap<>();
    /**
     * Positions still to convert; buildCursor marks the next one, so the list is walked in place
     * rather than shrunk.
     */
    private final List<BlockPos> buildQueue = new ArrayList<>();
    /**
     * Positions still to restore, walked with decayCursor in the same way as the build queue.
     */
    private final List<BlockPos> decayQueue = new ArrayList<>();

    private UUID ownerId;
    private BlockPos origin = BlockPos.field_177992_a;
    private int lifeTicks;
    private int buildCursor;
    private int decayCursor;
    private boolean buildPrepared;
    private boolean decayStarted;

    /**
     * Sized to the full 30-block diameter and 8 blocks high; origin keeps BlockPos.field_177992_a
     * and ownerId stays null until the other constructor or the NBT read sets them.
     */
    public EntitySteelDomain(World worldIn) {
        super(worldIn);
        func_70105_a(RADIUS * 2.0F, 8.0F);
        this.field_70145_X = true;
        func_189654_d(true);
    }

    /**
     * Anchors the domain at the block containing the owner; only the UUID is kept, and getOwner
     * looks the player up again whenever it is needed.
     */
    public EntitySteelDomain(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        this.origin = new BlockPos(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
        func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
    }

    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        // lifeTicks advances on both sides because the visual curves read it; everything after the
        // early return runs on the server only.
        super.func_70071_h_();
        this.lifeTicks++;
        if (this.field_70170_p.field_72995_K) return;

        // Runs once; after an NBT load with BuildPrepared set it is skipped, and the empty build
        // queue then counts as finished.
        if (!this.buildPrepared)
            prepareBuildQueue();

        processBuildProgress();

        if (!this.decayStarted && this.lifeTicks >= DOMAIN_DURATION_TICKS - FADE_TICKS)
            startDecay();

        if (this.decayStarted)
            processDecayProgress();

        // Attacks and upkeep run only between the end of building and the start of decay; with
        // intervals 10 and 14, slow and weapons fire together every 10 ticks and all three
        // coincide every 70.
        if (this.buildCursor >= this.buildQueue.size() && !this.decayStarted) {
            if (this.lifeTicks % SLOW_INTERVAL == 0)
                applySlowToEnemies();

            if (this.lifeTicks % SPIKE_INTERVAL == 0)
                spawnDomainSpikes();

            if (this.lifeTicks % WEAPON_INTERVAL == 0)
                spawnDomainWeapons();

            maintainSteelSurface();
        }

        // At tick 500 the entity is removed unless decay still has positions left, in which case
        // removal waits for the cursor to reach the end. After a load with DecayStarted set, the
        // decay queue is empty, so removal comes on the first tick at or past 500 and the override
        // restores the remaining blocks.
        if (this.lifeTicks >= DOMAIN_DURATION_TICKS && (!this.decayStarted || this.decayCursor >= this.decayQueue.size()))
            func_70106_y();
    }

    /**
     * Keeps only columns with dx*dx + dz*dz <= 225, then heights clamped to 1 and world height
     * minus 2. Positions already in transformedBlocks are skipped, so a rerun after loading does
     * not queue them twice.
     */
    private void prepareBuildQueue() {
        this.buildQueue.clear();

        int rSq = RADIUS * RADIUS;
        int minX = this.origin.func_177958_n() - RADIUS;
        int maxX = this.origin.func_177958_n() + RADIUS;
        int minZ = this.origin.func_177952_p() - RADIUS;
        int maxZ = this.origin.func_177952_p() + RADIUS;
        int minY = Math.max(1, this.origin.func_177956_o() - VERTICAL_SCAN_DOWN);
        int maxY = Math.min(this.field_70170_p.func_72940_L() - 2, this.origin.func_177956_o() + VERTICAL_SCAN_UP);

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                int dx = x - this.origin.func_177958_n();
                int dz = z - this.origin.func_177952_p();
                if (dx * dx + dz * dz > rSq)
                    continue;

                for (int y = minY; y <= maxY; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!isExposedSurface(pos) || this.transformedBlocks.containsKey(pos))
                        continue;

                    this.buildQueue.add(pos);
                    // The cap counts blocks already transformed, so a rerun with 3000 tracked
                    // blocks adds at most 200. The early exit still shuffles, so conversion order
                    // stays random even though the kept positions come from the first columns
                    // scanned.
                    if (this.buildQueue.size() + this.transformedBlocks.size() >= MAX_TRANSFORMED_BLOCKS) {
                        this.buildPrepared = true;
                        Collections.shuffle(this.buildQueue, this.field_70146_Z);
                        return;
                    }
                }
            }
        }

        // Shuffling makes the steel appear scattered across the circle instead of sweeping column
        // by column.
        Collections.shuffle(this.buildQueue, this.field_70146_Z);
        this.buildPrepared = true;
    }

    /**
     * A transformable block counts as surface when at least one neighbour is air.
     */
    private boolean isExposedSurface(BlockPos pos) {
        IBlockState state = this.field_70170_p.func_180495_p(pos);
        Block block = state.func_177230_c();
        if (!canTransform(state, pos)) return false;
        if (block == DOMAIN_BLOCK.func_177230_c())
            return false;

        // Any of the six neighbours being air qualifies, so fully buried blocks are never queued.
        for (EnumFacing face : EnumFacing.values()) {
            if (this.field_70170_p.func_175623_d(pos.func_177972_a(face)))
                return true;
        }
        return false;
    }

    /**
     * Exclude air, bedrock, barriers, the domain block itself, liquids, tile entities
     * and blocks that are unbreakable or harder than 60.
     */
    private boolean canTransform(IBlockState state, BlockPos pos) {
        Block block = state.func_177230_c();
        if (block == Blocks.field_150350_a
                || block == Blocks.field_150357_h
                || block == Blocks.field_180401_cv
                || block == DOMAIN_BLOCK.func_177230_c())
            return false;

        if (state.func_185904_a().func_76224_d() || this.field_70170_p.func_175625_s(pos) != null)
            return false;

        float hardness = state.func_185887_b(this.field_70170_p, pos);
        return hardness >= 0.0F && hardness <= 60.0F;
    }

    /**
     * Transform a batch per tick, spreading the work over the grow duration.
     */
    private void processBuildProgress() {
        // Spreads what is left over the remaining grow ticks. Example: at lifeTicks 1 with 1500
        // queued, remainingTicks is 30 and the batch is ceil(1500/30)=50; with 300 queued, the
        // computed 10 is raised to 28. From tick 30 on, remainingTicks is 1, so any remainder is
        // converted in one tick.
        if (this.buildCursor >= this.buildQueue.size())
            return;

        int remaining = this.buildQueue.size() - this.buildCursor;
        int remainingTicks = Math.max(1, GROW_TICKS - Math.min(this.lifeTicks, GROW_TICKS) + 1);
        int batch = Math.max(MIN_BLOCK_BATCH, (int) Math.ceil(remaining / (double) remainingTicks));

        for (int i = 0; i < batch && this.buildCursor < this.buildQueue.size(); i++)
            replaceWithSteel(this.buildQueue.get(this.buildCursor++));
    }

    /**
     * Rechecks the live block, because the queue was filled earlier and the world may have changed
     * since.
     */
    private void replaceWithSteel(BlockPos pos) {
        if (this.transformedBlocks.containsKey(pos))
            return;

        IBlockState current = this.field_70170_p.func_180495_p(pos);
        if (!canTransform(current, pos))
            return;

        // The id from Block.func_176210_f is stored before overwriting, and restoreBlock turns it
        // back into a state with Block.func_176220_d; flag 3 notifies neighbours and sends the
        // change to clients.
        this.transformedBlocks.put(pos, Block.func_176210_f(current));
        this.field_70170_p.func_180501_a(pos, DOMAIN_BLOCK, 3);
        lockBlock(this.field_70170_p.field_73011_w.getDimension(), pos);
    }

    /**
     * Snapshots the keys present now, so a block converted after this call is not queued and is
     * only restored by the removal override.
     */
    private void startDecay() {
        this.decayStarted = true;
        this.decayQueue.clear();
        this.decayQueue.addAll(this.transformedBlocks.keySet());
        Collections.shuffle(this.decayQueue, this.field_70146_Z);
        this.decayCursor = 0;
    }

    /**
     * Restore the original blocks in the same paced manner as the build phase.
     */
    private void processDecayProgress() {
        if (this.decayCursor >= this.decayQueue.size())
            return;

        int remaining = this.decayQueue.size() - this.decayCursor;
        int elapsedDecay = Math.max(0, this.lifeTicks - (DOMAIN_DURATION_TICKS - FADE_TICKS));
        int remainingTicks = Math.max(1, FADE_TICKS - elapsedDecay + 1);
        int batch = Math.max(MIN_BLOCK_BATCH, (int) Math.ceil(remaining / (double) remainingTicks));

        for (int i = 0; i < batch && this.decayCursor < this.decayQueue.size(); i++)
            restoreBlock(this.decayQueue.get(this.decayCursor++));
    }

    /**
     * The lock is dropped even when the position was not tracked. The saved state goes back only
     * if the domain block is still there, so a block placed by something else meanwhile is left
     * alone.
     */
    private void restoreBlock(BlockPos pos) {
        Integer stateId = this.transformedBlocks.remove(pos);
        unlockBlock(this.field_70170_p.field_73011_w.getDimension(), pos);

        if (stateId == null)
            return;

        if (this.field_70170_p.func_180495_p(pos).func_177230_c() == DOMAIN_BLOCK.func_177230_c())
            this.field_70170_p.func_180501_a(pos, Block.func_176220_d(stateId), 3);
    }

    /**
     * Once per second during the active phase, puts DOMAIN_BLOCK back at any tracked position now
     * holding something else and locks it again; the stored original id is left unchanged.
     */
    private void maintainSteelSurface() {
        if (this.lifeTicks % 20 != 0)
            return;

        for (BlockPos pos : this.transformedBlocks.keySet()) {
            if (this.field_70170_p.func_180495_p(pos).func_177230_c() == DOMAIN_BLOCK.func_177230_c())
                continue;

            this.field_70170_p.func_180501_a(pos, DOMAIN_BLOCK, 3);
            lockBlock(this.field_70170_p.field_73011_w.getDimension(), pos);
        }
    }

    /**
     * The effect lasts 40 ticks at amplifier 2 and is reapplied every 10 ticks, so enemies keep it
     * as long as they stay inside.
     */
    private void applySlowToEnemies() {
        List<EntityLivingBase> targets = getEnemiesInDomain();
        for (EntityLivingBase target : targets) {
            target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 40, 2, false, true));
        }
    }

    /**
     * Does nothing while getOwner returns null, since every cluster is created with the owner.
     */
    private void spawnDomainSpikes() {
        EntityPlayer owner = getOwner();
        if (owner == null)
            return;

        List<EntityLivingBase> targets = getEnemiesInDomain();
        if (!targets.isEmpty()) {
            // Up to three random enemies each get a cluster at the cell findBuildableAir picks
            // from their feet, with 12.0F and a random factor from 0.92 to 1.27.
            Collections.shuffle(targets, this.field_70146_Z);
            int count = Math.min(3, targets.size());
            for (int i = 0; i < count; i++) {
                EntityLivingBase target = targets.get(i);
                BlockPos pos = findBuildableAir(new BlockPos(target.field_70165_t, target.field_70163_u, target.field_70161_v));
                this.field_70170_p.func_72838_d(
                        new EntitySteelBladeCluster(this.field_70170_p, owner, pos, 12.0F, 0.92F + this.field_70146_Z.nextFloat() * 0.35F, 0)
                );
            }
            return;
        }

        // With no enemies, makes two attempts at random surface spots, skipping any attempt where
        // findRandomSurfaceInDomain gives up.
        for (int i = 0; i < 2; i++) {
            BlockPos pos = findRandomSurfaceInDomain();
            if (pos == null)
                continue;
            this.field_70170_p.func_72838_d(new EntitySteelBladeCluster(this.field_70170_p, owner, pos, 10.0F, 0.85F + this.field_70146_Z.nextFloat() * 0.25F, 0));
        }
    }

    /**
     * Fires at most two projectiles per call, at the enemies closest to the owner by squared
     * distance.
     */
    private void spawnDomainWeapons() {
        EntityPlayer owner = getOwner();
        if (owner == null)
            return;

        List<EntityLivingBase> targets = getEnemiesInDomain();
        if (targets.isEmpty())
            return;

        Collections.sort(targets, (a, b) -> Double.compare(a.func_70068_e(owner), b.func_70068_e(owner)));
        int shots = Math.min(2, targets.size());
        Vec3d forgePoint = resolveForgePoint(owner);
        for (int i = 0; i < shots; i++) {
            EntityLivingBase target = targets.get(i);
            Vec3d originPoint = forgePoint;
            // The second shot starts 1.2 blocks away horizontally in a random direction and up to
            // 0.225 above or below, so the two shots do not start from the same spot.
            if (i > 0) {
                double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
                originPoint = originPoint.func_72441_c(Math.cos(angle) * 1.2D, (this.field_70146_Z.nextDouble() - 0.5D) * 0.45D, Math.sin(angle) * 1.2D);
            }

            EntitySteelProjectile projectile = new EntitySteelProjectile(this.field_70170_p, owner, 9.5F);
            projectile.func_70107_b(originPoint.field_72450_a, originPoint.field_72448_b, originPoint.field_72449_c);
            double dx = target.field_70165_t - originPoint.field_72450_a;
            // Aims at 55 percent of the target's height above the bottom of its bounding box
            // rather than at its feet.
            double dy = (target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.55D) - originPoint.field_72448_b;
            double dz = target.field_70161_v - originPoint.field_72449_c;
            projectile.func_70186_c(dx, dy, dz, 3.6F, 0.12F);
            this.field_70170_p.func_72838_d(projectile);
        }
    }

    /**
     * Picks where projectiles appear: where the owner's gaze meets a block within 15, pushed 0.24
     * out of the hit face, or otherwise 12 blocks along the gaze. The point is then held inside
     * the domain, horizontally within 14.1 of the origin centre and vertically between origin y
     * minus 1 and plus 5.5.
     */
    private Vec3d resolveForgePoint(EntityPlayer owner) {
        Vec3d start = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);
        Vec3d look = owner.func_70040_Z().func_72432_b();
        Vec3d end = start.func_178787_e(look.func_186678_a(RADIUS));
        RayTraceResult result = this.field_70170_p.func_147447_a(start, end, false, true, false);

        Vec3d point;
        if (result != null && result.field_72313_a == RayTraceResult.Type.BLOCK) {
            point = result.field_72307_f.func_178787_e(new Vec3d(
                    result.field_178784_b.func_82601_c(),
                    result.field_178784_b.func_96559_d(),
                    result.field_178784_b.func_82599_e()).func_186678_a(0.24D));
        } else {
            point = start.func_178787_e(look.func_186678_a(Math.min(12.0D, RADIUS - 1.0D)));
        }

        Vec3d center = new Vec3d(this.origin.func_177958_n() + 0.5D, this.origin.func_177956_o() + 0.8D, this.origin.func_177952_p() + 0.5D);
        Vec3d delta = point.func_178788_d(center);
        double max = RADIUS - 0.9D;
        // The point is pulled back along its own horizontal direction. Example: a point 20 east of
        // the centre moves to 14.1 east and keeps its height before the vertical clamp.
        if (delta.field_72450_a * delta.field_72450_a + delta.field_72449_c * delta.field_72449_c > max * max) {
            Vec3d flat = new Vec3d(delta.field_72450_a, 0.0D, delta.field_72449_c).func_72432_b().func_186678_a(max);
            point = new Vec3d(center.field_72450_a + flat.field_72450_a, point.field_72448_b, center.field_72449_c + flat.field_72449_c);
        }

        double minY = this.origin.func_177956_o() - 1.0D;
        double maxY = this.origin.func_177956_o() + 5.5D;
        double clampedY = MathHelper.func_151237_a(point.field_72448_b, minY, maxY);
        return new Vec3d(point.field_72450_a, clampedY, point.field_72449_c);
    }

    /**
     * Samples a random column within 14 blocks of the origin, starts from the world's reported top
     * there and lets findBuildableAir settle on air; returns null after 20 failed tries.
     */
    private BlockPos findRandomSurfaceInDomain() {
        for (int i = 0; i < 20; i++) {
            double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
            double dist = this.field_70146_Z.nextDouble() * (RADIUS - 1.0D);
            int x = MathHelper.func_76128_c(this.origin.func_177958_n() + Math.cos(angle) * dist);
            int z = MathHelper.func_76128_c(this.origin.func_177952_p() + Math.sin(angle) * dist);
            BlockPos top = this.field_70170_p.func_175645_m(new BlockPos(x, 0, z)).func_177977_b();
            BlockPos place = findBuildableAir(top.func_177984_a());
            if (isInsideDomain(place) && this.field_70170_p.func_175623_d(place))
                return place;
        }
        return null;
    }

    /**
     * Drops through air until the block below is not air, then climbs through non-air until it
     * reaches air, bounded by y 1 and world height minus 2. Example: an anchor 3 blocks above flat
     * ground comes down 3, and an anchor buried in stone climbs to the first air above. At the
     * upper bound the result may still be solid.
     */
    private BlockPos findBuildableAir(BlockPos anchor) {
        int minY = 1;
        int maxY = Math.max(minY + 1, this.field_70170_p.func_72940_L() - 2);

        int y = MathHelper.func_76125_a(anchor.func_177956_o(), minY, maxY);
        BlockPos cursor = new BlockPos(anchor.func_177958_n(), y, anchor.func_177952_p());

        while (cursor.func_177956_o() > minY && this.field_70170_p.func_175623_d(cursor.func_177977_b()))
            cursor = cursor.func_177977_b();

        while (cursor.func_177956_o() < maxY && !this.field_70170_p.func_175623_d(cursor))
            cursor = cursor.func_177984_a();

        return cursor;
    }

    /**
     * The box reaches 15 blocks sideways and 5 up and down from the origin block, and only living
     * candidates pass. The owner and anything whose block position lies outside the circle are
     * dropped; every other living entity counts, including other players.
     */
    private List<EntityLivingBase> getEnemiesInDomain() {
        List<EntityLivingBase> result = new ArrayList<>();
        AxisAlignedBB area = new AxisAlignedBB(this.origin)
                .func_72314_b(RADIUS, 5.0D, RADIUS);
        List<EntityLivingBase> entities = this.field_70170_p.func_175647_a(EntityLivingBase.class, area,
                candidate -> candidate.func_70089_S());

        for (EntityLivingBase entity : entities) {
            if ((this.ownerId != null && this.ownerId.equals(entity.func_110124_au())) || !isInsideDomain(entity.func_180425_c())) {
                continue;
            }
            result.add(entity);
        }
        return result;
    }

    /**
     * Ignores height, so the test is a vertical cylinder of radius 15 in block coordinates.
     */
    private boolean isInsideDomain(BlockPos pos) {
        int dx = pos.func_177958_n() - this.origin.func_177958_n();
        int dz = pos.func_177952_p() - this.origin.func_177952_p();
        return dx * dx + dz * dz <= RADIUS * RADIUS;
    }

    /**
     * Returns false whenever ownerId is unset, whatever the argument.
     */
    public boolean isOwnedBy(UUID uuid) {
        return this.ownerId != null && this.ownerId.equals(uuid);
    }

    /**
     * Smooth client radius curve for visual ring expansion.
     */
    public float getVisualRadius(float partialTicks) {
        float ticks = this.lifeTicks + partialTicks;
        float grow = MathHelper.func_76131_a(ticks / GROW_TICKS, 0.0F, 1.0F);
        if (ticks > DOMAIN_DURATION_TICKS - FADE_TICKS) {
            float fade = MathHelper.func_76131_a((ticks - (DOMAIN_DURATION_TICKS - FADE_TICKS)) / (float) FADE_TICKS, 0.0F, 1.0F);
            return RADIUS * (grow * (1.0F - fade * 0.25F));
        }
        return RADIUS * grow;
    }

    /**
     * Rises from 0 to 1 over the grow ticks and falls back to 0 across the fade window, reaching
     * zero at tick 500.
     */
    public float getVisualAlpha(float partialTicks) {
        float ticks = this.lifeTicks + partialTicks;
        float alpha = MathHelper.func_76131_a(ticks / GROW_TICKS, 0.0F, 1.0F);
        if (ticks > DOMAIN_DURATION_TICKS - FADE_TICKS) {
            float fade = MathHelper.func_76131_a((ticks - (DOMAIN_DURATION_TICKS - FADE_TICKS)) / (float) FADE_TICKS, 0.0F, 1.0F);
            alpha *= (1.0F - fade);
        }
        return alpha;
    }

    public int getDomainRadius() {
        return RADIUS;
    }

    /**
     * Resolves the UUID in this entity's world on each call; returns null when unset or when no
     * such player is found there.
     */
    private EntityPlayer getOwner() {
        return this.ownerId == null ? null : this.field_70170_p.func_152378_a(this.ownerId);
    }

    @Override
    public void func_70106_y() {
        // On the server, every still-tracked block is restored at once whatever the decay
        // progress, so early removal leaves no steel behind. The keys are copied first because
        // restoreBlock removes entries during the loop.
        if (!this.field_70170_p.field_72995_K) {
            for (BlockPos pos : new ArrayList<>(this.transformedBlocks.keySet()))
                restoreBlock(pos);
            this.buildQueue.clear();
            this.decayQueue.clear();
        }
        super.func_70106_y();
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    public boolean func_70104_M() {
        return false;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        // Queues and cursors are not saved, so they are reset below; the phase flags decide
        // whether the empty queues count as finished.
        this.origin = new BlockPos(compound.func_74762_e("OriginX"), compound.func_74762_e("OriginY"), compound.func_74762_e("OriginZ"));
        if (compound.func_186855_b("Owner"))
            this.ownerId = compound.func_186857_a("Owner");
        this.lifeTicks = compound.func_74762_e("LifeTicks");
        this.buildPrepared = compound.func_74767_n("BuildPrepared");
        this.decayStarted = compound.func_74767_n("DecayStarted");

        this.transformedBlocks.clear();
        NBTTagList list = compound.func_150295_c("TransformedBlocks", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound tag = list.func_150305_b(i);
            BlockPos pos = new BlockPos(tag.func_74762_e("X"), tag.func_74762_e("Y"), tag.func_74762_e("Z"));
            int stateId = tag.func_74762_e("StateId");
            this.transformedBlocks.put(pos, stateId);
            // Locks are registered again because onWorldUnload dropped them; this is skipped when
            // there is no world or on the client.
            if (this.field_70170_p != null && !this.field_70170_p.field_72995_K)
                lockBlock(this.field_70170_p.field_73011_w.getDimension(), pos);
        }
        this.buildQueue.clear();
        this.decayQueue.clear();
        this.buildCursor = 0;
        this.decayCursor = 0;
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        // Saves the origin, owner, age, phase flags and every tracked position with its state id;
        // the queues are rebuilt from these after loading.
        compound.func_74768_a("OriginX", this.origin.func_177958_n());
        compound.func_74768_a("OriginY", this.origin.func_177956_o());
        compound.func_74768_a("OriginZ", this.origin.func_177952_p());
        if (this.ownerId != null)
            compound.func_186854_a("Owner", this.ownerId);
        compound.func_74768_a("LifeTicks", this.lifeTicks);
        compound.func_74757_a("BuildPrepared", this.buildPrepared);
        compound.func_74757_a("DecayStarted", this.decayStarted);

        NBTTagList list = new NBTTagList();
        for (Map.Entry<BlockPos, Integer> entry : this.transformedBlocks.entrySet()) {
            NBTTagCompound tag = new NBTTagCompound();
            BlockPos pos = entry.getKey();
            tag.func_74768_a("X", pos.func_177958_n());
            tag.func_74768_a("Y", pos.func_177956_o());
            tag.func_74768_a("Z", pos.func_177952_p());
            tag.func_74768_a("StateId", entry.getValue());
            list.func_74742_a(tag);
        }
        compound.func_74782_a("TransformedBlocks", list);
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
        // The colon after the dimension keeps onWorldUnload's prefix match exact, so dimension 1
        // never matches keys of dimension 10.
        return dimension + ":" + pos.func_177986_g();
    }

    @SubscribeEvent
    public static void onBreakBlock(BlockEvent.BreakEvent event) {
        // Cancels breaking at any locked position, whichever domain locked it and whoever is
        // breaking it.
        if (isLocked(event.getWorld().field_73011_w.getDimension(), event.getPos()))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        World world = event.getWorld();
        if (world.field_72995_K)
            return;
        // Locks of an unloaded dimension are dropped; loading the domain again re-registers them.
        String prefix = world.field_73011_w.getDimension() + ":";
        LOCKED_BLOCKS.removeIf(key -> key.startsWith(prefix));
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        int dim = event.getWorld().field_73011_w.getDimension();
        // Locked positions are taken out of the explosion's block list, so the blast still happens
        // but those blocks stay in place.
        event.getAffectedBlocks().removeIf(pos -> isLocked(dim, pos));
    }
}
