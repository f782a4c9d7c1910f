/*
 * Builds a 3×3×4 column of Blocks.field_150346_d centered on origin. When the column has gone it
 * spawns an EntityEarthGolem for the player whose UUID it holds. func_70071_h_ acts only when
 * field_72995_K is false. It places one layer every BUILD_INTERVAL updates, waits LIFE_TIME_TICKS
 * updates, then removes one layer per update from the top down. After that, spawnGolem and
 * func_70106_y run in the same update. placedMask ties removal to the blocks createLayer actually
 * placed, and it is saved along with the owner, the origin and the counters.
 */
package com.telritra.sre.entities.jutsu.earthrelease;

import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class EntityGolemSpawner extends Entity {

    /**
     * SIZE 3 and HEIGHT 4 give 36 positions, more than an int mask holds, so placedMask is a long.
     */
    private static final int SIZE = 3;
    private static final int HEIGHT = 4;
    private static final int BUILD_INTERVAL = 2;
    /**
     * Updates to wait after the column is complete before collapse starts.
     */
    private static final int LIFE_TIME_TICKS = 60;

    private UUID ownerId;
    private BlockPos origin;
    private int buildIndex;
    private int buildTick;
    private int lifeTicks;
    private int collapseIndex;
    // Bit h * SIZE * SIZE + x * SIZE + z marks a block this spawner placed; all bits are set when
    // that is not known, as after loading a spawner saved without it.
    private long placedMask = -1L;

    public EntityGolemSpawner(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.1F, 0.1F);
    }

    public EntityGolemSpawner(World worldIn, EntityPlayer owner, BlockPos origin) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        this.origin = origin;
        this.buildIndex = 0;
        this.buildTick = 0;
        this.lifeTicks = LIFE_TIME_TICKS;
        this.collapseIndex = 0;
        // A fresh spawner starts with no bits set, so it removes only blocks it placed itself.
        this.placedMask = 0L;
        this.func_70107_b(origin.func_177958_n() + 0.5D, origin.func_177956_o(), origin.func_177952_p() + 0.5D);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (!this.field_70170_p.field_72995_K) {
            // Build pacing as in EntityEarthWall: layers go down at buildTick 0, 2, 4 and 6.
            if (this.buildIndex < HEIGHT) {
                if (this.buildTick++ % BUILD_INTERVAL == 0) {
                    this.createLayer(this.buildIndex);
                    this.buildIndex++;
                }
                return;
            }
            if (this.lifeTicks > 0) {
                this.lifeTicks--;
                return;
            }
            // Collapse removes h = 3 first and h = 0 last, one layer per update.
            if (this.collapseIndex < HEIGHT) {
                this.removeLayer(HEIGHT - 1 - this.collapseIndex);
                this.collapseIndex++;
                return;
            }
            // The golem spawns only once every layer has gone. The spawner then removes itself in
            // the same update, whether or not a golem was made.
            this.spawnGolem();
            this.func_70106_y();
        }
    }

    /**
     * Centers the layer on origin: half is 1, so x and z from 0 to 2 map to offsets -1 to +1. The
     * bit index is h*9 + x*3 + z, e.g. the top corner h=3, x=2, z=2 is bit 35. Only positions
     * where func_175623_d is true are filled and marked.
     */
    private void createLayer(int h) {
        int half = SIZE / 2;
        BlockPos start = this.origin.func_177982_a(-half, h, -half);
        for (int x = 0; x < SIZE; x++) {
            for (int z = 0; z < SIZE; z++) {
                BlockPos pos = start.func_177982_a(x, 0, z);
                if (this.field_70170_p.func_175623_d(pos)) {
                    this.field_70170_p.func_175656_a(pos, Blocks.field_150346_d.func_176223_P());
                    this.placedMask |= 1L << (h * SIZE * SIZE + x * SIZE + z);
                    this.field_70170_p.func_175718_b(2001, pos,
                            Block.func_176210_f(Blocks.field_150346_d.func_176223_P()));
                }
            }
        }
    }

    private void removeLayer(int h) {
        int half = SIZE / 2;
        BlockPos start = this.origin.func_177982_a(-half, h, -half);
        for (int x = 0; x < SIZE; x++) {
            for (int z = 0; z < SIZE; z++) {
                BlockPos pos = start.func_177982_a(x, 0, z);
                // A position is cleared only if it still holds Blocks.field_150346_d and its bit
                // is set, so blocks that stood there before the build survive.
                if (this.field_70170_p.func_180495_p(pos).func_177230_c() == Blocks.field_150346_d
                        && (this.placedMask & (1L << (h * SIZE * SIZE + x * SIZE + z))) != 0) {
                    this.field_70170_p.func_175718_b(2001, pos,
                            Block.func_176210_f(Blocks.field_150346_d.func_176223_P()));
                    this.field_70170_p.func_175698_g(pos);
                }
            }
        }
    }

    private void spawnGolem() {
        // The owner is looked up only now, by UUID. If that player is not in field_70170_p, no
        // golem is made.
        EntityPlayer owner = this.field_70170_p.func_152378_a(this.ownerId);
        if (owner == null) {
            return;
        }
        EntityEarthGolem golem = new EntityEarthGolem(this.field_70170_p, owner);
        // Replaces the owner's position set by the EntityEarthGolem constructor, placing the golem
        // one block above origin at the middle of the column's footprint.
        golem.func_70107_b(this.origin.func_177958_n() + 0.5D, this.origin.func_177956_o() + 1,
                this.origin.func_177952_p() + 0.5D);
        this.field_70170_p.func_72838_d(golem);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.origin = new BlockPos(compound.func_74762_e("X"), compound.func_74762_e("Y"),
                compound.func_74762_e("Z"));
        this.buildIndex = compound.func_74762_e("Build");
        this.buildTick = compound.func_74762_e("Tick");
        this.lifeTicks = compound.func_74762_e("Life");
        this.collapseIndex = compound.func_74762_e("Collapse");
        // A compound without Placed yields -1L, every bit set, so removal then falls back to
        // matching by block type alone.
        this.placedMask = compound.func_74764_b("Placed") ? compound.func_74763_f("Placed") : -1L;
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        if (this.origin != null) {
            compound.func_74768_a("X", this.origin.func_177958_n());
            compound.func_74768_a("Y", this.origin.func_177956_o());
            compound.func_74768_a("Z", this.origin.func_177952_p());
        }
        compound.func_74768_a("Build", this.buildIndex);
        compound.func_74768_a("Tick", this.buildTick);
        compound.func_74768_a("Life", this.lifeTicks);
        compound.func_74768_a("Collapse", this.collapseIndex);
        compound.func_74772_a("Placed", this.placedMask);
    }
}
