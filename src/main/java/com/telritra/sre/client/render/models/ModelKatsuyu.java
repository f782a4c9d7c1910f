/*
 * Builds a fixed, unanimated 3D entity model out of textured boxes on a 128 by 128 texture sheet.
 * The constructor creates two root parts, body and head. It hangs eleven rotated child parts off
 * them, each holding one box. Rendering draws only the two roots, which carry their attached
 * children along with them. setRotationAngle is a helper used during construction to give each
 * child its tilt.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelKatsuyu extends ModelBase {
	private final ModelRenderer body;
	private final ModelRenderer cube_r1;
	private final ModelRenderer cube_r2;
	private final ModelRenderer cube_r3;
	private final ModelRenderer cube_r4;
	private final ModelRenderer head;
	private final ModelRenderer cube_r5;
	private final ModelRenderer cube_r6;
	private final ModelRenderer cube_r7;
	private final ModelRenderer cube_r8;
	private final ModelRenderer cube_r9;
	private final ModelRenderer cube_r10;
	private final ModelRenderer cube_r11;

	public ModelKatsuyu() {
		// Texture sheet size; each box's UV offset must leave room for its unwrapped faces. For
		// example, cube_r4 at (0,0) with size 17x8x11 unwraps to 2*(17+11)=56 wide and 11+8=19
		// tall.
		field_78090_t = 128;
		field_78089_u = 128;

		body = new ModelRenderer(this);
		// Root pivot; every child pivot set below is relative to this point, not to model origin.
		body.func_78793_a(-0.5F, 24.0F, 0.0F);
		

		cube_r1 = new ModelRenderer(this);
		cube_r1.func_78793_a(-1.5F, 0.0F, 9.0F);
		// Attaching is what makes this part draw: render calls only body and head, so a part left
		// unattached would never appear.
		body.func_78792_a(cube_r1);
		// 1.5708 is about pi/2 radians, a quarter turn about Y.
		setRotationAngle(cube_r1, 0.0F, 1.5708F, 0.0F);
		cube_r1.field_78804_l.add(new ModelBox(cube_r1, 0, 35, -12.0F, -7.0F, -3.0F, 8, 7, 10, 0.0F, false));

		cube_r2 = new ModelRenderer(this);
		cube_r2.func_78793_a(-2.5F, -18.9F, -9.2F);
		body.func_78792_a(cube_r2);
		setRotationAngle(cube_r2, -1.5708F, 0.0873F, -1.5708F);
		cube_r2.field_78804_l.add(new ModelBox(cube_r2, 38, 19, -11.0F, -6.0F, -2.0F, 5, 6, 10, 0.0F, false));

		cube_r3 = new ModelRenderer(this);
		cube_r3.func_78793_a(-2.5F, -9.75F, -9.1F);
		body.func_78792_a(cube_r3);
		setRotationAngle(cube_r3, -1.5708F, 0.48F, -1.5708F);
		cube_r3.field_78804_l.add(new ModelBox(cube_r3, 0, 19, -11.0F, -6.0F, -2.0F, 9, 6, 10, 0.0F, false));

		cube_r4 = new ModelRenderer(this);
		cube_r4.func_78793_a(-1.0F, 0.0F, -3.0F);
		body.func_78792_a(cube_r4);
		setRotationAngle(cube_r4, 0.0F, 1.5708F, 0.0F);
		cube_r4.field_78804_l.add(new ModelBox(cube_r4, 0, 0, -16.0F, -8.0F, -4.0F, 17, 8, 11, 0.0F, false));

		head = new ModelRenderer(this);
		// Separate root rather than a child of body, so changing one root's pivot or angles leaves
		// the other untouched.
		head.func_78793_a(-0.5F, 17.5F, 0.0F);
		

		cube_r5 = new ModelRenderer(this);
		cube_r5.func_78793_a(5.15F, -13.4F, -8.1F);
		head.func_78792_a(cube_r5);
		// cube_r5 and cube_r6 form a mirrored pair: pivots 5.15 and -4.15 plus the head's -0.5
		// give 4.65 and -4.65, and the Z angles are +0.3927 and -0.3927 (22.5 degrees).
		setRotationAngle(cube_r5, 0.2182F, 0.0F, 0.3927F);
		cube_r5.field_78804_l.add(new ModelBox(cube_r5, 42, 50, -1.5F, -4.25F, -0.05F, 2, 2, 1, 0.0F, false));

		cube_r6 = new ModelRenderer(this);
		cube_r6.func_78793_a(-4.15F, -13.4F, -8.1F);
		head.func_78792_a(cube_r6);
		setRotationAngle(cube_r6, 0.2182F, 0.0F, -0.3927F);
		cube_r6.field_78804_l.add(new ModelBox(cube_r6, 36, 50, -0.5F, -4.25F, -0.05F, 2, 2, 1, 0.0F, false));

		cube_r7 = new ModelRenderer(this);
		cube_r7.func_78793_a(4.9F, -12.9F, -8.0F);
		head.func_78792_a(cube_r7);
		setRotationAngle(cube_r7, 0.2182F, 0.0F, 0.3927F);
		cube_r7.field_78804_l.add(new ModelBox(cube_r7, 0, 52, -1.0F, -3.0F, 0.0F, 1, 3, 1, 0.0F, false));

		cube_r8 = new ModelRenderer(this);
		cube_r8.func_78793_a(4.9F, -8.4F, -10.25F);
		head.func_78792_a(cube_r8);
		// Mirror of cube_r9: same X angle, with the Y and Z angles negated and the pivots again
		// symmetric about x 0.
		setRotationAngle(cube_r8, -1.1208F, -0.3537F, -0.1604F);
		cube_r8.field_78804_l.add(new ModelBox(cube_r8, 8, 52, -1.0F, -2.0F, 0.0F, 1, 2, 1, 0.0F, false));

		cube_r9 = new ModelRenderer(this);
		cube_r9.func_78793_a(-3.9F, -8.4F, -10.25F);
		head.func_78792_a(cube_r9);
		setRotationAngle(cube_r9, -1.1208F, 0.3537F, 0.1604F);
		cube_r9.field_78804_l.add(new ModelBox(cube_r9, 4, 52, 0.0F, -2.0F, 0.0F, 1, 2, 1, 0.0F, false));

		cube_r10 = new ModelRenderer(this);
		cube_r10.func_78793_a(-3.9F, -12.9F, -8.0F);
		head.func_78792_a(cube_r10);
		setRotationAngle(cube_r10, 0.2182F, 0.0F, -0.3927F);
		cube_r10.field_78804_l.add(new ModelBox(cube_r10, 48, 50, 0.0F, -3.0F, 0.0F, 1, 3, 1, 0.0F, false));

		cube_r11 = new ModelRenderer(this);
		cube_r11.func_78793_a(-1.0F, -18.05F, -9.5F);
		head.func_78792_a(cube_r11);
		setRotationAngle(cube_r11, -1.5708F, 0.0873F, -1.5708F);
		cube_r11.field_78804_l.add(new ModelBox(cube_r11, 36, 35, -11.75F, -5.75F, -3.0F, 7, 6, 9, 0.0F, false));
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		body.func_78785_a(scale);
		head.func_78785_a(scale);
	}

	/**
	 * Overwrites the part's three rotation fields (X, Y, Z, in radians) rather than adding to
	 * them.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
