// Part of the Minecraft/Forge stand-in: a team (name and collision rule).
package net.minecraft.scoreboard;

public abstract class Team {
    public abstract String func_96661_b();

    public enum CollisionRule {
        ALWAYS,
        NEVER
    }
}
