package com.telritra.sre.items.blocks;

import net.minecraft.block.Block;
import net.minecraft.item.ItemBlock;

/**
 * Item form of the exploding seal; ModBlocks gives it the block's registry name.
 */
public class ItemExplodingSeal extends ItemBlock {

	public ItemExplodingSeal(Block block) {
		super(block);
	}
}
