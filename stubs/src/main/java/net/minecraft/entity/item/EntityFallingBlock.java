// Part of the Minecraft/Forge stand-in: a block state flying or falling as an entity, placed where it lands.
package net.minecraft.entity.item;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.MoverType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class EntityFallingBlock extends Entity {
    private IBlockState fallTile;
    public int field_145812_b;
    public boolean field_145813_c = true;

    public EntityFallingBlock(World worldIn, double x, double y, double z, IBlockState fallingBlockState) {
        super(worldIn);
        this.fallTile = fallingBlockState;
        this.func_70105_a(0.98F, 0.98F);
        this.func_70107_b(x, y + (1.0F - this.field_70131_O) / 2.0F, z);
        this.field_70169_q = x;
        this.field_70167_r = y;
        this.field_70166_s = z;
    }

    @Override
    protected void func_70088_a() {
    }

    /**
     * Falls (unless gravity is off) and moves by its motion; on the server, once on the ground it is removed and
     * put back as a block where there is air (or dropped as an item when allowed), and after 600 ticks it is
     * removed (dropped as an item when allowed).
     */
    @Override
    public void func_70071_h_() {
        this.field_70169_q = this.field_70165_t;
        this.field_70167_r = this.field_70163_u;
        this.field_70166_s = this.field_70161_v;
        ++this.field_145812_b;
        if (!this.func_189652_ae()) {
            this.field_70181_x -= 0.04D;
        }
        this.func_70091_d(MoverType.SELF, this.field_70159_w, this.field_70181_x, this.field_70179_y);
        this.field_70159_w *= 0.98D;
        this.field_70181_x *= 0.98D;
        this.field_70179_y *= 0.98D;
        if (this.field_70170_p.field_72995_K) {
            return;
        }
        if (this.field_70122_E) {
            this.func_70106_y();
            BlockPos pos = new BlockPos(this);
            if (this.field_70170_p.func_175623_d(pos)) {
                this.field_70170_p.func_175656_a(pos, this.fallTile);
            } else if (this.field_145813_c) {
                this.func_70099_a(new ItemStack(this.fallTile.func_177230_c()), 0.0F);
            }
        } else if (this.field_145812_b > 600) {
            this.func_70106_y();
            if (this.field_145813_c) {
                this.func_70099_a(new ItemStack(this.fallTile.func_177230_c()), 0.0F);
            }
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        compound.func_74768_a("BlockState", Block.func_176210_f(this.fallTile));
        compound.func_74768_a("Time", this.field_145812_b);
        compound.func_74757_a("DropItem", this.field_145813_c);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        this.fallTile = Block.func_176220_d(compound.func_74762_e("BlockState"));
        this.field_145812_b = compound.func_74762_e("Time");
        this.field_145813_c = compound.func_74767_n("DropItem");
    }
}
