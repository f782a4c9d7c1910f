// Part of the Minecraft/Forge stand-in: item model registration; models are not loaded, so the calls do nothing.
package net.minecraftforge.client.model;

import net.minecraft.client.renderer.ItemMeshDefinition;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;

public class ModelLoader {
    public static void setCustomModelResourceLocation(Item item, int metadata, ModelResourceLocation model) {
    }

    public static void setCustomMeshDefinition(Item item, ItemMeshDefinition meshDefinition) {
    }
}
