package com.telritra.sre.items.armor.models;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.Entity;

/**
 * The head of a player model grown by a hair, drawn alone with an eye texture in skin layout, so
 * the eyes sit just over the face of the skin below.
 */
public class ModelEyes extends ModelBiped {

	public ModelEyes() {
		super(0.01F, 0.0F, 64, 64);
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		this.field_78116_c.func_78785_a(scale);
	}
}
