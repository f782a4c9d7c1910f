// Part of the Minecraft/Forge stand-in: the difficulty at a place and time.
package net.minecraft.world;

public class DifficultyInstance {
    private final EnumDifficulty difficulty;
    private final long worldTime;

    public DifficultyInstance(EnumDifficulty difficulty, long worldTime) {
        this.difficulty = difficulty;
        this.worldTime = worldTime;
    }
}
