/*
 * Defines a one-part model, a single 16-unit cube centered on its pivot, drawn at the caller's
 * scale.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

public class ModelSeveralHundredHandsArmSegment extends ModelBase {
	private final ModelRenderer cube;

	public ModelSeveralHundredHandsArmSegment() {
		field_78090_t = 64;
		field_78089_u = 64;
		// The cube's UV footprint is 2*(16+16) = 64 wide and 16+16 = 32 tall, which fits within
		// the 64 by 64 texture.
		cube = new ModelRenderer(this, 0, 0);
		cube.func_78793_a(0.0F, 0.0F, 0.0F);
		cube.func_78789_a(-8.0F, -8.0F, -8.0F, 16, 16, 16);
	}

	public void render(float scale) {
		cube.func_78785_a(scale);
	}

}
