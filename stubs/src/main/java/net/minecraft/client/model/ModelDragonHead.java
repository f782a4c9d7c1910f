// Part of the Minecraft/Forge stand-in: the vanilla dragon head model (its parts are not rebuilt; drawing does nothing).
package net.minecraft.client.model;

public class ModelDragonHead extends ModelBase {
    public ModelDragonHead(float scale) {
    }
}
