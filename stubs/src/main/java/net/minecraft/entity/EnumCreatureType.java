// Part of the Minecraft/Forge stand-in: the kinds of naturally spawning mobs.
package net.minecraft.entity;

public enum EnumCreatureType {
    MONSTER
}
