// Part of the Minecraft/Forge stand-in: the view frustum (there is no camera; everything counts as visible).
package net.minecraft.client.renderer.culling;

public interface ICamera {
}
