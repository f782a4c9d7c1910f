// Part of the Minecraft/Forge stand-in: the vanilla enderman renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelEnderman;
import net.minecraft.entity.monster.EntityEnderman;
import net.minecraft.util.ResourceLocation;

/**
 * Unlike Minecraft's RenderEnderman, it adds no eye or carried-block layers.
 */
public class RenderEnderman extends RenderLiving<EntityEnderman> {
    private static final ResourceLocation ENDERMAN_TEXTURES = new ResourceLocation("textures/entity/enderman/enderman.png");

    public RenderEnderman(RenderManager renderManager) {
        super(renderManager, new ModelEnderman(0.0F), 0.5F);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityEnderman entity) {
        return ENDERMAN_TEXTURES;
    }
}
