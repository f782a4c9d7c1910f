// Part of the Minecraft/Forge stand-in: tall grass with its type property.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

public class BlockTallGrass extends Block {
    public static final PropertyEnum<BlockTallGrass.EnumType> field_176497_a = PropertyEnum.func_177709_a("type", BlockTallGrass.EnumType.class);

    public BlockTallGrass() {
        super(Material.field_151582_l);
        this.func_180632_j(this.field_176227_L.func_177621_b().func_177226_a(field_176497_a, EnumType.DEAD_BUSH));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, field_176497_a);
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Meta wraps by 3, so 4 gives GRASS; Minecraft maps any meta above 2 to DEAD_BUSH.
        return func_176223_P().func_177226_a(field_176497_a, EnumType.values()[meta % 3]);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(field_176497_a).ordinal();
    }

    public enum EnumType {
        DEAD_BUSH,
        GRASS,
        FERN
    }
}
