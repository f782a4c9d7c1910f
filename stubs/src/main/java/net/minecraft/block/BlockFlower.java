// Part of the Minecraft/Forge stand-in: a flower block and the flower types with their item metadata.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockFlower extends Block {
    public BlockFlower() {
        super(Material.field_151585_k);
    }

    public enum EnumFlowerType {
        DANDELION(0),
        POPPY(0),
        OXEYE_DAISY(8);

        private final int meta;

        EnumFlowerType(int meta) {
            this.meta = meta;
        }

        public int func_176968_b() {
            return meta;
        }
    }
}
