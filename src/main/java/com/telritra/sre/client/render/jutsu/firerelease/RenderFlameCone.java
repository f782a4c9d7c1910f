/*
 * Gives the flame cone entity a renderer that draws nothing, so this class puts no model or
 * texture on screen for it. The texture lookup returns the block atlas location, a fixed non-null
 * value.
 */
package com.telritra.sre.client.render.jutsu.firerelease;

import com.telritra.sre.entities.jutsu.firerelease.EntityFlameCone;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderFlameCone extends Render<EntityFlameCone> {

    /**
     * The registry calls createRenderFor with its render manager, and each call builds a new,
     * separate renderer.
     */
    public static final IRenderFactory<EntityFlameCone> FACTORY =
            new IRenderFactory<EntityFlameCone>() {
                @Override public Render<? super EntityFlameCone> createRenderFor(RenderManager m) {
                    return new RenderFlameCone(m);
                }
            };

    public RenderFlameCone(RenderManager renderManager) { super(renderManager); }

    @Override
    public void func_76986_a(EntityFlameCone entity, double x, double y, double z,
                             float yaw, float partialTicks) {
        // Nothing is drawn for this entity.
    }

    @Override
    protected ResourceLocation func_110775_a(EntityFlameCone entity) {
        return TextureMap.field_110575_b;
    }
}
