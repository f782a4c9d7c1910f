// Part of the Minecraft/Forge stand-in: the kind of click on a container slot.
package net.minecraft.inventory;

public enum ClickType {
    QUICK_MOVE
}
