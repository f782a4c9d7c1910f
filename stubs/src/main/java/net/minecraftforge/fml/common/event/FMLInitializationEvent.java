// Part of the Minecraft/Forge stand-in: the FML lifecycle event fired after registration.
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
