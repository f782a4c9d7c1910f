/*
 * Carves a lava basin into the terrain around a fixed centre, keeps it active for a set time, then
 * puts the original blocks back. On the server, each tick runs one of three phases in order. The
 * build phase turns terrain to lava ring by ring outward while recording every replaced state. The
 * active phase damages living entities across the basin and at random geyser points. The fade
 * phase restores the recorded blocks a batch per tick, then a full restore runs and the entity is
 * removed. The replaced-block map, its restore order and the geyser points are shared by all
 * phases and saved to NBT, so a reload resumes the same phase, while the client only draws
 * particles from its synced position and age.
 */
package com.telritra.sre.entities.jutsu.lavarelease;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;

public class EntityLavaBurial extends Entity {

    /**
     * Measured horizontally from the centre to block centres, and also sets the square of columns
     * scanned, floor(cx - 7.5) to floor(cx + 7.5).
     */
    private static final double BASIN_RADIUS = 7.5D;
    /**
     * Each build call widens the basin by 7.5 / 28, about 0.268 blocks.
     */
    private static final int BUILD_TICKS = 28;
    private static final int ACTIVE_TICKS = 240;
    private static final int FADE_TICKS = 120;
    /**
     * Active ticks run from 0 to 239, so area damage fires at 0, 20, …, 220 (12 times) and geysers
     * at 0, 8, …, 232 (30 times).
     */
    private static final int AREA_DAMAGE_INTERVAL = 20;
    private static final float AREA_DAMAGE = 12.0F;
    private static final int GEYSER_INTERVAL = 8;
    private static final float GEYSER_DAMAGE = 18.0F;
    private static final double GEYSER_RADIUS = 1.6D;

    /**
     * May be null, in which case damage uses fallback sources and no entity is excluded.
     */
    private UUID ownerId;
    private Vec3d center = Vec3d.field_186680_a;
    private boolean terrainGenerated;
    private int buildTicks;
    private int activeTicks;
    private int fadeTicks;

    /**
     * Holds the first state seen at each position, so a later lava placement on the same spot
     * never overwrites the block that existed before the basin.
     */
    private final Map<BlockPos, IBlockState> replacedBlocks = new HashMap<>();
    /**
     * The same positions in insertion order; fading pops from the end, so the most recently
     * replaced blocks return first.
     */
    private final List<BlockPos> restoreOrder = new ArrayList<>();
    /**
     * Surface positions picked during the build for about 23% of columns, used by eruptions and by
     * the client's geyser particles.
     */
    private final List<BlockPos> geyserPoints = new ArrayList<>();

