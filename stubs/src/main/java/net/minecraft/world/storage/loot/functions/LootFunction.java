// Part of the Minecraft/Forge stand-in: a function applied to a loot stack.
package net.minecraft.world.storage.loot.functions;

public abstract class LootFunction {
}
