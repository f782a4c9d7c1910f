// Part of the Minecraft/Forge stand-in: helpers that fire Forge events for the game's code.
package net.minecraftforge.event;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;

public class ForgeEventFactory {
    /** Fires AttachCapabilitiesEvent for a new entity; null when nothing was attached. */
    @Nullable
    public static CapabilityDispatcher gatherCapabilities(Entity entity) {
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, entity);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getCapabilities().isEmpty() ? null : new CapabilityDispatcher(event.getCapabilities());
    }
}
