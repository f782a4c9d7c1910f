// Part of the Minecraft/Forge stand-in: a named sound (never played).
package net.minecraft.util;

public class SoundEvent {
    private final ResourceLocation soundName;
    private ResourceLocation registryName;

    public SoundEvent(ResourceLocation soundName) {
        this.soundName = soundName;
    }

    public SoundEvent setRegistryName(ResourceLocation name) {
        registryName = name;
        return this;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }
}
