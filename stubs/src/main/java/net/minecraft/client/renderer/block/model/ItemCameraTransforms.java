// Part of the Minecraft/Forge stand-in: item display transforms.
package net.minecraft.client.renderer.block.model;

public class ItemCameraTransforms {
    public enum TransformType {
        GROUND
    }
}
