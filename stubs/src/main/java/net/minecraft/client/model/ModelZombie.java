// Part of the Minecraft/Forge stand-in: the vanilla zombie model, a humanoid on a 64x64 texture.
package net.minecraft.client.model;

public class ModelZombie extends ModelBiped {
    public ModelZombie() {
        super(0.0F, 0.0F, 64, 64);
    }
}
