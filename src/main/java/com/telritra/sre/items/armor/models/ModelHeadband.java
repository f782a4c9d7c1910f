package com.telritra.sre.items.armor.models;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;

/**
 * A cloth band around the forehead with a metal plate at the front and two tails knotted at the
 * back, hung on the biped head.
 */
public class ModelHeadband extends ModelBiped {
	private final ModelRenderer band;

	public ModelHeadband() {
		super(0.0F, 0.0F, 64, 64);

		band = new ModelRenderer(this);
		band.func_78793_a(0.0F, 0.0F, 0.0F);
		this.field_78116_c.func_78792_a(band);
		band.field_78804_l.add(new ModelBox(band, 0, 32, -4.5F, -6.5F, -4.5F, 9, 2, 9, 0.0F, false));
		band.field_78804_l.add(new ModelBox(band, 0, 43, -2.0F, -7.0F, -5.0F, 4, 3, 1, 0.0F, false));
		band.field_78804_l.add(new ModelBox(band, 10, 43, -1.5F, -5.5F, 4.5F, 1, 4, 1, 0.0F, false));
		band.field_78804_l.add(new ModelBox(band, 14, 43, 0.5F, -5.5F, 4.5F, 1, 4, 1, 0.0F, false));
	}
}
