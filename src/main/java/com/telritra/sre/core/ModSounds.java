/*
 * Builds the sre:hand_seals SoundEvent once, when the class loads. It is added to the sound
 * registry when Forge fires that registry's event.
 */
package com.telritra.sre.core;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Registers the mod's custom sounds.
 */
@Mod.EventBusSubscriber(modid = "sre")
public class ModSounds {

    public static final SoundEvent HAND_SEALS = create("hand_seals");

    @SubscribeEvent
    public static void registerSounds(RegistryEvent.Register<SoundEvent> event) {
        event.getRegistry().register(HAND_SEALS);
    }

    /**
     * Uses one id as both the sound's location and its registry name, so name becomes sre:name.
     */
    private static SoundEvent create(String name) {
        ResourceLocation id = new ResourceLocation("sre", name);
        return new SoundEvent(id).setRegistryName(id);
    }
}
