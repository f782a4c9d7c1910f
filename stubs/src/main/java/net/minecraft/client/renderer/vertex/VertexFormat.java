// Part of the Minecraft/Forge stand-in: a vertex layout (nothing is drawn).
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
}
