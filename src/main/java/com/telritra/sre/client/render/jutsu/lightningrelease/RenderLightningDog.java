/*
 * Draws the lightning dog entity with the vanilla wolf model and one fixed texture through the
 * standard living-entity renderer. FACTORY builds one from a RenderManager.
 */
package com.telritra.sre.client.render.jutsu.lightningrelease;

import com.telritra.sre.entities.jutsu.lightningrelease.EntityLightningDog;

import net.minecraft.client.model.ModelWolf;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderLightningDog extends RenderLiving<EntityLightningDog> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("sre:textures/entity/jutsu/lightningrelease/lightingdog.png");
    /**
     * 0.5F is the shadow size handed to the living-entity renderer. A new wolf model is made for
     * each renderer instance.
     */
    public RenderLightningDog(RenderManager manager) { super(manager, new ModelWolf(), 0.5F); }
    @Override protected ResourceLocation func_110775_a(EntityLightningDog e) { return TEXTURE; }
    public static final IRenderFactory<EntityLightningDog> FACTORY = new IRenderFactory<EntityLightningDog>() {
        @Override public Render<? super EntityLightningDog> createRenderFor(RenderManager manager) { return new RenderLightningDog(manager); }
    };
}
