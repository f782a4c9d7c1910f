// Part of the Minecraft/Forge stand-in: a living-entity renderer with its model and layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Unlike Minecraft's RenderLivingBase, doRender here moves and rotates nothing, passes zero limb
 * swing to the model and layers, and draws no name tag; the model and layer calls otherwise run in
 * the real order.
 */
public abstract class RenderLivingBase<T extends EntityLivingBase> extends Render<T> {
    protected ModelBase field_77045_g;
    protected List<LayerRenderer<T>> field_177097_h = new ArrayList<>();

    public RenderLivingBase(RenderManager renderManager, ModelBase modelBase, float shadowSize) {
        super(renderManager);
        this.field_77045_g = modelBase;
        this.field_76989_e = shadowSize;
    }

    /** addLayer */
    @SuppressWarnings("unchecked")
    public <V extends EntityLivingBase, U extends LayerRenderer<V>> boolean func_177094_a(U layer) {
        return this.field_177097_h.add((LayerRenderer<T>) layer);
    }

    /** getMainModel */
    public ModelBase func_177087_b() {
        return this.field_77045_g;
    }

    /**
     * doRender: fires RenderLivingEvent.Pre (canceled: nothing more), runs the pre-render callback, poses and
     * "draws" the model with the entity texture, then the layers, then fires RenderLivingEvent.Post.
     */
    @Override
    public void func_76986_a(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTicks, x, y, z))) {
            return;
        }
        float bodyYaw = entity.field_70760_ar + (entity.field_70761_aq - entity.field_70760_ar) * partialTicks;
        float headYaw = entity.field_70758_at + (entity.field_70759_as - entity.field_70758_at) * partialTicks;
        float headPitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;
        float ageInTicks = entity.field_70173_aa + partialTicks;
        float scale = 0.0625F;
        this.func_77041_b(entity, partialTicks);
        this.field_77045_g.func_78086_a(entity, 0.0F, 0.0F, partialTicks);
        this.field_77045_g.func_78087_a(0.0F, 0.0F, ageInTicks, headYaw - bodyYaw, headPitch, scale, entity);
        if (this.func_180548_c(entity)) {
            this.field_77045_g.func_78088_a(entity, 0.0F, 0.0F, ageInTicks, headYaw - bodyYaw, headPitch, scale);
        }
        this.func_177093_a(entity, 0.0F, 0.0F, partialTicks, ageInTicks, headYaw - bodyYaw, headPitch, scale);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTicks, x, y, z));
    }

    /** preRenderCallback */
    protected void func_77041_b(T entitylivingbaseIn, float partialTickTime) {
    }

    /** renderLayers */
    protected void func_177093_a(T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
            float netHeadYaw, float headPitch, float scale) {
        for (LayerRenderer<T> layer : this.field_177097_h) {
            layer.func_177141_a(entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch, scale);
        }
    }
}
