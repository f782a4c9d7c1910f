// Part of the Minecraft/Forge stand-in: sound categories (sound is not played).
package net.minecraft.util;

public enum SoundCategory {
    HOSTILE,
    NEUTRAL,
    PLAYERS
}
