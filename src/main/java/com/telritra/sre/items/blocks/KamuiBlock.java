/*
 * A block with no behaviour of its own: its constructor only sets names, material, numeric
 * properties, a pickaxe harvest level of 3, sound and the ShinobiTab.INSTANCE tab.
 */
package com.telritra.sre.items.blocks;

import com.telritra.sre.main.ShinobiTab;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;

public class KamuiBlock extends Block{

	public KamuiBlock() {
		super(Material.field_151576_e);
		this.func_149663_c("kamui_block");
		this.setRegistryName("kamui_block");
		this.func_149711_c(50.0F);
		this.func_149752_b(2000.0F);
		this.setHarvestLevel("pickaxe", 3);
		this.func_149672_a(SoundType.field_185851_d);
		this.func_149647_a(ShinobiTab.INSTANCE);
	}

}
