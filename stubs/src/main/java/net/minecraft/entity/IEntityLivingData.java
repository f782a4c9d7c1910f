// Part of the Minecraft/Forge stand-in: data passed along when a living entity is first spawned.
package net.minecraft.entity;

public interface IEntityLivingData {
}
