// Part of the Minecraft/Forge stand-in: the vanilla enderman model, a humanoid (its long limbs are not rebuilt).
package net.minecraft.client.model;

public class ModelEnderman extends ModelBiped {
    public ModelEnderman(float scale) {
        super(0.0F, -14.0F, 64, 32);
    }
}
