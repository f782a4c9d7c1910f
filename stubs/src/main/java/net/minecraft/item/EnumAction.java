// Part of the Minecraft/Forge stand-in: what an item does while it is being used.
package net.minecraft.item;

public enum EnumAction {
    NONE, EAT, DRINK, BLOCK, BOW
}
