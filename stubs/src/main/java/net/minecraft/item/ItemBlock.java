// Part of the Minecraft/Forge stand-in: the item form of a block; making one links the block to it.
package net.minecraft.item;

import net.minecraft.block.Block;

public class ItemBlock extends Item {
    protected final Block field_150939_a;

    public ItemBlock(Block block) {
        this.field_150939_a = block;
        BY_BLOCK.put(block, this);
    }
}
