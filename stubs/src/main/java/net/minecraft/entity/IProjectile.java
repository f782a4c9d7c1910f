// Part of the Minecraft/Forge stand-in: an entity that can be shot in a direction.
package net.minecraft.entity;

public interface IProjectile {
    void func_70186_c(double x, double y, double z, float velocity, float inaccuracy);
}
