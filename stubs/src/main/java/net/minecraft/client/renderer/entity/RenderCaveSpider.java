// Part of the Minecraft/Forge stand-in: the vanilla cave spider renderer (a smaller spider).
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.monster.EntityCaveSpider;
import net.minecraft.util.ResourceLocation;

public class RenderCaveSpider extends RenderSpider<EntityCaveSpider> {
    private static final ResourceLocation CAVE_SPIDER_TEXTURES = new ResourceLocation("textures/entity/spider/cave_spider.png");

    public RenderCaveSpider(RenderManager renderManager) {
        super(renderManager);
        this.field_76989_e *= 0.7F;
    }

    @Override
    protected ResourceLocation func_110775_a(EntityCaveSpider entity) {
        return CAVE_SPIDER_TEXTURES;
    }
}
