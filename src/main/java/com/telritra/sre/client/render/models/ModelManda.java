/*
 * Builds a fixed, unanimated 3D entity model out of textured boxes on a 64 by 64 texture sheet. It
 * has two roots, head and body. Head carries ten rotated child parts arranged in left/right
 * mirrored pairs. Body holds a straight run of boxes plus seven rotated children fanned in 22.5
 * degree steps. Rendering draws the two roots in turn and ignores every animation argument, with
 * setRotationAngle used only while building.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelManda extends ModelBase {
	private final ModelRenderer head;
	private final ModelRenderer cube_r1;
	private final ModelRenderer cube_r2;
	private final ModelRenderer cube_r3;
	private final ModelRenderer cube_r4;
	private final ModelRenderer cube_r5;
	private final ModelRenderer cube_r6;
	private final ModelRenderer cube_r7;
	private final ModelRenderer cube_r8;
	private final ModelRenderer cube_r9;
	private final ModelRenderer cube_r10;
	private final ModelRenderer body;
	private final ModelRenderer cube_r11;
	private final ModelRenderer cube_r12;
	private final ModelRenderer cube_r13;
	private final ModelRenderer cube_r14;
	private final ModelRenderer cube_r15;
	private final ModelRenderer cube_r16;
	private final ModelRenderer cube_r17;

	public ModelManda() {
		// UV offsets are packed to fit this sheet. For example, cube_r6 at (0,8) with size 4x2x6
		// unwraps to 2*(4+6)=20 wide and 6+2=8 tall. That ends at row 16, where cube_r7's region
		// begins.
		field_78090_t = 64;
		field_78089_u = 64;

		head = new ModelRenderer(this);
		// Head root pivot; the children's pivots and boxes below are offsets from this point.
		head.func_78793_a(0.0F, 12.175F, -10.0F);


		cube_r1 = new ModelRenderer(this);
		cube_r1.func_78793_a(-3.25F, 9.65F, 6.75F);
		head.func_78792_a(cube_r1);
		// cube_r1 and cube_r3 mirror each other across x 0: pivots -3.25 and 3.25, with the Y and
		// Z angles negated. cube_r2 and cube_r4 pair the same way.
		setRotationAngle(cube_r1, 0.6627F, -0.4215F, -0.0493F);
		cube_r1.field_78804_l.add(new ModelBox(cube_r1, 14, 44, -0.25F, -12.65F, 5.0F, 1, 1, 2, 0.0F, false));

		cube_r2 = new ModelRenderer(this);
		cube_r2.func_78793_a(-3.25F, 9.65F, 6.75F);
		head.func_78792_a(cube_r2);
		setRotationAngle(cube_r2, 0.8353F, -0.7119F, -0.3655F);
		cube_r2.field_78804_l.add(new ModelBox(cube_r2, 42, 41, 0.5F, -12.625F, 4.75F, 1, 1, 3, 0.0F, false));

		cube_r3 = new ModelRenderer(this);
		cube_r3.func_78793_a(3.25F, 9.65F, 6.75F);
		head.func_78792_a(cube_r3);
		setRotationAngle(cube_r3, 0.6627F, 0.4215F, 0.0493F);
		cube_r3.field_78804_l.add(new ModelBox(cube_r3, 30, 12, -0.75F, -12.65F, 5.0F, 1, 1, 2, 0.0F, false));

		cube_r4 = new ModelRenderer(this);
		cube_r4.func_78793_a(3.25F, 9.65F, 6.75F);
		head.func_78792_a(cube_r4);
		setRotationAngle(cube_r4, 0.8353F, 0.7119F, 0.3655F);
		cube_r4.field_78804_l.add(new ModelBox(cube_r4, 34, 41, -1.5F, -12.625F, 4.75F, 1, 1, 3, 0.0F, false));

		cube_r5 = new ModelRenderer(this);
		cube_r5.func_78793_a(0.25F, 0.0F, 0.0F);
		head.func_78792_a(cube_r5);
		// cube_r5 and cube_r9 share this 22.5 degree X tilt and differ only by a one-unit pivot
		// shift in y and z. The pairs cube_r6/cube_r10 and cube_r7/cube_r8 likewise differ by
		// negated Y and Z angles.
		setRotationAngle(cube_r5, 0.3927F, 0.0F, 0.0F);
		cube_r5.field_78804_l.add(new ModelBox(cube_r5, 14, 41, -2.25F, -2.0F, -1.6F, 4, 2, 1, 0.0F, false));

		cube_r6 = new ModelRenderer(this);
		cube_r6.func_78793_a(0.25F, 0.0F, 0.0F);
		head.func_78792_a(cube_r6);
		setRotationAngle(cube_r6, 0.4097F, 0.2815F, 0.1201F);
		cube_r6.field_78804_l.add(new ModelBox(cube_r6, 0, 8, -1.85F, -1.975F, -1.0F, 4, 2, 6, 0.0F, false));

		cube_r7 = new ModelRenderer(this);
		cube_r7.func_78793_a(-0.25F, 1.0F, 1.0F);
		head.func_78792_a(cube_r7);
		setRotationAngle(cube_r7, 0.4097F, -0.2815F, -0.1201F);
		cube_r7.field_78804_l.add(new ModelBox(cube_r7, 0, 16, -2.15F, -2.0F, -1.0F, 4, 2, 5, 0.0F, false));

		cube_r8 = new ModelRenderer(this);
		cube_r8.func_78793_a(0.25F, 1.0F, 1.0F);
		head.func_78792_a(cube_r8);
		setRotationAngle(cube_r8, 0.4097F, 0.2815F, 0.1201F);
		cube_r8.field_78804_l.add(new ModelBox(cube_r8, 18, 16, -1.85F, -2.0F, -1.0F, 4, 2, 5, 0.0F, false));

		cube_r9 = new ModelRenderer(this);
		cube_r9.func_78793_a(0.25F, 1.0F, 1.0F);
		head.func_78792_a(cube_r9);
		setRotationAngle(cube_r9, 0.3927F, 0.0F, 0.0F);
		cube_r9.field_78804_l.add(new ModelBox(cube_r9, 24, 41, -2.25F, -2.0F, -1.6F, 4, 2, 1, 0.0F, false));

		cube_r10 = new ModelRenderer(this);
		cube_r10.func_78793_a(-0.25F, 0.0F, 0.0F);
		head.func_78792_a(cube_r10);
		setRotationAngle(cube_r10, 0.4097F, -0.2815F, -0.1201F);
		cube_r10.field_78804_l.add(new ModelBox(cube_r10, 0, 0, -2.15F, -1.975F, -1.0F, 4, 2, 6, 0.0F, false));

		body = new ModelRenderer(this);
		// Boxes added straight to body share body's own pivot and unrotated frame.
		body.func_78793_a(0.0F, 19.175F, 1.0F);
		body.field_78804_l.add(new ModelBox(body, 16, 23, -2.5F, -10.25F, -7.5F, 5, 3, 3, 0.0F, false));
		// Segments are 3 deep and sit end to end along z: 4.55+3=7.55, and so on up to 28.55. The
		// last three narrow in width from 5 to 4 to 3 to 2. Each raises its top as its height
		// shrinks so that every bottom stays at 4.8125: 1.8125+3, 2.8125+2 and 3.8125+1.
		body.field_78804_l.add(new ModelBox(body, 0, 29, -2.5F, 1.8125F, 4.55F, 5, 3, 3, 0.0F, false));
		body.field_78804_l.add(new ModelBox(body, 32, 23, -2.5F, 1.8125F, 7.55F, 5, 3, 3, 0.0F, false));
		body.field_78804_l.add(new ModelBox(body, 32, 29, -2.5F, 1.8125F, 10.55F, 5, 3, 3, 0.0F, false));
		body.field_78804_l.add(new ModelBox(body, 0, 35, -2.5F, 1.8125F, 13.55F, 5, 3, 3, 0.0F, false));
		body.field_78804_l.add(new ModelBox(body, 16, 35, -2.5F, 1.8125F, 16.55F, 5, 3, 3, 0.0F, false));
		body.field_78804_l.add(new ModelBox(body, 32, 35, -2.5F, 1.8125F, 19.55F, 5, 3, 3, 0.0F, false));
		body.field_78804_l.add(new ModelBox(body, 0, 41, -2.0F, 1.8125F, 22.55F, 4, 3, 3, 0.0F, false));
		body.field_78804_l.add(new ModelBox(body, 36, 18, -1.5F, 2.8125F, 25.55F, 3, 2, 3, 0.0F, false));
		body.field_78804_l.add(new ModelBox(body, 20, 12, -1.0F, 3.8125F, 28.55F, 2, 1, 3, 0.0F, false));

		cube_r11 = new ModelRenderer(this);
		cube_r11.func_78793_a(-0.5F, 3.0F, -11.0F);
		body.func_78792_a(cube_r11);
		// cube_r11 to cube_r13 share one pivot with X angles of -67.5, -45 and -22.5 degrees, so
		// their boxes fan around it. Each needs its own part because a part applies one rotation
		// to all of its boxes.
		setRotationAngle(cube_r11, -1.1781F, 0.0F, 0.0F);
		cube_r11.field_78804_l.add(new ModelBox(cube_r11, 20, 6, -2.0F, -14.325F, -4.875F, 5, 3, 3, 0.0F, false));

		cube_r12 = new ModelRenderer(this);
		cube_r12.func_78793_a(-0.5F, 3.0F, -11.0F);
		body.func_78792_a(cube_r12);
		setRotationAngle(cube_r12, -0.7854F, 0.0F, 0.0F);
		cube_r12.field_78804_l.add(new ModelBox(cube_r12, 36, 6, -2.0F, -15.1F, -2.025F, 5, 3, 3, 0.0F, false));

		cube_r13 = new ModelRenderer(this);
		cube_r13.func_78793_a(-0.5F, 3.0F, -11.0F);
		body.func_78792_a(cube_r13);
		setRotationAngle(cube_r13, -0.3927F, 0.0F, 0.0F);
		cube_r13.field_78804_l.add(new ModelBox(cube_r13, 36, 0, -2.0F, -14.725F, 0.925F, 5, 3, 3, 0.0F, false));

		cube_r14 = new ModelRenderer(this);
		cube_r14.func_78793_a(-0.5F, -8.4375F, 11.05F);
		body.func_78792_a(cube_r14);
		// cube_r14 to cube_r17 share a second pivot and step from -22.5 to -90 degrees about X in
		// 22.5 degree increments.
		setRotationAngle(cube_r14, -0.3927F, 0.0F, 0.0F);
		cube_r14.field_78804_l.add(new ModelBox(cube_r14, 16, 29, -2.0F, 11.725F, -3.925F, 5, 3, 3, 0.0F, false));

		cube_r15 = new ModelRenderer(this);
		cube_r15.func_78793_a(-0.5F, -8.4375F, 11.05F);
		body.func_78792_a(cube_r15);
		setRotationAngle(cube_r15, -0.7854F, 0.0F, 0.0F);
		cube_r15.field_78804_l.add(new ModelBox(cube_r15, 36, 12, -2.0F, 12.1F, -0.975F, 5, 3, 3, 0.0F, false));

		cube_r16 = new ModelRenderer(this);
		cube_r16.func_78793_a(-0.5F, -8.4375F, 11.05F);
		body.func_78792_a(cube_r16);
		setRotationAngle(cube_r16, -1.1781F, 0.0F, 0.0F);
		cube_r16.field_78804_l.add(new ModelBox(cube_r16, 0, 23, -2.0F, 11.325F, 1.875F, 5, 3, 3, 0.0F, false));

		cube_r17 = new ModelRenderer(this);
		cube_r17.func_78793_a(-0.5F, -8.4375F, 11.05F);
		body.func_78792_a(cube_r17);
		setRotationAngle(cube_r17, -1.5708F, 0.0F, 0.0F);
		cube_r17.field_78804_l.add(new ModelBox(cube_r17, 20, 0, -2.0F, 9.525F, 4.225F, 5, 3, 3, 0.0F, false));
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		head.func_78785_a(scale);
		body.func_78785_a(scale);
	}

	/**
	 * Sets rather than adds the X, Y and Z angles in radians.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
