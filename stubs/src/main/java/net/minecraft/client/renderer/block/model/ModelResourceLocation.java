// Part of the Minecraft/Forge stand-in: a model location with its variant (models are not loaded).
package net.minecraft.client.renderer.block.model;

import net.minecraft.util.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation {
    public ModelResourceLocation(String pathIn, String variantIn) {
        super(pathIn);
    }

    public ModelResourceLocation(ResourceLocation location, String variantIn) {
        this(location.toString(), variantIn);
    }
}
