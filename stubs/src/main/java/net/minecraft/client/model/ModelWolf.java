// Part of the Minecraft/Forge stand-in: the vanilla Wolf model (its parts are not rebuilt; drawing does nothing).
package net.minecraft.client.model;

public class ModelWolf extends ModelBase {
}
