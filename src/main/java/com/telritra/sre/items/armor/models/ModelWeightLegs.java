/*
 * Biped model for the weight legs. Under each of the parts field_178721_j and field_178722_k it
 * nests an addon holding a pivot with seven 1×2×1 boxes and a base of two boxes, and the left side
 * mirrors the right in x. Only the constructor builds geometry; drawing is left to ModelBiped.
 */
package com.telritra.sre.items.armor.models;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelWeightLegs extends ModelBiped {
	private final ModelRenderer rightAddon;
	private final ModelRenderer leftAddon;

	public ModelWeightLegs() {
		// The two 32 arguments give the texture size that box offsets such as 16, 0 or 3, 3 index
		// into.
		super(0.0F, 0.0F, 32, 32);

		rightAddon = new ModelRenderer(this);
		// Addons sit at zero offset inside their leg part, so the pivot of the nested renderer
		// places the boxes.
		rightAddon.func_78793_a(0.0F, 0.0F, 0.0F);
		this.field_178721_j.func_78792_a(rightAddon);

		ModelRenderer right = new ModelRenderer(this);
		// The pivot x is 2.9 here and -2.9 on the left, so the box at -4.5 spans -1.6 to -0.6 in
		// leg space, and its left twin at 3.5 spans 0.6 to 1.6.
		right.func_78793_a(2.9F, 10.5F, -0.1F);
		rightAddon.func_78792_a(right);
		right.field_78804_l.add(new ModelBox(right, 16, 0, -4.5F, -2.5F, -2.5F, 1, 2, 1, 0.0F, false));
		right.field_78804_l.add(new ModelBox(right, 16, 0, -2.7F, -2.5F, -2.5F, 1, 2, 1, 0.0F, false));
		right.field_78804_l.add(new ModelBox(right, 20, 0, -5.5F, -2.5F, -1.8F, 1, 2, 1, 0.0F, false));
		right.field_78804_l.add(new ModelBox(right, 20, 0, -5.5F, -2.5F, 0.9F, 1, 2, 1, 0.0F, false));
		right.field_78804_l.add(new ModelBox(right, 20, 0, -5.5F, -2.5F, -0.5F, 1, 2, 1, 0.0F, false));
		right.field_78804_l.add(new ModelBox(right, 20, 3, -4.5F, -2.5F, 1.6F, 1, 2, 1, 0.0F, false));
		right.field_78804_l.add(new ModelBox(right, 20, 6, -2.7F, -2.5F, 1.6F, 1, 2, 1, 0.0F, false));

		ModelRenderer rightBase = new ModelRenderer(this);
		rightBase.func_78793_a(0.0F, 0.0F, 0.0F);
		right.func_78792_a(rightBase);
		// The base covers x -5 to -1 here and 1 to 5 on the left: a 4×3×4 block, plus a 4×3×1
		// strip at z 1.2 that overlaps its back.
		rightBase.field_78804_l.add(new ModelBox(rightBase, 0, 0, -5.0F, -3.0F, -2.0F, 4, 3, 4, 0.0F, false));
		rightBase.field_78804_l.add(new ModelBox(rightBase, 3, 3, -5.0F, -3.0F, 1.2F, 4, 3, 1, 0.0F, false));

		leftAddon = new ModelRenderer(this);
		leftAddon.func_78793_a(0.0F, 0.0F, 0.0F);
		this.field_178722_k.func_78792_a(leftAddon);

		ModelRenderer left = new ModelRenderer(this);
		left.func_78793_a(-2.9F, 10.5F, -0.1F);
		leftAddon.func_78792_a(left);
		left.field_78804_l.add(new ModelBox(left, 16, 0, 3.5F, -2.5F, -2.5F, 1, 2, 1, 0.0F, false));
		// The left side uses texture offsets 16, 3 and 16, 6 where the right side uses 16, 0 and
		// 20, 0, so a texture change has to be checked on each side separately.
		left.field_78804_l.add(new ModelBox(left, 16, 3, 1.7F, -2.5F, -2.5F, 1, 2, 1, 0.0F, false));
		left.field_78804_l.add(new ModelBox(left, 16, 6, 4.5F, -2.5F, -1.8F, 1, 2, 1, 0.0F, false));
		left.field_78804_l.add(new ModelBox(left, 16, 6, 4.5F, -2.5F, 0.9F, 1, 2, 1, 0.0F, false));
		left.field_78804_l.add(new ModelBox(left, 16, 6, 4.5F, -2.5F, -0.5F, 1, 2, 1, 0.0F, false));
		left.field_78804_l.add(new ModelBox(left, 20, 3, 3.5F, -2.5F, 1.6F, 1, 2, 1, 0.0F, false));
		left.field_78804_l.add(new ModelBox(left, 20, 3, 1.7F, -2.5F, 1.6F, 1, 2, 1, 0.0F, false));

		ModelRenderer leftBase = new ModelRenderer(this);
		leftBase.func_78793_a(0.0F, 0.0F, 0.0F);
		left.func_78792_a(leftBase);
		leftBase.field_78804_l.add(new ModelBox(leftBase, 0, 0, 1.0F, -3.0F, -2.0F, 4, 3, 4, 0.0F, false));
		leftBase.field_78804_l.add(new ModelBox(leftBase, 3, 3, 1.0F, -3.0F, 1.2F, 4, 3, 1, 0.0F, false));
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		// Passes every argument unchanged to ModelBiped.
		super.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
	}
}
