// Part of the Minecraft/Forge stand-in: the logical side, client or server.
package net.minecraftforge.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
