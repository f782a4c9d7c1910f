// Part of the Minecraft/Forge stand-in: one state of a block (the block and its property values).
package net.minecraft.block.state;

import javax.annotation.Nullable;
import net.minecraft.block.Block;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Declares only a few of Minecraft's IBlockState methods; its property listing and many block
 * queries are absent.
 */
public interface IBlockState {
    Block func_177230_c();

    <T extends Comparable<T>> T func_177229_b(IProperty<T> property);

    <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value);

    Material func_185904_a();

    boolean func_185913_b();

    boolean func_185917_h();

    boolean func_185896_q();

    float func_185887_b(World world, BlockPos pos);

    @Nullable
    AxisAlignedBB func_185890_d(IBlockAccess world, BlockPos pos);

    AxisAlignedBB func_185900_c(IBlockAccess world, BlockPos pos);

    MapColor func_185909_g(IBlockAccess world, BlockPos pos);
}
