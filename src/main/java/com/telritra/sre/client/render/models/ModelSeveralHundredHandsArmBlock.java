/*
 * Defines a one-part model, a single 16-unit cube centered on its pivot, drawn at whatever scale
 * the caller passes.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

public class ModelSeveralHundredHandsArmBlock extends ModelBase {
	private final ModelRenderer cube;

	public ModelSeveralHundredHandsArmBlock() {
		field_78090_t = 16;
		field_78089_u = 16;
		cube = new ModelRenderer(this, 0, 0);
		cube.func_78793_a(0.0F, 0.0F, 0.0F);
		cube.func_78789_a(-8.0F, -8.0F, -8.0F, 16, 16, 16);
	}

	/**
	 * Not an override of the entity render method, so callers must invoke it directly.
	 */
	public void render(float scale) {
		cube.func_78785_a(scale);
	}

}
