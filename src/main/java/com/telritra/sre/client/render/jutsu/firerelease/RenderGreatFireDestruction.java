/*
 * Gives the great fire destruction entity a renderer that draws nothing, so this class puts no
 * model or texture on screen for it. The texture lookup returns the block atlas location, a fixed
 * non-null value.
 */
package com.telritra.sre.client.render.jutsu.firerelease;

import com.telritra.sre.entities.jutsu.firerelease.EntityGreatFireDestruction;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderGreatFireDestruction extends Render<EntityGreatFireDestruction> {

    /**
     * The registry calls createRenderFor with its render manager, and each call builds a new,
     * separate renderer.
     */
    public static final IRenderFactory<EntityGreatFireDestruction> FACTORY =
            new IRenderFactory<EntityGreatFireDestruction>() {
                @Override
                public Render<? super EntityGreatFireDestruction> createRenderFor(RenderManager m) {
                    return new RenderGreatFireDestruction(m);
                }
            };

    public RenderGreatFireDestruction(RenderManager renderManager) { super(renderManager); }

    @Override
    public void func_76986_a(EntityGreatFireDestruction entity, double x, double y, double z,
                             float yaw, float partialTicks) {
        // Nothing is drawn for this entity.
    }

    @Override
    protected ResourceLocation func_110775_a(EntityGreatFireDestruction entity) {
        return TextureMap.field_110575_b;
    }
}
