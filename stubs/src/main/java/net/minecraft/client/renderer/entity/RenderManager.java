// Part of the Minecraft/Forge stand-in: keeps the renderer of each entity class and the player renderers by skin.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

public class RenderManager {
    private final Map<Class<? extends Entity>, Render<? extends Entity>> entityRenderMap = new HashMap<>();
    private final Map<String, RenderPlayer> skinMap = new HashMap<>();
    private final RenderPlayer playerRenderer;
    public double field_78730_l;
    public double field_78731_m;
    public double field_78728_n;
    public float field_78735_i;
    public float field_78732_j;

    /** Makes the player renderers, then the renderers of the factories registered in RenderingRegistry. */
    public RenderManager() {
        this.playerRenderer = new RenderPlayer(this);
        this.skinMap.put("default", this.playerRenderer);
        this.skinMap.put("slim", new RenderPlayer(this, true));
        RenderingRegistry.loadEntityRenderers(this, this.entityRenderMap);
    }

    public Map<String, RenderPlayer> getSkinMap() {
        return Collections.unmodifiableMap(this.skinMap);
    }

    /** getEntityClassRenderObject: the renderer of that class, else of its nearest superclass that has one. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> Render<T> func_78715_a(Class<? extends Entity> entityClass) {
        Render<? extends Entity> render = this.entityRenderMap.get(entityClass);
        if (render == null && entityClass != Entity.class) {
            render = this.func_78715_a((Class<? extends Entity>) entityClass.getSuperclass());
            this.entityRenderMap.put(entityClass, render);
        }
        return (Render<T>) render;
    }

    /** getEntityRenderObject: client players by skin type, other entities by class. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> Render<T> func_78713_a(Entity entityIn) {
        if (entityIn instanceof AbstractClientPlayer) {
            RenderPlayer render = this.skinMap.get(((AbstractClientPlayer) entityIn).func_175154_l());
            return (Render<T>) (render != null ? render : this.playerRenderer);
        }
        return this.func_78715_a(entityIn.getClass());
    }
}
