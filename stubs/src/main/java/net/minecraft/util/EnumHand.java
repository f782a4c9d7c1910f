// Part of the Minecraft/Forge stand-in: the hands (only the main hand is named by the mod).
package net.minecraft.util;

public enum EnumHand {
    MAIN_HAND
}
