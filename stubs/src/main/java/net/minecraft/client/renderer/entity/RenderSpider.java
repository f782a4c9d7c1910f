// Part of the Minecraft/Forge stand-in: the vanilla spider renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelSpider;
import net.minecraft.entity.monster.EntitySpider;
import net.minecraft.util.ResourceLocation;

/**
 * Unlike Minecraft's RenderSpider, no eye layer is added.
 */
public class RenderSpider<T extends EntitySpider> extends RenderLiving<T> {
    private static final ResourceLocation SPIDER_TEXTURES = new ResourceLocation("textures/entity/spider/spider.png");

    public RenderSpider(RenderManager renderManager) {
        super(renderManager, new ModelSpider(), 1.0F);
    }

    @Override
    protected ResourceLocation func_110775_a(T entity) {
        return SPIDER_TEXTURES;
    }
}
