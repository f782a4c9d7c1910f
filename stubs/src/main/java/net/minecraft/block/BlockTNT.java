// Part of the Minecraft/Forge stand-in: TNT, which explodes when destroyed in its "explode" state.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockTNT extends Block {
    public static final PropertyBool field_176246_a = PropertyBool.func_177716_a("explode");

    public BlockTNT() {
        super(Material.field_151590_u);
        this.func_180632_j(this.field_176227_L.func_177621_b().func_177226_a(field_176246_a, false));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, field_176246_a);
    }

    /** Destroyed in the explode state: a power 4 explosion at the block (plainly at once, not after a fuse). */
    @Override
    public void func_176206_d(World world, BlockPos pos, IBlockState state) {
        if (!world.field_72995_K && state.func_177229_b(field_176246_a)) {
            world.func_72876_a(null, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, 4.0F, true);
        }
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        return func_176223_P().func_177226_a(field_176246_a, (meta & 1) > 0);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(field_176246_a) ? 1 : 0;
    }
}
