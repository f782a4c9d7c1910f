// Part of the Minecraft/Forge stand-in: every state of a block, one shared instance per combination of property values.
package net.minecraft.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import javax.annotation.Nullable;
import net.minecraft.block.Block;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockStateContainer {
    private final Block block;
    private final Map<Map<IProperty<?>, Comparable<?>>, StateImplementation> states = new LinkedHashMap<>();

    /**
     * Unlike Minecraft, which rejects badly named properties and properties with fewer than two
     * values, nothing is checked here.
     */
    public BlockStateContainer(Block block, IProperty<?>... properties) {
        this.block = block;
        List<Map<IProperty<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (IProperty<?> property : properties) {
            List<Map<IProperty<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<IProperty<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.func_177700_c()) {
                    Map<IProperty<?>, Comparable<?>> copy = new LinkedHashMap<>(combo);
                    copy.put(property, value);
                    next.add(copy);
                }
            }
            combos = next;
        }
        for (Map<IProperty<?>, Comparable<?>> combo : combos) {
            states.put(combo, new StateImplementation(this, combo));
        }
    }

    public IBlockState func_177621_b() {
        return states.values().iterator().next();
    }

    public static class StateImplementation implements IBlockState {
        private final BlockStateContainer container;
        private final Map<IProperty<?>, Comparable<?>> values;

        protected StateImplementation(BlockStateContainer container, Map<IProperty<?>, Comparable<?>> values) {
            this.container = container;
            this.values = values;
        }

        @Override
        public Block func_177230_c() {
            return container.block;
        }

        @Override
        public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) {
            Comparable<?> value = values.get(property);
            if (value == null) {
                throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + container.block);
            }
            return property.func_177699_b().cast(value);
        }

        @Override
        public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
            if (!values.containsKey(property)) {
                throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + container.block);
            }
            Map<IProperty<?>, Comparable<?>> key = new HashMap<>(values);
            key.put(property, value);
            StateImplementation state = container.states.get(key);
            if (state == null) {
                throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + container.block);
            }
            return state;
        }

        @Override
        public Material func_185904_a() {
            return container.block.func_149688_o(this);
        }

        @Override
        public boolean func_185913_b() {
            return container.block.func_149730_j(this);
        }

        @Override
        public boolean func_185917_h() {
            return container.block.func_149686_d(this);
        }

        @Override
        public boolean func_185896_q() {
            return container.block.func_185481_k(this);
        }

        @Override
        public float func_185887_b(World world, BlockPos pos) {
            return container.block.func_176195_g(this, world, pos);
        }

        @Override
        @Nullable
        public AxisAlignedBB func_185890_d(IBlockAccess world, BlockPos pos) {
            return container.block.func_180646_a(this, world, pos);
        }

        @Override
        public AxisAlignedBB func_185900_c(IBlockAccess world, BlockPos pos) {
            return container.block.func_185496_a(this, world, pos);
        }

        @Override
        public MapColor func_185909_g(IBlockAccess world, BlockPos pos) {
            return container.block.func_180659_g(this, world, pos);
        }

        @Override
        public String toString() {
            // Values print with their own toString, so enum constants show as declared; Minecraft
            // asks the property for each value's name instead.
            StringBuilder sb = new StringBuilder(String.valueOf(container.block.getRegistryName()));
            if (!values.isEmpty()) {
                StringJoiner joiner = new StringJoiner(",", "[", "]");
                values.forEach((property, value) -> joiner.add(property.func_177701_a() + "=" + value));
                sb.append(joiner);
            }
            return sb.toString();
        }
    }
}
