/*
 * Builds a fixed cluster of five tapered pillars and draws them together. A parent part, spikes,
 * holds five children; each child gets its own offset from spikes, three fixed angles, and four
 * stacked boxes that narrow from 8 to 2 units wide. Only spikes is drawn, the children follow it,
 * and no angle depends on the entity.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelIceSpikes extends ModelBase
{
    /**
     * spikes holds no boxes; its pivot at (-3.75, 10, -4.25) is the base that each child offset is
     * added to.
     */
    private final ModelRenderer spikes;
    private final ModelRenderer spike2;
    private final ModelRenderer spike3;
    private final ModelRenderer spike4;
    private final ModelRenderer spike;
    private final ModelRenderer spike5;

    public ModelIceSpikes() {
        field_78090_t = 128;
        // Each 8x9x8 base takes 8+9 = 17 texture rows, so the three bases at u 32 stack down one
        // column at v 0, 17 and 34.
        field_78089_u = 128;

        spikes = new ModelRenderer(this);
        spikes.func_78793_a(-3.75F, 10.0F, -4.25F);
        

        spike2 = new ModelRenderer(this);
        spike2.func_78793_a(0.0F, 0.0F, 0.0F);
        spikes.func_78792_a(spike2);
        setRotationAngle(spike2, -0.5263F, -0.3694F, 0.7915F);
        // These boxes stack without gaps over y 15..24, 8..15, 0..8 and -6..0, each narrower by
        // one unit on every side, so the narrowest end is at the most negative y.
        spike2.field_78804_l.add(new ModelBox(spike2, 32, 0, -4.0F, 15.0F, -4.0F, 8, 9, 8, 0.0F, false));
        spike2.field_78804_l.add(new ModelBox(spike2, 48, 51, -3.0F, 8.0F, -3.0F, 6, 7, 6, 0.0F, false));
        spike2.field_78804_l.add(new ModelBox(spike2, 64, 28, -2.0F, 0.0F, -2.0F, 4, 8, 4, 0.0F, false));
        spike2.field_78804_l.add(new ModelBox(spike2, 64, 40, -1.0F, -6.0F, -1.0F, 2, 6, 2, 0.0F, false));

        spike3 = new ModelRenderer(this);
        spike3.func_78793_a(8.5F, 4.75F, 9.0F);
        spikes.func_78792_a(spike3);
        setRotationAngle(spike3, 0.5884F, -0.4824F, -0.3913F);
        spike3.field_78804_l.add(new ModelBox(spike3, 32, 17, -4.0F, 15.0F, -4.0F, 8, 9, 8, 0.0F, false));
        spike3.field_78804_l.add(new ModelBox(spike3, 0, 56, -3.0F, 8.0F, -3.0F, 6, 7, 6, 0.0F, false));
        spike3.field_78804_l.add(new ModelBox(spike3, 40, 64, -2.0F, 0.0F, -2.0F, 4, 8, 4, 0.0F, false));
        spike3.field_78804_l.add(new ModelBox(spike3, 8, 69, -1.0F, -6.0F, -1.0F, 2, 6, 2, 0.0F, false));

        spike4 = new ModelRenderer(this);
        spike4.func_78793_a(5.0F, -3.0F, -0.5F);
        spikes.func_78792_a(spike4);
        setRotationAngle(spike4, -0.4363F, 0.0F, -0.5236F);
        // spike4 is longer: its boxes span y -13 to 27, and each one overlaps the next. Its 8x15x8
        // base takes 8+15 = 23 texture rows, which is why spike's base starts at v 23.
        spike4.field_78804_l.add(new ModelBox(spike4, 0, 0, -4.0F, 12.0F, -4.0F, 8, 15, 8, 0.0F, false));
        spike4.field_78804_l.add(new ModelBox(spike4, 0, 40, -3.0F, 5.0F, -3.0F, 6, 10, 6, 0.0F, false));
        spike4.field_78804_l.add(new ModelBox(spike4, 64, 13, -2.0F, -3.0F, -2.0F, 4, 11, 4, 0.0F, false));
        spike4.field_78804_l.add(new ModelBox(spike4, 0, 69, -1.0F, -13.0F, -1.0F, 2, 11, 2, 0.0F, false));

        spike = new ModelRenderer(this);
        // This offset cancels the X and Z of spikes, which puts this child at x 0, z 0, y 10 - 3 =
        // 7. Its Z tilt of 0.0873 rad is about 5 degrees.
        spike.func_78793_a(3.75F, -3.0F, 4.25F);
        spikes.func_78792_a(spike);
        setRotationAngle(spike, 0.0F, 0.0F, -0.0873F);
        spike.field_78804_l.add(new ModelBox(spike, 0, 23, -4.0F, 15.0F, -4.0F, 8, 9, 8, 0.0F, false));
        spike.field_78804_l.add(new ModelBox(spike, 24, 51, -3.0F, 8.0F, -3.0F, 6, 7, 6, 0.0F, false));
        spike.field_78804_l.add(new ModelBox(spike, 24, 64, -2.0F, 0.0F, -2.0F, 4, 8, 4, 0.0F, false));
        spike.field_78804_l.add(new ModelBox(spike, 24, 40, -1.0F, -6.0F, -1.0F, 2, 6, 2, 0.0F, false));

        spike5 = new ModelRenderer(this);
        spike5.func_78793_a(-1.75F, 11.5F, 7.0F);
        spikes.func_78792_a(spike5);
        setRotationAngle(spike5, 0.3295F, -0.7268F, 0.0919F);
        spike5.field_78804_l.add(new ModelBox(spike5, 32, 34, -4.0F, 15.0F, -4.0F, 8, 9, 8, 0.0F, false));
        spike5.field_78804_l.add(new ModelBox(spike5, 64, 0, -3.0F, 8.0F, -3.0F, 6, 7, 6, 0.0F, false));
        spike5.field_78804_l.add(new ModelBox(spike5, 56, 64, -2.0F, 0.0F, -2.0F, 4, 8, 4, 0.0F, false));
        spike5.field_78804_l.add(new ModelBox(spike5, 16, 69, -1.0F, -6.0F, -1.0F, 2, 6, 2, 0.0F, false));
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        spikes.func_78785_a(scale);
    }

    /**
     * Replaces any earlier angle values on the given part. Calling it before the boxes are added
     * works because the angles are applied when the part is drawn.
     */
    public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
        modelRenderer.field_78795_f = x;
        modelRenderer.field_78796_g = y;
        modelRenderer.field_78808_h = z;
    }
}
