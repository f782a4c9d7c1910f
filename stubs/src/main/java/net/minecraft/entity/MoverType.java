// Part of the Minecraft/Forge stand-in: what makes an entity move.
package net.minecraft.entity;

public enum MoverType {
    SELF
}
