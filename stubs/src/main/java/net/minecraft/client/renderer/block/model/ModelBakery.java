// Part of the Minecraft/Forge stand-in: model baking; the registration does nothing.
package net.minecraft.client.renderer.block.model;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

public class ModelBakery {
    /** registerItemVariants */
    public static void registerItemVariants(Item item, ResourceLocation... names) {
    }
}
