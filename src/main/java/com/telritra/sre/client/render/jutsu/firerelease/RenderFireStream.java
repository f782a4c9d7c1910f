/*
 * Gives the fire stream entity a renderer that draws nothing, so this class puts no model or
 * texture on screen for it. The texture lookup still returns the block atlas location, a fixed
 * non-null value.
 */
package com.telritra.sre.client.render.jutsu.firerelease;

import com.telritra.sre.entities.jutsu.firerelease.EntityFireStream;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderFireStream extends Render<EntityFireStream> {

    /**
     * The registry calls createRenderFor with its render manager, and each call builds a new,
     * separate renderer.
     */
    public static final IRenderFactory<EntityFireStream> FACTORY =
            new IRenderFactory<EntityFireStream>() {
                @Override public Render<? super EntityFireStream> createRenderFor(RenderManager m) {
                    return new RenderFireStream(m);
                }
            };

    public RenderFireStream(RenderManager renderManager) { super(renderManager); }

    @Override
    public void func_76986_a(EntityFireStream entity, double x, double y, double z,
                             float yaw, float partialTicks) {
        // Nothing is drawn for this entity.
    }

    @Override
    protected ResourceLocation func_110775_a(EntityFireStream entity) {
        return TextureMap.field_110575_b;
    }
}
