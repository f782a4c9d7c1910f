// Part of the Minecraft/Forge stand-in: item drawing; does nothing.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.item.ItemStack;

public class RenderItem {
    /** renderItem */
    public void func_181564_a(ItemStack stack, ItemCameraTransforms.TransformType cameraTransformType) {
    }
}
