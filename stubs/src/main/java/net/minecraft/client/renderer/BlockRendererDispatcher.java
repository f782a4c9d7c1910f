// Part of the Minecraft/Forge stand-in: block drawing; does nothing.
package net.minecraft.client.renderer;

import net.minecraft.block.state.IBlockState;

public class BlockRendererDispatcher {
    /** renderBlockBrightness */
    public void func_175016_a(IBlockState state, float brightness) {
    }
}
