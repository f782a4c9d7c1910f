/*
 * Draws the earth golem with the vanilla iron golem model and one fixed texture, leaving pose,
 * animation and drawing to the living-entity renderer it extends. FACTORY is what the
 * entity-render registry calls to build the renderer for a render manager.
 */
package com.telritra.sre.client.render.jutsu.earthrelease;

import com.telritra.sre.entities.jutsu.earthrelease.EntityEarthGolem;

import net.minecraft.client.model.ModelIronGolem;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderEarthGolem extends RenderLiving<EntityEarthGolem> {

    /**
     * One texture is shared by every golem instance; the path is written as a single "domain:path"
     * string.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("sre:textures/entity/jutsu/earthrelease/earthgolem.png");

    public RenderEarthGolem(RenderManager renderManager) {
        // 0.5F is the shadow radius passed to the base renderer.
        super(renderManager, new ModelIronGolem(), 0.5F);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityEarthGolem entity) {
        return TEXTURE;
    }

    public static final IRenderFactory<EntityEarthGolem> FACTORY =
            new IRenderFactory<EntityEarthGolem>() {
                @Override
                public Render<? super EntityEarthGolem> createRenderFor(RenderManager manager) {
                    return new RenderEarthGolem(manager);
                }
            };
}