    /**
     * Leaves the centre at the origin until the other constructor or an NBT read sets it.
     */
    public EntityLavaBurial(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.2F, 0.2F);
        this.field_70145_X = true;
    }

    public EntityLavaBurial(World worldIn, EntityPlayer owner, Vec3d center) {
        this(worldIn);
        this.ownerId = owner != null ? owner.func_110124_au() : null;
        // Without an explicit centre, the owner's current position becomes the basin centre.
        this.center = center != null ? center : new Vec3d(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
        this.func_70107_b(this.center.field_72450_a, this.center.field_72448_b, this.center.field_72449_c);
    }

    @Override
    protected void func_70088_a() {}

    /**
     * Runs the phases as a one-way sequence: build until terrainGenerated, then active for 240
     * ticks, then fade for 120 ticks.
     */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Re-pinned every tick on the server so the entity stays on the basin centre while it runs.
        // The client takes the centre from its synced position instead.
        if (field_70170_p.field_72995_K) {
            this.center = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        } else {
            this.func_70107_b(center.field_72450_a, center.field_72448_b, center.field_72449_c);
        }

        if (field_70170_p.field_72995_K) {
            spawnAmbientParticles();
            return;
        }

        if (!terrainGenerated) {
            runBuildPhase();
            // Returning here keeps the last build tick and the first active tick from running on
            // the same call.
            return;
        }

        if (activeTicks < ACTIVE_TICKS) {
            runActivePhase();
            activeTicks++;
        } else {
            runFadePhase();
            fadeTicks++;
            // After the 120th fade call, restoreAll puts back whatever the batches left, and then
            // the entity is removed.
            if (fadeTicks >= FADE_TICKS) {
                restoreAll();
                this.func_70106_y();
            }
        }
    }

    private void runActivePhase() {
        if (activeTicks % AREA_DAMAGE_INTERVAL == 0) {
            applyAreaDamage();
        }

        if (activeTicks % GEYSER_INTERVAL == 0) {
            eruptGeyser();
        }
    }

    private void runFadePhase() {
        restoreSome();
    }

    // The basin grows outward one ring per tick until it reaches full radius.
    private void runBuildPhase() {
        // Trace: with buildTicks at 13, currentTick is 14 and the ring spans 3.48 to 3.75 blocks;
        // the min keeps the radius capped at 7.5.
        int currentTick = Math.min(BUILD_TICKS, buildTicks + 1);
        double previousRadius = BASIN_RADIUS * ((double) buildTicks / (double) BUILD_TICKS);
        double currentRadius = BASIN_RADIUS * ((double) currentTick / (double) BUILD_TICKS);
        buildBasinRing(previousRadius, currentRadius);
        buildTicks = currentTick;

        if (buildTicks >= BUILD_TICKS) {
            terrainGenerated = true;
        }
    }

    /**
     * Scans the whole bounding square on every call but acts only on columns whose distance lies
     * in (minRadius, maxRadius]; over 28 calls these bands cover (0, 7.5] without overlap, so each
     * column is hit once.
     */
    private void buildBasinRing(double minRadius, double maxRadius) {
        int minX = MathHelper.func_76128_c(center.field_72450_a - BASIN_RADIUS);
        int maxX = MathHelper.func_76128_c(center.field_72450_a + BASIN_RADIUS);
        int minZ = MathHelper.func_76128_c(center.field_72449_c - BASIN_RADIUS);
        int maxZ = MathHelper.func_76128_c(center.field_72449_c + BASIN_RADIUS);
        int baseY = MathHelper.func_76128_c(center.field_72448_b);

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                double dx = x + 0.5D - center.field_72450_a;
                double dz = z + 0.5D - center.field_72449_c;
                double dist = Math.sqrt(dx * dx + dz * dz);

                if (dist > BASIN_RADIUS || dist <= minRadius || dist > maxRadius) {
                    continue;
                }

                BlockPos surface = findSurface(x, z, baseY);
                if (surface == null) {
                    continue;
                }

                double norm = dist / BASIN_RADIUS;
                // Depth falls off toward the rim: below 3.375 blocks it is 3, below 6 blocks it is
                // 2, otherwise 1; a column 5 blocks out (norm 0.667) gets 2.
                int depth = norm < 0.45D ? 3 : (norm < 0.8D ? 2 : 1);

                for (int d = 0; d < depth; d++) {
                    // d = 0 is the surface block itself; each further step goes one block lower.
                    BlockPos target = surface.func_177979_c(d);
                    replaceWithLava(target);
                }

                if (field_70170_p.field_73012_v.nextFloat() < 0.23F) {
                    geyserPoints.add(surface.func_185334_h());
                }
            }
        }
    }

    /**
     * Scans downward, so the highest match wins; lava placed by earlier rings counts as liquid
     * above. Example: with baseY 64 it checks y = 69 down to 54 and returns null if no solid block
     * has air or liquid over it.
     */
    private BlockPos findSurface(int x, int z, int baseY) {
        int maxY = Math.min(255, baseY + 5);
        int minY = Math.max(1, baseY - 10);

        for (int y = maxY; y >= minY; y--) {
            BlockPos ground = new BlockPos(x, y, z);
            BlockPos above = ground.func_177984_a();
            IBlockState groundState = field_70170_p.func_180495_p(ground);
            IBlockState aboveState = field_70170_p.func_180495_p(above);

            if (groundState.func_185904_a().func_76220_a()
                    && (aboveState.func_185904_a() == Material.field_151579_a || aboveState.func_185904_a().func_76224_d())) {
                return ground;
            }
        }

        return null;
    }

    private void replaceWithLava(BlockPos pos) {
        // Positions that fail this check are skipped without being recorded.
        if (!field_70170_p.func_175667_e(pos)) {
            return;
        }

        IBlockState current = field_70170_p.func_180495_p(pos);
        if (!canReplace(current)) {
            return;
        }

        // An immutable copy is used as the key so the stored position cannot change afterward.
        BlockPos immutable = pos.func_185334_h();
        if (!this.replacedBlocks.containsKey(immutable)) {
            this.replacedBlocks.put(immutable, current);
            this.restoreOrder.add(immutable);
        }

        // Lava is placed even when the position was already recorded, keeping the original entry.
        field_70170_p.func_180501_a(pos, Blocks.field_150353_l.func_176223_P(), 3);
    }

    /**
     * Rejects the two listed blocks and any block with a tile entity; otherwise accepts solids,
     * air and liquids, so existing lava is accepted again.
     */
    private boolean canReplace(IBlockState state) {
        Block block = state.func_177230_c();
        Material material = state.func_185904_a();

        if (block == Blocks.field_150357_h || block == Blocks.field_180401_cv || block.hasTileEntity(state)) {
            return false;
        }

        return material.func_76220_a() || material == Material.field_151579_a || material.func_76224_d();
    }

    private void applyAreaDamage() {
        EntityPlayer owner = this.ownerId != null ? field_70170_p.func_152378_a(this.ownerId) : null;
        // Box covers 15 × 10 × 15 blocks, from 6 below the centre to 4 above it.
        AxisAlignedBB area = new AxisAlignedBB(
                center.field_72450_a - BASIN_RADIUS, center.field_72448_b - 6.0D, center.field_72449_c - BASIN_RADIUS,
                center.field_72450_a + BASIN_RADIUS, center.field_72448_b + 4.0D, center.field_72449_c + BASIN_RADIUS
        );

        List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (target == null || !target.func_70089_S() || (owner != null && target == owner)) {
                continue;
            }

            // Passing the target's own y makes this a horizontal distance check that trims the box
            // corners, which reach about 10.6 blocks; a target offset 7 blocks on both x and z
            // (9.9 blocks) is skipped.
            if (target.func_70011_f(center.field_72450_a, target.field_70163_u, center.field_72449_c) > 8.2D) {
                continue;
            }

            DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76371_c;
            // The follow-up runs only when the damage call returns true.
            if (target.func_70097_a(source, AREA_DAMAGE)) {
                target.func_70015_d(6);
            }
        }
    }

    private void eruptGeyser() {
        if (geyserPoints.isEmpty()) {
            return;
        }

        // One random point per eruption, drawn from the entity's random source.
        BlockPos point = geyserPoints.get(this.field_70146_Z.nextInt(geyserPoints.size()));
        double gx = point.func_177958_n() + 0.5D;
        double gy = point.func_177956_o() + 0.2D;
        double gz = point.func_177952_p() + 0.5D;
        // A 3.2 × 4.6 × 3.2 column rising from just below the geyser's surface block.
        AxisAlignedBB area = new AxisAlignedBB(gx - GEYSER_RADIUS, gy - 0.6D, gz - GEYSER_RADIUS, gx + GEYSER_RADIUS, gy + 4.0D, gz + GEYSER_RADIUS);

        EntityPlayer owner = this.ownerId != null ? field_70170_p.func_152378_a(this.ownerId) : null;
        for (EntityLivingBase target : field_70170_p.func_72872_a(EntityLivingBase.class, area)) {
            if (target == null || !target.func_70089_S() || (owner != null && target == owner)) {
                continue;
            }

            DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_190095_e;
            if (target.func_70097_a(source, GEYSER_DAMAGE)) {
                target.func_70015_d(8);
                // Added to the current vertical motion rather than replacing it.
                target.field_70181_x += 0.65D;
                target.field_70133_I = true;
            }
        }
    }

    /**
     * Client-only effect: angle and distance are both uniform, so particles crowd toward the
     * centre, and every third one also gets smoke.
     */
    private void spawnAmbientParticles() {
        double visualRadius = getVisualRadius();
        if (visualRadius <= 0.15D) {
            return;
        }

        for (int i = 0; i < 55; i++) {
            double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
            double dist = this.field_70146_Z.nextDouble() * visualRadius;
            double x = center.field_72450_a + Math.cos(angle) * dist;
            double z = center.field_72449_c + Math.sin(angle) * dist;
            double y = center.field_72448_b + 0.2D;

            field_70170_p.func_175688_a(EnumParticleTypes.LAVA, x, y, z, 0.0D, 0.03D, 0.0D);
            if (i % 3 == 0) {
                field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_LARGE, x, y + 0.1D, z, 0.0D, 0.015D, 0.0D);
            }
        }

        // Runs only when the list holds points; the client never builds the basin itself.
        if (!geyserPoints.isEmpty() && this.field_70146_Z.nextFloat() < 0.45F) {
            BlockPos p = geyserPoints.get(this.field_70146_Z.nextInt(geyserPoints.size()));
            double x = p.func_177958_n() + 0.5D;
            double y = p.func_177956_o() + 0.2D;
            double z = p.func_177952_p() + 0.5D;
            for (int i = 0; i < 10; i++) {
                field_70170_p.func_175688_a(EnumParticleTypes.LAVA,
                        x + (this.field_70146_Z.nextDouble() - 0.5D) * 0.4D,
                        y,
                        z + (this.field_70146_Z.nextDouble() - 0.5D) * 0.4D,
                        0.0D,
                        0.12D + this.field_70146_Z.nextDouble() * 0.12D,
                        0.0D);
            }
        }
    }

    /**
     * Uses entity age to mirror the server's build growth; age 14 gives 3.75 blocks.
     */
    private double getVisualRadius() {
        if (this.field_70173_aa >= BUILD_TICKS) {
            return BASIN_RADIUS;
        }

        return BASIN_RADIUS * ((double) this.field_70173_aa / (double) BUILD_TICKS);
    }

    // Spreads the restoration of replaced blocks evenly over the remaining fade ticks.
    private void restoreSome() {
        if (restoreOrder.isEmpty()) {
            return;
        }

        // Trace: at fadeTicks 0 with 600 entries, remaining is 121 and 5 blocks are restored. At
        // fadeTicks 119, remaining is 2, so half of what is left goes back and restoreAll handles
        // the rest.
        int remainingTicks = Math.max(1, FADE_TICKS - fadeTicks + 1);
        int toRestore = Math.max(1, (int) Math.ceil((double) restoreOrder.size() / (double) remainingTicks));

        for (int i = 0; i < toRestore && !restoreOrder.isEmpty(); i++) {
            BlockPos pos = restoreOrder.remove(restoreOrder.size() - 1);
            IBlockState original = replacedBlocks.remove(pos);

            // A block is restored only if it is still lava; otherwise its entry is dropped and the
            // block is left as it is.
            if (original != null && field_70170_p.func_175667_e(pos) && field_70170_p.func_180495_p(pos).func_185904_a() == Material.field_151587_i) {
                field_70170_p.func_180501_a(pos, original, 3);
            }
        }
    }

    /**
     * Entries at positions that fail the check stay in the map, but the order list is cleared
     * regardless.
     */
    private void restoreAll() {
        Iterator<Map.Entry<BlockPos, IBlockState>> it = replacedBlocks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, IBlockState> entry = it.next();
            BlockPos pos = entry.getKey();
            if (!field_70170_p.func_175667_e(pos)) {
                continue;
            }

            if (field_70170_p.func_180495_p(pos).func_185904_a() == Material.field_151587_i) {
                field_70170_p.func_180501_a(pos, entry.getValue(), 3);
            }
            it.remove();
        }

        restoreOrder.clear();
    }

    /**
     * Removing the entity by any path restores the blocks on the server. After the end-of-fade
     * restoreAll, this second call only sees leftover entries.
     */
    @Override
    public void func_70106_y() {
        if (!field_70170_p.field_72995_K) {
            restoreAll();
        }
        super.func_70106_y();
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.center = new Vec3d(compound.func_74769_h("CenterX"), compound.func_74769_h("CenterY"), compound.func_74769_h("CenterZ"));
        this.terrainGenerated = compound.func_74767_n("TerrainGenerated");
        this.buildTicks = compound.func_74762_e("BuildTicks");
        this.activeTicks = compound.func_74762_e("ActiveTicks");
        this.fadeTicks = compound.func_74762_e("FadeTicks");
        this.replacedBlocks.clear();
        this.restoreOrder.clear();
        this.geyserPoints.clear();
        NBTTagList replaced = compound.func_150295_c("ReplacedBlocks", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < replaced.func_74745_c(); i++) {
            NBTTagCompound entry = replaced.func_150305_b(i);
            BlockPos pos = BlockPos.func_177969_a(entry.func_74763_f("Pos"));
            // States round-trip through the integer id written in func_70014_b.
            this.replacedBlocks.put(pos, Block.func_176220_d(entry.func_74762_e("State")));
            this.restoreOrder.add(pos);
        }
        NBTTagList geysers = compound.func_150295_c("GeyserPoints", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < geysers.func_74745_c(); i++) {
            this.geyserPoints.add(BlockPos.func_177969_a(geysers.func_150305_b(i).func_74763_f("Pos")));
        }
    }

    /**
     * Walks restoreOrder rather than the map to keep the fade order in the saved list, and skips
     * positions with no recorded state.
     */
    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74780_a("CenterX", center.field_72450_a);
        compound.func_74780_a("CenterY", center.field_72448_b);
        compound.func_74780_a("CenterZ", center.field_72449_c);
        compound.func_74757_a("TerrainGenerated", terrainGenerated);
        compound.func_74768_a("BuildTicks", buildTicks);
        compound.func_74768_a("ActiveTicks", activeTicks);
        compound.func_74768_a("FadeTicks", fadeTicks);
        NBTTagList replaced = new NBTTagList();
        for (BlockPos pos : restoreOrder) {
            IBlockState state = replacedBlocks.get(pos);
            if (state == null) {
                continue;
            }
            NBTTagCompound entry = new NBTTagCompound();
            entry.func_74772_a("Pos", pos.func_177986_g());
            entry.func_74768_a("State", Block.func_176210_f(state));
            replaced.func_74742_a(entry);
        }
        compound.func_74782_a("ReplacedBlocks", replaced);
        NBTTagList geysers = new NBTTagList();
        for (BlockPos pos : geyserPoints) {
            NBTTagCompound entry = new NBTTagCompound();
            entry.func_74772_a("Pos", pos.func_177986_g());
            geysers.func_74742_a(entry);
        }
        compound.func_74782_a("GeyserPoints", geysers);
    }

    /**
     * Returns false, so other entities and the player cannot hit or collide with this marker.
     */
    @Override
    public boolean func_70067_L() {
        return false;
    }
}
