// Part of the Minecraft/Forge stand-in: the shape a block face offers to its neighbours.
package net.minecraft.block.state;

public enum BlockFaceShape {
    UNDEFINED
}
