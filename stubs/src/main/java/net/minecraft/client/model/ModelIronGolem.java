// Part of the Minecraft/Forge stand-in: the vanilla IronGolem model (its parts are not rebuilt; drawing does nothing).
package net.minecraft.client.model;

public class ModelIronGolem extends ModelBase {
}
