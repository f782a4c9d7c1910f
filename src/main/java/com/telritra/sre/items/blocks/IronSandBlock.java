/*
 * A block with no behaviour of its own: its constructor only sets names, material, numeric
 * properties, a shovel harvest level of 2, sound and the ShinobiDevTab tab.
 */
package com.telritra.sre.items.blocks;

import com.telritra.sre.main.ShinobiDevTab;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;

public class IronSandBlock extends Block{

	public IronSandBlock() {
		super(Material.field_151595_p);
		this.func_149663_c("iron_sand_block");
		this.setRegistryName("iron_sand_block");
		this.func_149711_c(4.0f);
		this.func_149752_b(80.0f);
		this.setHarvestLevel("shovel", 2);
		this.func_149672_a(SoundType.field_185855_h);
		this.func_149647_a(ShinobiDevTab.getTab());
	}

}
