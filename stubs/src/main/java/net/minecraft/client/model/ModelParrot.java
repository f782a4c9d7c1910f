// Part of the Minecraft/Forge stand-in: the vanilla Parrot model (its parts are not rebuilt; drawing does nothing).
package net.minecraft.client.model;

public class ModelParrot extends ModelBase {
}
