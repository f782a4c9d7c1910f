// Part of the Minecraft/Forge stand-in: the creature kind that some enchantments look at.
package net.minecraft.entity;

public enum EnumCreatureAttribute {
    UNDEFINED
}
