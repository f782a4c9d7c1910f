/*
 * Raises two mirrored half-spheres of Blocks.field_150348_b on either side of center, with a
 * one-block-thick slab of Blocks.field_150347_e in the plane between them, then holds them and
 * tears them down. func_70071_h_ runs a three-phase state machine on buildLayer, holdTicks and
 * collapseLayer/collapseTicks, doing nothing while field_72995_K is true. First it builds one
 * level per update from 0 to RADIUS, then it waits HOLD_TICKS updates, then it removes one level
 * every sixth update from the top down, and finally it calls func_70106_y. alongX picks whether
 * the halves are split along x or z. All phase state is saved, so a loaded entity resumes
 * mid-phase.
 */
package com.telritra.sre.entities.jutsu.earthrelease;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class EntityEarthSandwich extends Entity {

    /**
     * RADIUS 8 bounds both the level count (0 to 8, nine levels) and the sphere test a² + level² +
     * b² <= 64 that all four shape methods share.
     */
    private static final int RADIUS = 8;
    private static final int HOLD_TICKS = 160;
    /**
     * Updates skipped before each layer removal. Because collapseTicks resets to 0 after a
     * removal, each layer takes 6 updates, so all 9 layers take 54.
     */
    private static final int COLLAPSE_INTERVAL = 5;

    /**
     * Set only by the three-argument constructor or func_70037_a. The shape methods offset from it
     * without a null check.
     */
    private BlockPos center;
    private int buildLayer;
    private int holdTicks;
    private int collapseLayer;
    private int collapseTicks;
    private boolean alongX;

    public EntityEarthSandwich(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.1F, 0.1F);
        this.alongX = true;
    }

    public EntityEarthSandwich(World worldIn, BlockPos center, boolean alongX) {
        this(worldIn);
        this.center = center;
        this.alongX = alongX;
        this.buildLayer = 0;
        this.holdTicks = 0;
        // Collapse starts at the top level, RADIUS, and counts down to 0, the reverse of the build
        // order.
        this.collapseLayer = RADIUS;
        this.collapseTicks = 0;
        this.func_70107_b(center.func_177958_n() + 0.5D, center.func_177956_o(), center.func_177952_p() + 0.5D);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K) {
            return;
        }
        // Build phase: one level of both halves and of the middle slab is placed per update, so
        // levels 0 to 8 take nine updates.
        if (this.buildLayer <= RADIUS) {
            this.buildLayer(this.buildLayer);
            this.placeImpactLayer(this.buildLayer);
            this.buildLayer++;
            return;
        }
        // Hold phase: 160 updates pass with no block changes.
        if (this.holdTicks < HOLD_TICKS) {
            this.holdTicks++;
            return;
        }
        if (this.collapseLayer >= 0) {
            if (this.collapseTicks < COLLAPSE_INTERVAL) {
                this.collapseTicks++;
                return;
            }
            this.removeLayer(this.collapseLayer);
            this.removeImpactLayer(this.collapseLayer);
            this.collapseLayer--;
            this.collapseTicks = 0;
            return;
        }
        // Reached only after collapseLayer has dropped to -1, once level 0 has been removed.
        this.func_70106_y();
    }

    /**
     * Places one level of the two halves. For each a in 0..8 and b in -8..8 inside the sphere, a
     * block goes at a+1 on each side of center along x (or along z when alongX is false), which
     * leaves offset 0 for placeImpactLayer. Example: level 0 with b 0 covers offsets ±1 to ±9,
     * while level 8 fits only a=0, b=0, one block at ±1. Positions where func_175623_d is false
     * are left untouched.
     */
    private void buildLayer(int level) {
        for (int a = 0; a <= RADIUS; a++) {
            for (int b = -RADIUS; b <= RADIUS; b++) {
                if (a * a + level * level + b * b <= RADIUS * RADIUS) {
                    BlockPos left;
                    BlockPos right;
                    if (this.alongX) {
                        left = this.center.func_177982_a(-a - 1, level, b);
                        right = this.center.func_177982_a(a + 1, level, b);
                    } else {
                        left = this.center.func_177982_a(b, level, -a - 1);
                        right = this.center.func_177982_a(b, level, a + 1);
                    }
                    if (this.field_70170_p.func_175623_d(left)) {
                        this.field_70170_p.func_175656_a(left, Blocks.field_150348_b.func_176223_P());
                    }
                    if (this.field_70170_p.func_175623_d(right)) {
                        this.field_70170_p.func_175656_a(right, Blocks.field_150348_b.func_176223_P());
                    }
                }
            }
        }
    }

    /**
     * Fills offset 0 on the split axis wherever level² + b² <= 64, e.g. 17 blocks at level 0 and
     * one at level 8. As in buildLayer, it fills only where func_175623_d is true.
     */
    private void placeImpactLayer(int level) {
        for (int b = -RADIUS; b <= RADIUS; b++) {
            if (level * level + b * b <= RADIUS * RADIUS) {
                BlockPos pos = this.alongX ? this.center.func_177982_a(0, level, b) : this.center.func_177982_a(b, level, 0);
                if (this.field_70170_p.func_175623_d(pos)) {
                    this.field_70170_p.func_175656_a(pos, Blocks.field_150347_e.func_176223_P());
                }
            }
        }
    }

    /**
     * Walks the same shape as buildLayer and breaks every position holding Blocks.field_150348_b.
     * Blocks are matched by type only, so such a block standing there before the build is removed
     * too.
     */
    private void removeLayer(int level) {
        for (int a = 0; a <= RADIUS; a++) {
            for (int b = -RADIUS; b <= RADIUS; b++) {
                if (a * a + level * level + b * b <= RADIUS * RADIUS) {
                    BlockPos left;
                    BlockPos right;
                    if (this.alongX) {
                        left = this.center.func_177982_a(-a - 1, level, b);
                        right = this.center.func_177982_a(a + 1, level, b);
                    } else {
                        left = this.center.func_177982_a(b, level, -a - 1);
                        right = this.center.func_177982_a(b, level, a + 1);
                    }
                    if (this.field_70170_p.func_180495_p(left).func_177230_c() == Blocks.field_150348_b) {
                        this.playReducedBreakEffect(left, Blocks.field_150348_b);
                        this.field_70170_p.func_175698_g(left);
                    }
                    if (this.field_70170_p.func_180495_p(right).func_177230_c() == Blocks.field_150348_b) {
                        this.playReducedBreakEffect(right, Blocks.field_150348_b);
                        this.field_70170_p.func_175698_g(right);
                    }
                }
            }
        }
    }

    /**
     * Counterpart of placeImpactLayer, removing Blocks.field_150347_e from the middle slab of this
     * level, again matched by type only.
     */
    private void removeImpactLayer(int level) {
        for (int b = -RADIUS; b <= RADIUS; b++) {
            if (level * level + b * b <= RADIUS * RADIUS) {
                BlockPos pos = this.alongX ? this.center.func_177982_a(0, level, b) : this.center.func_177982_a(b, level, 0);
                if (this.field_70170_p.func_180495_p(pos).func_177230_c() == Blocks.field_150347_e) {
                    this.playReducedBreakEffect(pos, Blocks.field_150347_e);
                    this.field_70170_p.func_175698_g(pos);
                }
            }
        }
    }

    // Only a quarter of the broken blocks show the break effect
    private void playReducedBreakEffect(BlockPos pos, Block block) {
        if (this.field_70146_Z.nextFloat() < 0.25F) {
            this.field_70170_p.func_175718_b(2001, pos, Block.func_176210_f(block.func_176223_P()));
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        this.center = new BlockPos(compound.func_74762_e("X"), compound.func_74762_e("Y"),
                compound.func_74762_e("Z"));
        this.buildLayer = compound.func_74762_e("Build");
        this.holdTicks = compound.func_74762_e("Hold");
        this.collapseLayer = compound.func_74762_e("Collapse");
        this.collapseTicks = compound.func_74762_e("CollapseTicks");
        this.alongX = compound.func_74767_n("AlongX");
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        // center is written only when set. The phase counters are always written, so func_70037_a
        // can resume at the same step.
        if (this.center != null) {
            compound.func_74768_a("X", this.center.func_177958_n());
            compound.func_74768_a("Y", this.center.func_177956_o());
            compound.func_74768_a("Z", this.center.func_177952_p());
        }
        compound.func_74768_a("Build", this.buildLayer);
        compound.func_74768_a("Hold", this.holdTicks);
        compound.func_74768_a("Collapse", this.collapseLayer);
        compound.func_74768_a("CollapseTicks", this.collapseTicks);
        compound.func_74757_a("AlongX", this.alongX);
    }
}
