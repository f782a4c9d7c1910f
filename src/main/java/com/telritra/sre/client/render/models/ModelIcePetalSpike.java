/*
 * Builds one unposed part of five boxes, all lying along or crossing the Z axis, and draws it
 * whole at the given scale.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelIcePetalSpike extends ModelBase
{
    private final ModelRenderer root;

    public ModelIcePetalSpike() {
        field_78090_t = 64;
        field_78089_u = 32;

        root = new ModelRenderer(this);
        root.func_78793_a(0.0F, 0.0F, 0.0F);
        // The core bar runs from z -7.5 to 7.5; the 1x1x3 box that starts at 7.5 continues it to
        // 10.5.
        root.func_78784_a(0, 0).func_78789_a(-0.6F, -0.6F, -7.5F, 1, 1, 15);
        root.func_78784_a(0, 16).func_78789_a(-1.0F, -1.0F, -3.5F, 2, 2, 6);
        root.func_78784_a(0, 24).func_78789_a(-0.4F, -0.4F, 7.5F, 1, 1, 3);
        // This flat box and the next have the same shape turned 90 degrees, so they cross over the
        // bar from z -2.5 to 2.5.
        root.func_78784_a(10, 16).func_78789_a(-1.8F, -0.2F, -2.5F, 4, 1, 5);
        root.func_78784_a(10, 22).func_78789_a(-0.2F, -1.8F, -2.5F, 1, 4, 5);
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        root.func_78785_a(scale);
    }
}
