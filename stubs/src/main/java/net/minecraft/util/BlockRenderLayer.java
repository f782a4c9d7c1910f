// Part of the Minecraft/Forge stand-in: block render layers (not rendered).
package net.minecraft.util;

public enum BlockRenderLayer {
    CUTOUT
}
