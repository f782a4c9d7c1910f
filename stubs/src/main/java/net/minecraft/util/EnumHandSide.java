// Part of the Minecraft/Forge stand-in: left or right (main arm side).
package net.minecraft.util;

public enum EnumHandSide {
    LEFT,
    RIGHT
}
