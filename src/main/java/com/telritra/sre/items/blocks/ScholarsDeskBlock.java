/*
 * Ties a wooden block to TileEntityScholarsDesk. Forge creates the tile for each placed block, and
 * a right click on the server opens GUI id SCHOLARS_DESK_GUI through GuiHandler. Breaking the
 * block empties the tile into the world before the block goes.
 */
package com.telritra.sre.items.blocks;

import com.telritra.sre.items.blocks.tile.TileEntityScholarsDesk;
import com.telritra.sre.main.Main;
import com.telritra.sre.main.ShinobiTab;
import com.telritra.sre.main.gui.GuiHandler;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Holds a TileEntityScholarsDesk. Using it opens the desk screen; breaking it spills the six desk
 * slots.
 */
public class ScholarsDeskBlock extends Block {

	public ScholarsDeskBlock() {
		super(Material.field_151575_d);
		this.func_149663_c("scholars_desk");
		this.setRegistryName("scholars_desk");
		this.func_149711_c(2.5F);
		this.func_149647_a(ShinobiTab.INSTANCE);
	}

	@Override
	public boolean hasTileEntity(IBlockState state) {
		return true;
	}

	@Override
	public TileEntity createTileEntity(World world, IBlockState state) {
		return new TileEntityScholarsDesk();
	}

	/**
	 * The server opens the container; FML then opens the matching screen on the client.
	 */
	@Override
	public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
		// Only the server opens the screen, and only when the tile really is a desk, so a missing
		// tile opens nothing.
		if (!worldIn.field_72995_K && worldIn.func_175625_s(pos) instanceof TileEntityScholarsDesk) {
			playerIn.openGui(Main.instance, GuiHandler.SCHOLARS_DESK_GUI, worldIn, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
		}
		// Returns true on both sides, even when nothing opens, so the click counts as handled and
		// the held item is not used.
		return true;
	}

	@Override
	public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
		TileEntity tile = worldIn.func_175625_s(pos);
		if (tile instanceof TileEntityScholarsDesk) {
			// This must run before super, which removes the tile entity and its items with it.
			InventoryHelper.func_180175_a(worldIn, pos, (TileEntityScholarsDesk) tile);
		}
		super.func_180663_b(worldIn, pos, state);
	}
}
