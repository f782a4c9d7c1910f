// Part of the Minecraft/Forge stand-in: something updated once per tick.
package net.minecraft.util;

public interface ITickable {
    void func_73660_a();
}
