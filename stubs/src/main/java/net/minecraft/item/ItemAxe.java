// Part of the Minecraft/Forge stand-in: an axe (the mod only tests for the type).
package net.minecraft.item;

public class ItemAxe extends Item {
}
