/*
 * Carves a winding strip of magma across the ground in front of a player, damages and ignites each
 * living entity on it once, and later puts the original floor blocks back. The casting constructor
 * fixes a flat forward direction, its horizontal perpendicular, a start point and a phase. Each
 * active tick builds one segment of three points; for each point the server finds the ground
 * surface, swaps it for magma and hurts entities there, while the client only records the spot for
 * fade particles. After the active period the server restores blocks newest-first across the fade
 * ticks, and removal sweeps up any left. Replaced states are saved to NBT in placement order, and
 * the geometry reaches clients as spawn data.
 */
package com.telritra.sre.entities.jutsu.lavarelease;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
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
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityLavaCrack extends Entity implements IEntityAdditionalSpawnData {
    /**
     * With 20 segments spaced 0.80 apart, the last segment centre sits 16 blocks ahead of the
     * origin; one segment is built per tick, so all are done by the 20th tick, well inside the
     * active window.
     */
    private static final int SEGMENTS = 20;
    private static final double STEP_DISTANCE = 0.80;
    private static final double MAX_SIDE_OFFSET = 0.55;
    /**
     * The side points sit at ±0.35 × 1.80 = ±0.63 from each segment centre, and crack particles
     * spread over ±0.9.
     */
    private static final double WIDTH = 1.80;
    private static final float DAMAGE = 12.0F;
    /**
     * Active for 34 ticks, then 28 fade ticks, so the crack lasts about 62 ticks in all.
     */
    private static final int ACTIVE_TICKS = 34;
    private static final int FADE_TICKS = 28;
    private static final int BURN_SECONDS = 4;

    private UUID ownerId;
    /**
     * Zero vectors until the casting constructor, NBT or spawn data fill them in.
     */
    private Vec3d baseDirection = Vec3d.field_186680_a;
    private Vec3d sideDirection = Vec3d.field_186680_a;
    private Vec3d origin = Vec3d.field_186680_a;
    /**
     * Derived from the caster's UUID hash, so different casters get differently shaped curves.
     */
    private double shapePhase;
    /**
     * Both the count of segments built so far and the index of the next one.
     */
    private int builtSegments;
    /**
     * Lets each entity be damaged at most once per crack, however many points it stands on.
     */
    private final Set<UUID> hitEntities = new HashSet<UUID>();
    /**
     * Original state of each floor block turned to magma; only the first state seen for a position
     * is kept.
     */
    private final Map<BlockPos, IBlockState> replacedBlocks = new HashMap<BlockPos, IBlockState>();
    /**
     * On the server, magma positions in placement order, popped from the end during the fade; on
     * the client, surface positions used only for fade particles.
     */
    private final List<BlockPos> restoreOrder = new ArrayList<BlockPos>();
    private int fadeTicks;

    /**
     * A tiny box with block collision turned off.
     */
    public EntityLavaCrack(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.1F, 0.1F);
        this.field_70145_X = true;
    }

    public EntityLavaCrack(World worldIn, EntityPlayer caster) {
        this(worldIn);
        this.ownerId = caster.func_110124_au();

        Vec3d look = caster.func_70040_Z();
        // The look vector is flattened to the horizontal plane; looking straight up or down leaves
        // it near zero length, so +Z is used instead.
        Vec3d horizontal = new Vec3d(look.field_72450_a, 0.0, look.field_72449_c);
        if (horizontal.func_189985_c() < 0.0001) {
            horizontal = new Vec3d(0.0, 0.0, 1.0);
        }

        this.baseDirection = horizontal.func_72432_b();
        // Rotates the direction 90° in the horizontal plane, (x, z) → (−z, x); for example a base
        // of (1, 0, 0) gives a side of (0, 0, 1).
        this.sideDirection = new Vec3d(-this.baseDirection.field_72449_c, 0.0, this.baseDirection.field_72450_a)
                .func_72432_b();
        // The crack starts 1.25 blocks ahead of the caster's feet.
        this.origin = new Vec3d(caster.field_70165_t, caster.field_70163_u, caster.field_70161_v)
                .func_178787_e(this.baseDirection.func_186678_a(1.25));
        this.shapePhase = caster.func_110124_au().hashCode() * 0.00035D;
        this.func_70107_b(this.origin.field_72450_a, this.origin.field_72448_b, this.origin.field_72449_c);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // The post-increment means segment indices run 0, 1, 2, … and stop at 19.
        if (this.field_70173_aa <= ACTIVE_TICKS && this.builtSegments < SEGMENTS) {
            this.buildSegment(this.builtSegments++);
        }

        if (this.field_70173_aa > ACTIVE_TICKS) {
            this.fadeTicks++;
            this.restoreSomeBlocks();
            this.spawnFadeParticles();
        }

        // Once the fade completes, anything not yet restored is put back before removal.
        if (this.fadeTicks >= FADE_TICKS) {
            this.restoreReplacedBlocks();
            this.func_70106_y();
        }
    }

    private void buildSegment(int index) {
        // Example: index 0 lies 0.8 forward and sin(shapePhase) × 0.55 to the side; index 1 lies
        // 1.6 forward, with the sine advanced by 0.55 rad.
        double forward = (index + 1) * STEP_DISTANCE;
        // Sine offset makes the crack wind sideways instead of running straight
        double sideOffset = Math.sin(index * 0.55D + this.shapePhase) * MAX_SIDE_OFFSET;
        Vec3d center = this.origin
                .func_178787_e(this.baseDirection.func_186678_a(forward))
                .func_178787_e(this.sideDirection.func_186678_a(sideOffset));

        // The centre and two side points give each segment a strip up to three blocks wide.
        this.processPoint(center);
        this.processPoint(center.func_178787_e(this.sideDirection.func_186678_a(WIDTH * 0.35D)));
        this.processPoint(center.func_178787_e(this.sideDirection.func_186678_a(-WIDTH * 0.35D)));
    }

    private void processPoint(Vec3d point) {
        BlockPos surface = this.findSurface(point);
        if (surface == null) {
            return;
        }

        // Moves the entity onto each surface it handles, so its position follows the newest part
        // of the crack.
        this.func_70107_b(surface.func_177958_n() + 0.5D, surface.func_177956_o(), surface.func_177952_p() + 0.5D);

        // Block changes and damage happen only on the server.
        if (!this.field_70170_p.field_72995_K) {
            this.replaceFloorWithMagma(surface);
            this.damageAt(surface);
        } else if (!this.restoreOrder.contains(surface)) {
            // The client keeps the positions only to place fade particles.
            this.restoreOrder.add(surface.func_185334_h());
        }

        this.spawnCrackParticles(surface);
    }

    // Scans downward for a solid block with air or liquid directly above it
    private BlockPos findSurface(Vec3d around) {
        // The scan covers from 3 above to 8 below the point's height, clamped to 1..255, so at
        // most 12 levels; with no match the point is skipped.
        int x = MathHelper.func_76128_c(around.field_72450_a);
        int z = MathHelper.func_76128_c(around.field_72449_c);
        int baseY = MathHelper.func_76128_c(around.field_72448_b);
        int maxY = Math.min(255, baseY + 3);
        int minY = Math.max(1, baseY - 8);

        for (int y = maxY; y >= minY; y--) {
            BlockPos ground = new BlockPos(x, y, z);
            BlockPos top = ground.func_177984_a();
            IBlockState groundState = this.field_70170_p.func_180495_p(ground);
            IBlockState topState = this.field_70170_p.func_180495_p(top);

            // A surface is a solid block whose block above is air or any liquid.
            if (groundState.func_185904_a().func_76220_a()
                    && (topState.func_185904_a() == Material.field_151579_a || topState.func_185904_a().func_76224_d())) {
                return ground;
            }
        }

        return null;
    }

    private void replaceFloorWithMagma(BlockPos floorPos) {
        // Unloaded positions are left untouched and not recorded.
        if (!this.field_70170_p.func_175667_e(floorPos)) {
            return;
        }

        IBlockState current = this.field_70170_p.func_180495_p(floorPos);
        if (!this.canReplaceFloor(current)) {
            return;
        }

        // Floor that is already magma is neither recorded nor replaced, so the restore steps never
        // change it.
        if (current.func_177230_c() != Blocks.field_189877_df) {
            BlockPos immutablePos = floorPos.func_185334_h();
            // A position revisited by a later segment keeps its first recorded state rather than
            // magma.
            if (!this.replacedBlocks.containsKey(immutablePos)) {
                this.replacedBlocks.put(immutablePos, current);
                this.restoreOrder.add(immutablePos);
            }

            this.field_70170_p.func_180501_a(floorPos, Blocks.field_189877_df.func_176223_P(), 3);
        }
    }

    /**
     * Only solid blocks qualify, excluding bedrock and any block with a tile entity.
     */
    private boolean canReplaceFloor(IBlockState state) {
        Block block = state.func_177230_c();
        Material material = state.func_185904_a();

        if (!material.func_76220_a()) {
            return false;
        }

        return block != Blocks.field_150357_h
                && !block.hasTileEntity(state);
    }

    private void damageAt(BlockPos pos) {
        // The box spans the floor block up to 2.2 above its base and is grown by 0.9 on x and z,
        // giving 2.8 × 2.2 × 2.8.
        AxisAlignedBB area = new AxisAlignedBB(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(),
                pos.func_177958_n() + 1, pos.func_177956_o() + 2.2D, pos.func_177952_p() + 1)
                .func_72314_b(0.9D, 0.0D, 0.9D);

        List<EntityLivingBase> entities = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);
        // The owner is looked up on each call and is null if that player is not in the world;
        // damage then uses a non-player source.
        EntityPlayer owner = this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;

        for (EntityLivingBase target : entities) {
            if (target == null || !target.func_70089_S()) {
                continue;
            }
            if (owner != null && target == owner) {
                continue;
            }
            // Set.add returns false for an entity already hit, so it is skipped.
            if (!this.hitEntities.add(target.func_110124_au())) {
                continue;
            }

            DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_190095_e;
            target.func_70097_a(source, DAMAGE);
            target.func_70015_d(BURN_SECONDS);
        }
    }

    private void spawnCrackParticles(BlockPos pos) {
        double x = pos.func_177958_n() + 0.5D;
        double y = pos.func_177956_o() + 1.02D;
        double z = pos.func_177952_p() + 0.5D;

        for (int i = 0; i < 8; i++) {
            double ox = (this.field_70146_Z.nextDouble() - 0.5D) * WIDTH;
            double oz = (this.field_70146_Z.nextDouble() - 0.5D) * WIDTH;
            double vy = 0.02D + this.field_70146_Z.nextDouble() * 0.05D;
            this.field_70170_p.func_175688_a(EnumParticleTypes.LAVA, x + ox, y, z + oz, 0.0D, vy, 0.0D);
            if (i % 2 == 0) {
                this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_LARGE, x + ox * 0.7D, y, z + oz * 0.7D, 0.0D, 0.01D, 0.0D);
            }
        }
    }

    // Restores the most recently replaced blocks, spread evenly over the remaining fade ticks
    private void restoreSomeBlocks() {
        if (this.field_70170_p.field_72995_K || this.restoreOrder.isEmpty()) {
            return;
        }

        // Spreads restores so the list empties on the last fade tick. Example: 30 positions at
        // fadeTicks 1 give remainingTicks 28 and toRestore ceil(30/28) = 2; at fadeTicks 28
        // remainingTicks is 1, so every remaining position is restored.
        int remainingTicks = Math.max(1, FADE_TICKS - this.fadeTicks + 1);
        int toRestore = Math.max(1, (int) Math.ceil((double) this.restoreOrder.size() / (double) remainingTicks));

        for (int i = 0; i < toRestore && !this.restoreOrder.isEmpty(); i++) {
            // Removing from the end restores the newest magma first, so the crack recedes back
            // toward its start.
            BlockPos pos = this.restoreOrder.remove(this.restoreOrder.size() - 1);
            IBlockState previous = this.replacedBlocks.remove(pos);
            if (previous == null) {
                continue;
            }

            // The old state is written back only if the block is loaded and is still magma, so a
            // block changed in the meantime is left alone.
            if (this.field_70170_p.func_175667_e(pos)
                    && this.field_70170_p.func_180495_p(pos).func_177230_c() == Blocks.field_189877_df) {
                this.field_70170_p.func_180501_a(pos, previous, 3);
            }
        }
    }

    private void spawnFadeParticles() {
        // Runs only on the client, using the positions recorded there.
        if (!this.field_70170_p.field_72995_K || this.restoreOrder.isEmpty()) {
            return;
        }

        // Particles spawn when the roll is at most 1 − 0.65 × progress, so the chance falls from
        // about 1 at the start of the fade to 0.35 at its end.
        double progress = Math.min(1.0D, (double) this.fadeTicks / (double) FADE_TICKS);
        if (this.field_70146_Z.nextDouble() > 1.0D - (progress * 0.65D)) {
            return;
        }

        int index = this.field_70146_Z.nextInt(Math.max(1, this.restoreOrder.size()));
        BlockPos pos = this.restoreOrder.get(index);
        double x = pos.func_177958_n() + 0.5D + (this.field_70146_Z.nextDouble() - 0.5D) * 0.8D;
        double y = pos.func_177956_o() + 1.02D;
        double z = pos.func_177952_p() + 0.5D + (this.field_70146_Z.nextDouble() - 0.5D) * 0.8D;
        this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_LARGE, x, y, z, 0.0D, 0.015D, 0.0D);
    }

    /**
     * Entries in unloaded chunks hit the continue before removal, so they stay in the map.
     */
    private void restoreReplacedBlocks() {
        if (this.field_70170_p.field_72995_K || this.replacedBlocks.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<BlockPos, IBlockState>> it = this.replacedBlocks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, IBlockState> entry = it.next();
            BlockPos pos = entry.getKey();

            if (!this.field_70170_p.func_175667_e(pos)) {
                continue;
            }

            if (this.field_70170_p.func_180495_p(pos).func_177230_c() == Blocks.field_189877_df) {
                this.field_70170_p.func_180501_a(pos, entry.getValue(), 3);
            }
            it.remove();
        }

        this.restoreOrder.clear();
    }

    /**
     * Restoring here puts the floor back whenever the entity is removed, not only at the end of
     * its fade.
     */
    @Override
    public void func_70106_y() {
        this.restoreReplacedBlocks();
        super.func_70106_y();
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.builtSegments = compound.func_74762_e("BuiltSegments");
        this.shapePhase = compound.func_74769_h("ShapePhase");
        this.baseDirection = new Vec3d(compound.func_74769_h("DirX"), 0.0D, compound.func_74769_h("DirZ"));
        this.sideDirection = new Vec3d(compound.func_74769_h("SideX"), 0.0D, compound.func_74769_h("SideZ"));
        this.origin = new Vec3d(compound.func_74769_h("OriginX"), compound.func_74769_h("OriginY"), compound.func_74769_h("OriginZ"));
        NBTTagList replaced = compound.func_150295_c("Replaced", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < replaced.func_74745_c(); i++) {
            NBTTagCompound entry = replaced.func_150305_b(i);
            BlockPos pos = BlockPos.func_177969_a(entry.func_74763_f("Pos"));
            this.replacedBlocks.put(pos, Block.func_176220_d(entry.func_74762_e("State")));
            this.restoreOrder.add(pos);
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("BuiltSegments", this.builtSegments);
        compound.func_74780_a("ShapePhase", this.shapePhase);
        compound.func_74780_a("DirX", this.baseDirection.field_72450_a);
        compound.func_74780_a("DirZ", this.baseDirection.field_72449_c);
        compound.func_74780_a("SideX", this.sideDirection.field_72450_a);
        compound.func_74780_a("SideZ", this.sideDirection.field_72449_c);
        compound.func_74780_a("OriginX", this.origin.field_72450_a);
        compound.func_74780_a("OriginY", this.origin.field_72448_b);
        compound.func_74780_a("OriginZ", this.origin.field_72449_c);
        NBTTagList replaced = new NBTTagList();
        // Saving in restoreOrder order preserves placement order; positions with no recorded state
        // are skipped.
        for (BlockPos pos : this.restoreOrder) {
            IBlockState state = this.replacedBlocks.get(pos);
            if (state != null) {
                NBTTagCompound entry = new NBTTagCompound();
                entry.func_74772_a("Pos", pos.func_177986_g());
                entry.func_74768_a("State", Block.func_176210_f(state));
                replaced.func_74742_a(entry);
            }
        }
        compound.func_74782_a("Replaced", replaced);
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        buffer.writeDouble(this.origin.field_72450_a);
        buffer.writeDouble(this.origin.field_72448_b);
        buffer.writeDouble(this.origin.field_72449_c);
        buffer.writeDouble(this.baseDirection.field_72450_a);
        buffer.writeDouble(this.baseDirection.field_72449_c);
        buffer.writeDouble(this.sideDirection.field_72450_a);
        buffer.writeDouble(this.sideDirection.field_72449_c);
        buffer.writeDouble(this.shapePhase);
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        this.origin = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        this.baseDirection = new Vec3d(additionalData.readDouble(), 0.0D, additionalData.readDouble());
        this.sideDirection = new Vec3d(additionalData.readDouble(), 0.0D, additionalData.readDouble());
        this.shapePhase = additionalData.readDouble();
    }
}
