// Part of the Minecraft/Forge stand-in: the game difficulty.
package net.minecraft.world;

public enum EnumDifficulty {
    PEACEFUL,
    EASY,
    NORMAL,
    HARD;

    public int func_151525_a() {
        return ordinal();
    }
}
