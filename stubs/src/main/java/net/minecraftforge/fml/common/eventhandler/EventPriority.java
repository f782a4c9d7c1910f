// Part of the Minecraft/Forge stand-in: the order in which subscribers receive an event.
package net.minecraftforge.fml.common.eventhandler;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOWEST
}
