// Part of the Minecraft/Forge stand-in: fired when item and block models may be registered.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class ModelRegistryEvent extends Event {
}
