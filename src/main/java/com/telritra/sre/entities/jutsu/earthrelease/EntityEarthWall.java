/*
 * Builds a wall of Blocks.field_150346_d that is WIDTH blocks wide and HEIGHT blocks tall,
 * centered on origin and running along facing.func_176746_e(). func_70071_h_ acts only when
 * field_72995_K is false. It places one row every BUILD_INTERVAL updates, waits LIFE_TIME_TICKS
 * updates, removes one row per update from the top down, and then calls func_70106_y. createLayer
 * records each block it placed in placedMask, and collapse removes only positions whose bit is set
 * and that still hold that block. All counters and the mask are saved through NBT.
 */
package com.telritra.sre.entities.jutsu.earthrelease;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class EntityEarthWall extends Entity {

    private static final int WIDTH = 7;
    private static final int HEIGHT = 4;
    private static final int LIFE_TIME_TICKS = 300;
    /**
     * A row is placed when buildTick % 2 is 0 before the increment, i.e. at buildTick 0, 2, 4 and
     * 6, so the four rows take seven updates.
     */
    private static final int BUILD_INTERVAL = 2;

    private BlockPos origin;
    private EnumFacing facing;
    private int lifeTicks;
    private int collapseIndex;
    private int buildIndex;
    private int buildTick;
    /**
     * Bit h * WIDTH + w marks a block this wall placed; 4 * 7 = 28 bits fit in the int. It is -1
     * after loading a compound without Placed, which lets collapse remove any matching block in
     * the shape.
     */
    private int placedMask;

    public EntityEarthWall(World world) {
        super(world);
        this.func_70105_a(0.1F, 0.1F);
    }

    public EntityEarthWall(World world, BlockPos origin, EnumFacing facing) {
        this(world);
        this.origin = origin;
        this.facing = facing;
        this.lifeTicks = LIFE_TIME_TICKS;
        this.collapseIndex = 0;
        this.buildIndex = 0;
        this.buildTick = 0;
        this.func_70107_b(origin.func_177958_n() + 0.5D, origin.func_177956_o(), origin.func_177952_p() + 0.5D);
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
        if (this.buildIndex < HEIGHT) {
            if (this.buildTick++ % BUILD_INTERVAL == 0) {
                this.createLayer(this.buildIndex);
                this.buildIndex++;
            }
            return;
        }
        // Waits LIFE_TIME_TICKS updates after the last row before collapse starts.
        if (this.lifeTicks > 0) {
            this.lifeTicks--;
            return;
        }
        if (this.collapseIndex < HEIGHT) {
            // Collapse from the top layer down
            int y = (HEIGHT - 1) - this.collapseIndex;
            EnumFacing perp = this.facing.func_176746_e();
            // start lies WIDTH / 2 = 3 steps to the negative side along perp, so w from 0 to 6
            // covers offsets -3 to +3 around origin. createLayer uses the same layout.
            BlockPos start = this.origin.func_177967_a(perp, -WIDTH / 2);
            for (int w = 0; w < WIDTH; w++) {
                BlockPos pos = start.func_177967_a(perp, w).func_177981_b(y);
                // Only field_150346_d placed by this wall is removed, matched by type.
                if ((this.placedMask & (1 << (y * WIDTH + w))) != 0
                        && this.field_70170_p.func_180495_p(pos).func_177230_c() == Blocks.field_150346_d) {
                    this.field_70170_p.func_175718_b(2001, pos,
                            Block.func_176210_f(Blocks.field_150346_d.func_176223_P()));
                    this.field_70170_p.func_175698_g(pos);
                }
            }
            // One row per update, so collapse takes 4 updates and the update after that calls
            // func_70106_y.
            this.collapseIndex++;
        } else {
            this.func_70106_y();
        }
    }

    /**
     * Places row h along perp only at positions where func_175623_d is true, setting the matching
     * mask bit so that collapse touches only these blocks.
     */
    private void createLayer(int h) {
        EnumFacing perp = this.facing.func_176746_e();
        BlockPos start = this.origin.func_177967_a(perp, -WIDTH / 2);
        for (int w = 0; w < WIDTH; w++) {
            BlockPos pos = start.func_177967_a(perp, w).func_177981_b(h);
            if (this.field_70170_p.func_175623_d(pos)) {
                this.field_70170_p.func_175656_a(pos, Blocks.field_150346_d.func_176223_P());
                this.placedMask |= 1 << (h * WIDTH + w);
                this.field_70170_p.func_175718_b(2001, pos,
                        Block.func_176210_f(Blocks.field_150346_d.func_176223_P()));
            }
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        this.origin = new BlockPos(compound.func_74762_e("OriginX"), compound.func_74762_e("OriginY"),
                compound.func_74762_e("OriginZ"));
        this.facing = EnumFacing.func_82600_a(compound.func_74771_c("Facing"));
        this.lifeTicks = compound.func_74762_e("Life");
        this.collapseIndex = compound.func_74762_e("Collapse");
        this.buildIndex = compound.func_74762_e("Build");
        this.buildTick = compound.func_74762_e("Tick");
        this.placedMask = compound.func_74764_b("Placed") ? compound.func_74762_e("Placed") : -1;
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.origin != null) {
            compound.func_74768_a("OriginX", this.origin.func_177958_n());
            compound.func_74768_a("OriginY", this.origin.func_177956_o());
            compound.func_74768_a("OriginZ", this.origin.func_177952_p());
        }
        if (this.facing != null) {
            compound.func_74774_a("Facing", (byte) this.facing.func_176745_a());
        }
        compound.func_74768_a("Life", this.lifeTicks);
        compound.func_74768_a("Collapse", this.collapseIndex);
        compound.func_74768_a("Build", this.buildIndex);
        compound.func_74768_a("Tick", this.buildTick);
        compound.func_74768_a("Placed", this.placedMask);
    }
}
