// Part of the Minecraft/Forge stand-in: the data fixer handle (no fixes are applied).
package net.minecraft.util.datafix;

public class DataFixer {
}
