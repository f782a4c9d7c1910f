/*
 * Draws a fixed block-shaped ball: a 10-unit cube centred on its pivot, with six 8x8 slabs one
 * unit thick laid just outside its faces, all in one part drawn as a unit.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelFireball extends ModelBase {
    private final ModelRenderer bone;

    public ModelFireball() {
        field_78090_t = 16;
        field_78089_u = 16;

        bone = new ModelRenderer(this);
        bone.func_78793_a(0.0F, 18.0F, 0.0F);
        // The core spans -5 to 5 on each axis, so each slab below starts at ±5 and ends at ±6.
        bone.field_78804_l.add(new ModelBox(bone, 0, 10, -5.0F, -5.0F, -5.0F, 10, 10, 10, 0.0F, false));
        bone.field_78804_l.add(new ModelBox(bone, 1, 8, -4.0F, -6.0F, -4.0F, 8, 1, 8, 0.0F, false));
        bone.field_78804_l.add(new ModelBox(bone, 1, 8, -6.0F, -4.0F, -4.0F, 1, 8, 8, 0.0F, false));
        bone.field_78804_l.add(new ModelBox(bone, 1, 8, 5.0F, -4.0F, -4.0F, 1, 8, 8, 0.0F, false));
        // Only the two Z-facing slabs set the mirror flag, which flips their texture horizontally.
        bone.field_78804_l.add(new ModelBox(bone, 1, 1, -4.0F, -4.0F, 5.0F, 8, 8, 1, 0.0F, true));
        bone.field_78804_l.add(new ModelBox(bone, 1, 1, -4.0F, -4.0F, -6.0F, 8, 8, 1, 0.0F, true));
        bone.field_78804_l.add(new ModelBox(bone, 1, 8, -4.0F, 5.0F, -4.0F, 8, 1, 8, 0.0F, false));
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        bone.func_78785_a(scale);
    }
    public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
        modelRenderer.field_78795_f = x;
        modelRenderer.field_78796_g = y;
        modelRenderer.field_78808_h = z;
    }
}
