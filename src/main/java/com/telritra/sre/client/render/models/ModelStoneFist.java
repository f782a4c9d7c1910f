/*
 * Reuses the biped model but swaps field_178723_h for a wider 5x12x5 box, which renderArm draws on
 * its own as the fist.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelStoneFist extends ModelBiped {

	public ModelStoneFist() {
		super(0.0F, 0.0F, 64, 32);

		ModelRenderer rightArm_ = new ModelRenderer(this, 40, 16);
		rightArm_.func_78790_a(-3.5F, -2.5F, -2.5F, 5, 12, 5, 0.0F);
		rightArm_.func_78793_a(-5.0F, 2.0F, 0.0F);
		// Overwrites whatever the super constructor stored in this field, so renderArm draws this
		// box instead.
		this.field_178723_h = rightArm_;
	}

	/**
	 * Render the fist.
	 */
	public void renderArm(Entity entity, float Scale) {
		this.field_178723_h.func_78785_a(Scale);
	}
}
