package com.telritra.sre.items.blocks;

import com.telritra.sre.main.ShinobiTab;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * A paper tag lying flat on the block below. It does nothing by itself; MessageDetonateSeals calls
 * detonate for every seal near the player who sends it.
 */
public class ExplodingSealBlock extends Block {

	private static final float EXPLOSION_POWER = 3.0F;
	private static final AxisAlignedBB SEAL_AABB = new AxisAlignedBB(0.0D, 0.0D, 0.0D, 1.0D, 0.0625D, 1.0D);

	public ExplodingSealBlock() {
		super(Material.field_151594_q);
		this.func_149663_c("exploding_seal");
		this.setRegistryName("exploding_seal");
		this.func_149711_c(0.0F);
		this.func_149647_a(ShinobiTab.INSTANCE);
	}

	/**
	 * The seal is removed first, so the explosion does not break it again or drop it. Only the
	 * server detonates.
	 */
	public void detonate(World world, BlockPos pos) {
		if (world.field_72995_K) {
			return;
		}
		world.func_175698_g(pos);
		world.func_72876_a(null, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, EXPLOSION_POWER, true);
	}

	@Override
	public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
		return SEAL_AABB;
	}

	@Override
	public boolean func_149662_c(IBlockState state) {
		return false;
	}

	@Override
	public boolean func_149686_d(IBlockState state) {
		return false;
	}
}
