package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelIceDemonicMirror extends ModelBase {
	private final ModelRenderer mirror;

	public ModelIceDemonicMirror() {
		field_78090_t = 64;
		field_78089_u = 64;

		// One upright pane standing on the origin: 1 block wide, 1.75 high, one pixel thick, so
		// the owner drawn just in front of it fits inside.
		mirror = new ModelRenderer(this);
		mirror.func_78793_a(0.0F, 0.0F, 0.0F);
		mirror.field_78804_l.add(new ModelBox(mirror, 0, 0, -8.0F, 0.0F, -0.5F, 16, 28, 1, 0.0F, false));
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		mirror.func_78785_a(scale);
	}
}
