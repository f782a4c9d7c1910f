/*
 * Sends one water wave from a fixed origin along a fixed direction, widening as it goes, and hits
 * each living entity in its path once for 40 damage. Each update moves the centre one block
 * further. On the server it places a temporary row of water across the path, as wide as the
 * current radius, and hits entities within that radius. Placed water is tracked with a 6-update
 * countdown and cleared together with its flowing neighbours. After 25 steps the wave stops, and
 * the entity removes itself on the server once all tracked water is cleared.
 */
package com.telritra.sre.entities.jutsu.waterrelease;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.BlockLiquid;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityGreatWaterfall extends Entity {

    /**
     * MAX_RANGE and MAX_RADIUS are both 25 and the radius grows one block per step from 1, so the
     * radius equals the distance on every step.
     */
    private static final int MAX_RANGE = 25;
    private static final float SPEED = 1.0f;
    private static final float START_RADIUS = 1.0f;
    private static final float MAX_RADIUS = 25.0f;
    /**
     * Applied at most once per entity over the whole wave, because hitEntities is a single set.
     */
    private static final float DAMAGE = 40.0f;
    /**
     * Tracked water is cleared 6 updates after it is placed.
     */
    private static final int BLOCK_LIFE = 6;

    private UUID ownerId;
    private Vec3d direction = Vec3d.field_186680_a;
    private Vec3d origin = Vec3d.field_186680_a;
    private double distance = 0.0;

    /**
     * UUIDs already hit. There is one set for the whole wave, and it is not saved, so it starts
     * empty after loading.
     */
    private Set<UUID> hitEntities = new HashSet<>();
    private List<TempBlock> tempBlocks = new ArrayList<>();

    private static class TempBlock {
        final BlockPos pos;
        int ticks;

        TempBlock(BlockPos pos, int ticks) {
            this.pos = pos;
            this.ticks = ticks;
        }
    }

    public EntityGreatWaterfall(World world) {
        super(world);
        func_70105_a(0.1f, 0.1f);
    }

    /**
     * Direction and origin are taken from the owner here; this entity registers no synced values
     * to carry them.
     */
    public EntityGreatWaterfall(World world, EntityPlayer owner) {
        this(world);
        this.ownerId = owner.func_110124_au();
        this.direction = owner.func_70040_Z();
        this.origin = new Vec3d(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
        func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
        this.field_70177_z = owner.field_70177_z;
        this.field_70125_A = owner.field_70125_A;
        this.field_70126_B = owner.field_70177_z;
        this.field_70127_C = owner.field_70125_A;
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        if (!field_70170_p.field_72995_K) {
            updateTempBlocks();
        }

        // Past the last step no more water is placed and no damage is done. The row placed on step
        // 25 expires on update 31, and the removal check passes in that same update because
        // updateTempBlocks ran first.
        if (distance >= MAX_RANGE) {
            if (!field_70170_p.field_72995_K && tempBlocks.isEmpty()) {
                func_70106_y();
            }
            return;
        }

        // Centre = origin + normalized direction × distance; distance is incremented first, so the
        // first row sits one block ahead of the origin.
        Vec3d forward = direction.func_72432_b();
        distance += SPEED;
        Vec3d center = origin.func_178787_e(forward.func_186678_a(distance));
        if (!field_70170_p.field_72995_K) {
            func_70107_b(center.field_72450_a, center.field_72448_b, center.field_72449_c);
        }

        // For example, distance 1 gives step 0 and radius 1 (a row of 3); distance 10 gives step 9
        // and radius 10 (a row of 21). The min keeps the radius at no more than 25.
        int step = Math.max(0, (int) Math.floor(distance - 1.0));
        float radius = Math.min(START_RADIUS + step, MAX_RADIUS);

        // The client takes its position from the server. Water and damage happen on the server.
        if (!field_70170_p.field_72995_K) {
            spawnWaterRow(center, radius);
            applyDamage(center, radius);
        }
    }

    private void applyDamage(Vec3d center, float radius) {
        // Square box of ±radius on x and z and ±1 on y, so at radius 25 it spans 50 by 2 by 50.
        AxisAlignedBB area = new AxisAlignedBB(
                center.field_72450_a - radius,
                center.field_72448_b - 1.0,
                center.field_72449_c - radius,
                center.field_72450_a + radius,
                center.field_72448_b + 1.0,
                center.field_72449_c + radius
        );

        List<EntityLivingBase> entities = field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : entities) {
            if (ownerId != null && target.func_110124_au().equals(ownerId)) {
                continue;
            }
            // add returns false for a UUID already in the set, so each entity is hit at most once
            // over the whole wave.
            if (!hitEntities.add(target.func_110124_au())) {
                continue;
            }

            // Falls back to a fixed damage source when the owner player is not found in this
            // world.
            EntityPlayer owner = ownerId != null ? field_70170_p.func_152378_a(ownerId) : null;
            if (owner != null) {
                target.func_70097_a(DamageSource.func_76365_a(owner), DAMAGE);
            } else {
                target.func_70097_a(DamageSource.field_76369_e, DAMAGE);
            }
        }
    }

    private void spawnWaterRow(Vec3d center, float radius) {
        // (px, pz) is the horizontal unit vector at right angles to the direction, and the row has
        // 2 × (int) radius + 1 positions at the centre's rounded height.
        double yaw = Math.atan2(direction.field_72449_c, direction.field_72450_a);
        double px = -Math.sin(yaw);
        double pz = Math.cos(yaw);

        for (int i = -(int) radius; i <= (int) radius; i++) {
            BlockPos pos = new BlockPos(center.field_72450_a + px * i, Math.round(center.field_72448_b), center.field_72449_c + pz * i);
            // Only positions that pass this world check get water and a tracking entry.
            if (field_70170_p.func_175623_d(pos)) {
                IBlockState state = Blocks.field_150358_i.func_176223_P().func_177226_a(BlockLiquid.field_176367_b, 7);
                field_70170_p.func_180501_a(pos, state, 2);
                tempBlocks.add(new TempBlock(pos, BLOCK_LIFE));
            }
        }
    }

    /**
     * Counts every tracked block down once per server update, then clears those at zero and drops
     * them through the iterator.
     */
    private void updateTempBlocks() {
        Iterator<TempBlock> it = tempBlocks.iterator();
        while (it.hasNext()) {
            TempBlock tb = it.next();
            tb.ticks--;
            if (tb.ticks <= 0) {
                clearWater(tb.pos);
                it.remove();
            }
        }
    }

    /**
     * Clears this block if it is still water, then clears non-source water on untracked
     * neighbours. Tracked neighbours keep their own timer.
     */
    private void clearWater(BlockPos pos) {
        if (field_70170_p.func_180495_p(pos).func_185904_a() == Material.field_151586_h) {
            field_70170_p.func_175698_g(pos);
        }
        for (EnumFacing face : EnumFacing.values()) {
            BlockPos off = pos.func_177972_a(face);
            IBlockState offState = field_70170_p.func_180495_p(off);
            if (!isTracked(off) && offState.func_185904_a() == Material.field_151586_h
                    && offState.func_177230_c() instanceof BlockLiquid
                    && offState.func_177229_b(BlockLiquid.field_176367_b) > 0) {
                field_70170_p.func_175698_g(off);
            }
        }
    }

    /**
     * Linear scan; clearWater calls it for each of the six neighbours of a cleared block.
     */
    private boolean isTracked(BlockPos pos) {
        for (TempBlock tb : tempBlocks) {
            if (tb.pos.equals(pos)) return true;
        }
        return false;
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            ownerId = compound.func_186857_a("Owner");
        }
        distance = compound.func_74769_h("Distance");
        direction = new Vec3d(compound.func_74769_h("DirX"), compound.func_74769_h("DirY"), compound.func_74769_h("DirZ"));
        origin = new Vec3d(compound.func_74769_h("OrgX"), compound.func_74769_h("OrgY"), compound.func_74769_h("OrgZ"));
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }
        compound.func_74780_a("Distance", distance);
        compound.func_74780_a("DirX", direction.field_72450_a);
        compound.func_74780_a("DirY", direction.field_72448_b);
        compound.func_74780_a("DirZ", direction.field_72449_c);
        compound.func_74780_a("OrgX", origin.field_72450_a);
        compound.func_74780_a("OrgY", origin.field_72448_b);
        compound.func_74780_a("OrgZ", origin.field_72449_c);
    }
}
