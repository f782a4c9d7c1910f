/*
 * FML calls the server method to build the container when a player opens GUI id 0, then the client
 * method to build the matching screen. Both look up the tile at the same x, y and z, and they must
 * agree on id and tile type for the pair to match.
 */
package com.telritra.sre.main.gui;

import com.telritra.sre.client.gui.GuiScholarsDesk;
import com.telritra.sre.inventory.ContainerScholarsDesk;
import com.telritra.sre.items.blocks.tile.TileEntityScholarsDesk;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

/**
 * Serves the Scholar's Desk: the container on the server, its screen on the client. Any other id,
 * or a position without a desk, opens nothing.
 */
public class GuiHandler implements IGuiHandler {

    /**
     * This is the id that ScholarsDeskBlock passes to openGui.
     */
    public static final int SCHOLARS_DESK_GUI = 0;

    @Override
    public Object getServerGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
        if (ID == SCHOLARS_DESK_GUI) {
            TileEntity tile = world.func_175625_s(new BlockPos(x, y, z));
            if (tile instanceof TileEntityScholarsDesk) {
                return new ContainerScholarsDesk(player.field_71071_by, (TileEntityScholarsDesk) tile);
            }
        }
        // Null tells FML there is no element, so no screen opens.
        return null;
    }

    @Override
    public Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
        if (ID == SCHOLARS_DESK_GUI) {
            TileEntity tile = world.func_175625_s(new BlockPos(x, y, z));
            if (tile instanceof TileEntityScholarsDesk) {
                return new GuiScholarsDesk(player.field_71071_by, (TileEntityScholarsDesk) tile);
            }
        }
        return null;
    }
}
