// Part of the Minecraft/Forge stand-in: something watching a container (a player's screen).
package net.minecraft.inventory;

public interface IContainerListener {
    void func_71112_a(Container container, int varToUpdate, int newValue);
}
