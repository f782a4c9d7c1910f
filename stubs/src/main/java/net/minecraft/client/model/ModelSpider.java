// Part of the Minecraft/Forge stand-in: the vanilla spider model (its parts are not rebuilt; drawing does nothing).
package net.minecraft.client.model;

public class ModelSpider extends ModelBase {
}
