// Part of the Minecraft/Forge stand-in: the two hands.
package net.minecraft.util;

public enum EnumHand {
    MAIN_HAND,
    OFF_HAND
}
