// Part of the Minecraft/Forge stand-in: an entity renderer; drawing does nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class Render<T extends Entity> {
    protected final RenderManager field_76990_c;
    protected float field_76989_e;
    protected boolean field_188301_f;

    protected Render(RenderManager renderManager) {
        this.field_76990_c = renderManager;
    }

    /** shouldRender: there is no frustum, so every entity is in view. */
    public boolean func_177071_a(T livingEntity, ICamera camera, double camX, double camY, double camZ) {
        return true;
    }

    /** doRender */
    public void func_76986_a(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
    }

    /** getEntityTexture */
    protected abstract ResourceLocation func_110775_a(T entity);

    /** bindEntityTexture */
    protected boolean func_180548_c(T entity) {
        ResourceLocation texture = this.func_110775_a(entity);
        if (texture == null) {
            return false;
        }
        this.func_110776_a(texture);
        return true;
    }

    /** bindTexture: does nothing. */
    public void func_110776_a(ResourceLocation location) {
    }
}
