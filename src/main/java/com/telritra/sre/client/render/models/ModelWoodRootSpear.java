/*
 * Builds a spear shape from three stacked boxes on one root part, with three tilted branches. The
 * branches are passed to root.func_78792_a and are never rendered on their own, so func_78088_a
 * draws everything through root alone. As in the other models, the shape is fixed once
 * construction ends.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelWoodRootSpear extends ModelBase {
	private final ModelRenderer root;
	private final ModelRenderer branchLeft;
	private final ModelRenderer branchRight;
	private final ModelRenderer branchBack;

	public ModelWoodRootSpear() {
		field_78090_t = 64;
		field_78089_u = 64;

		root = new ModelRenderer(this);
		root.func_78793_a(0.0F, 24.0F, 0.0F);
		// The three shaft boxes narrow upward and join end to end: y -20 to -6, then -33 to -20,
		// then -42 to -33. Each stays centred on x and z.
		root.func_78784_a(0, 0).func_78790_a(-2.0F, -20.0F, -2.0F, 4, 14, 4, 0.0F);
		root.func_78784_a(0, 18).func_78790_a(-1.5F, -33.0F, -1.5F, 3, 13, 3, 0.0F);
		root.func_78784_a(12, 18).func_78790_a(-1.0F, -42.0F, -1.0F, 2, 9, 2, 0.0F);

		branchLeft = new ModelRenderer(this);
		// The branch points sit along the shaft at y -18, -24 and -28, each nudged slightly off
		// the centre line.
		branchLeft.func_78793_a(1.2F, -18.0F, 0.2F);
		root.func_78792_a(branchLeft);
		setRotationAngle(branchLeft, -0.55F, 0.8F, 0.12F);
		branchLeft.func_78784_a(0, 35).func_78790_a(-1.0F, -8.0F, -1.0F, 2, 8, 2, 0.0F);

		branchRight = new ModelRenderer(this);
		branchRight.func_78793_a(-1.2F, -24.0F, -0.2F);
		root.func_78792_a(branchRight);
		setRotationAngle(branchRight, -0.62F, -0.75F, -0.08F);
		// This box starts at -0.8 but is 2 wide, so it spans -0.8 to 1.2 and sits 0.2 off centre
		// from its point. The back branch does the same.
		branchRight.func_78784_a(8, 35).func_78790_a(-0.8F, -7.0F, -0.8F, 2, 7, 2, 0.0F);

		branchBack = new ModelRenderer(this);
		branchBack.func_78793_a(0.3F, -28.0F, 1.2F);
		root.func_78792_a(branchBack);
		setRotationAngle(branchBack, -0.48F, 0.1F, 0.65F);
		branchBack.func_78784_a(16, 35).func_78790_a(-0.8F, -6.0F, -0.8F, 2, 6, 2, 0.0F);
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		root.func_78785_a(scale);
	}

	/**
	 * Only stores the three angles, and here it is private to this model.
	 */
	private void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
