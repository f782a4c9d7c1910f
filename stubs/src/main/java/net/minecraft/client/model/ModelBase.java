// Part of the Minecraft/Forge stand-in: an entity model; its parts are data and drawing does nothing.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

public abstract class ModelBase {
    public boolean field_78093_q;
    public boolean field_78091_s = true;
    public int field_78090_t = 64;
    public int field_78089_u = 32;

    /** render */
    public void func_78088_a(Entity entityIn, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch, float scale) {
    }

    /** setRotationAngles */
    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch,
            float scaleFactor, Entity entityIn) {
    }

    /** setLivingAnimations */
    public void func_78086_a(EntityLivingBase entitylivingbaseIn, float limbSwing, float limbSwingAmount, float partialTickTime) {
    }

    /** setModelAttributes */
    public void func_178686_a(ModelBase model) {
        // Copies two flags only; Minecraft also copies the swing progress, which this stub lacks.
        this.field_78093_q = model.field_78093_q;
        this.field_78091_s = model.field_78091_s;
    }
}
