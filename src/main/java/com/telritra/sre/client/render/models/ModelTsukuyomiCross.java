package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelTsukuyomiCross extends ModelBase {
	private final ModelRenderer cross;

	public ModelTsukuyomiCross() {
		field_78090_t = 64;
		field_78089_u = 64;

		// Drawn upside down 0.45 above the target's feet, so y 7 is the ground and negative y
		// goes up: a post about 2.5 blocks high with the crossbar at arm height.
		cross = new ModelRenderer(this);
		cross.func_78793_a(0.0F, 0.0F, 0.0F);
		cross.field_78804_l.add(new ModelBox(cross, 0, 0, -1.5F, -33.0F, -1.5F, 3, 40, 3, 0.0F, false));
		cross.field_78804_l.add(new ModelBox(cross, 12, 0, -16.0F, -17.0F, -1.0F, 32, 3, 2, 0.0F, false));
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		cross.func_78785_a(scale);
	}
}
