package com.telritra.sre.client.gui;

import com.telritra.sre.inventory.ContainerScholarsDesk;
import com.telritra.sre.items.blocks.tile.TileEntityScholarsDesk;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;

/**
 * Screen of the Scholar's Desk. Both progress arrows are 24 px long and read the values the
 * container syncs into the client's copy of the tile.
 */
public class GuiScholarsDesk extends GuiContainer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("sre", "textures/gui/scholars_desk.png");
    private static final int ARROW_LENGTH = 24;

    private final TileEntityScholarsDesk tileEntity;

    public GuiScholarsDesk(InventoryPlayer playerInventory, TileEntityScholarsDesk tileEntity) {
        super(new ContainerScholarsDesk(playerInventory, tileEntity));
        this.tileEntity = tileEntity;
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        String title = tileEntity.func_145748_c_().func_150260_c();
        field_146289_q.func_175065_a(title, (field_146999_f - field_146289_q.func_78256_a(title)) / 2, 6, 0x404040, false);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        field_146297_k.func_110434_K().func_110577_a(TEXTURE);
        func_73729_b(field_147003_i, field_147009_r, 0, 0, field_146999_f, field_147000_g);

        // Decode arrow: left to right between the input (x 8) and output (x 59) slots.
        int decode = tileEntity.getDecodeProgressScaled(ARROW_LENGTH);
        func_73729_b(field_147003_i + 31, field_147009_r + 35, 176, 0, decode + 1, 16);

        // Combination arrow: top to bottom from the input row (y 17) to the output slot (y 62).
        int combination = tileEntity.getCombinationProgressScaled(ARROW_LENGTH);
        func_73729_b(field_147003_i + 131, field_147009_r + 36, 176, 17, 16, combination + 1);
    }
}
