/*
 * Builds a crystal spike from four flat 4 by 8 quads grouped under one root renderer on an 8 by 8
 * texture. The root is pivoted at y 16 and turned -3.1416 radians about z, a half turn. Each quad
 * is a child with its own pivot and angles, so func_78088_a draws the whole spike with a single
 * call on the root.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelCrystalSpike extends ModelBase {
	private final ModelRenderer spike;
	private final ModelRenderer cube_r1;
	private final ModelRenderer cube_r2;
	private final ModelRenderer cube_r3;
	private final ModelRenderer cube_r4;

	public ModelCrystalSpike() {
		field_78090_t = 8;
		field_78089_u = 8;

		spike = new ModelRenderer(this);
		spike.func_78793_a(0.0F, 16.0F, 0.0F);
		setRotationAngle(spike, 0.0F, 0.0F, -3.1416F);

		cube_r1 = new ModelRenderer(this);
		cube_r1.func_78793_a(0.9F, 0.0F, 0.0F);
		spike.func_78792_a(cube_r1);
		setRotationAngle(cube_r1, -2.9587F, 1.5594F, 3.0983F);
		// Each box has depth 0, so it is a flat plane. cube_r1 and cube_r2 are pivoted at x 0.9
		// and -0.9 with opposite y and z angles, and only cube_r1 passes true as the last ModelBox
		// argument.
		cube_r1.field_78804_l.add(new ModelBox(cube_r1, 0, 0, -2.0F, -8.0F, 1.0F, 4, 8, 0, 0.0F, true));

		cube_r2 = new ModelRenderer(this);
		cube_r2.func_78793_a(-0.9F, 0.0F, 0.0F);
		spike.func_78792_a(cube_r2);
		setRotationAngle(cube_r2, -2.9587F, -1.5594F, -3.0983F);
		cube_r2.field_78804_l.add(new ModelBox(cube_r2, 0, 0, -2.0F, -8.0F, 1.0F, 4, 8, 0, 0.0F, false));

		cube_r3 = new ModelRenderer(this);
		cube_r3.func_78793_a(0.0F, 0.0F, 1.0F);
		spike.func_78792_a(cube_r3);
		setRotationAngle(cube_r3, 0.2443F, 0.0F, 0.0F);
		// cube_r3 and cube_r4 sit at z 1 and -1 with opposite x angles of 0.2443; cube_r4's box
		// also starts at z -1 instead of 1.
		cube_r3.field_78804_l.add(new ModelBox(cube_r3, 0, 0, -2.0F, -8.0F, 1.0F, 4, 8, 0, 0.0F, false));

		cube_r4 = new ModelRenderer(this);
		cube_r4.func_78793_a(0.0F, 0.0F, -1.0F);
		spike.func_78792_a(cube_r4);
		setRotationAngle(cube_r4, -0.2443F, 0.0F, 0.0F);
		cube_r4.field_78804_l.add(new ModelBox(cube_r4, 0, 0, -2.0F, -8.0F, -1.0F, 4, 8, 0, 0.0F, false));
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		spike.func_78785_a(scale);
	}

	/**
	 * Overwrites all three angle fields at once; the constructor sets the root's half turn through
	 * it too.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
