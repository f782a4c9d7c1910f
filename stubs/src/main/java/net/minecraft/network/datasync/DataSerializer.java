// Part of the Minecraft/Forge stand-in: the value type of a data parameter.
package net.minecraft.network.datasync;

public interface DataSerializer<T> {
}
