/*
 * Builds a fixed mesh of 24 small angled parts and draws it. The constructor creates one parent
 * part, bone, and hangs every child on it; each child gets an offset from bone, three fixed
 * angles, then one or two boxes. render draws bone alone, which brings all children with it.
 * setRotationAngle only writes a part's three angle fields, and nothing here calls it after
 * construction, so the pose is fixed once built.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelDragonHead extends ModelBase {
	/**
	 * bone holds no boxes of its own; its pivot is the base that every child offset below is added
	 * to, so moving it moves the whole mesh.
	 */
	private final ModelRenderer bone;
	/**
	 * Most children come in mirror pairs that negate the pivot X, the Y and Z angles and the box
	 * X: r2/r5, r3/r4, r6/r7, r9/r10, r11/r12, r13/r14, r15/r17, r16/r24, r20/r23 and r21/r22. r1,
	 * r8, r18 and r19 sit on x = 0 and turn only about X. A change to one side needs the same
	 * change to its twin.
	 */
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
	private final ModelRenderer cube_r11;
	private final ModelRenderer cube_r12;
	private final ModelRenderer cube_r13;
	private final ModelRenderer cube_r14;
	private final ModelRenderer cube_r15;
	private final ModelRenderer cube_r16;
	private final ModelRenderer cube_r17;
	private final ModelRenderer cube_r18;
	private final ModelRenderer cube_r19;
	private final ModelRenderer cube_r20;
	private final ModelRenderer cube_r21;
	private final ModelRenderer cube_r22;
	private final ModelRenderer cube_r23;
	private final ModelRenderer cube_r24;

	public ModelDragonHead() {
		// Texture is 32 by 32 texels. A box of size w, h, d at (u, v) takes 2*(w+d) texels across
		// and d+h down, so cube_r19's 2x1x4 box at (0, 0) uses 12 across and 5 down; every u, v
		// here must leave that room inside 32.
		field_78090_t = 32;
		field_78089_u = 32;

		bone = new ModelRenderer(this);
		// Child offsets are relative to this pivot, so cube_r1 at (0, 0, -2) pivots at (0, 24, -2)
		// in model space.
		bone.func_78793_a(0.0F, 24.0F, 0.0F);


		cube_r1 = new ModelRenderer(this);
		// Every child repeats the same steps: create, set its pivot, attach to bone, set angles,
		// add boxes. The angles are applied when the part is drawn, so their order relative to
		// adding boxes does not matter.
		cube_r1.func_78793_a(0.0F, 0.0F, -2.0F);
		bone.func_78792_a(cube_r1);
		// Angles are radians; 0.0785 is about 4.5 degrees about X.
		setRotationAngle(cube_r1, 0.0785F, 0.0F, 0.0F);
		// ModelBox takes the owning part, texture u and v, the corner x, y, z relative to the
		// pivot, the size in whole units, the inflation (0 here) and a mirror flag. This 2x2x1 box
		// spans x -1 to 1, so it is centred on the mirror plane.
		cube_r1.field_78804_l.add(new ModelBox(cube_r1, 6, 23, -1.0F, -4.175F, 3.0F, 2, 2, 1, 0.0F, false));

		cube_r2 = new ModelRenderer(this);
		cube_r2.func_78793_a(1.5F, -5.5F, 1.5F);
		bone.func_78792_a(cube_r2);
		// 0.3927 rad is 22.5 degrees; cube_r5 uses the same X tilt with Z negated, mirroring this
		// part across x = 0.
		setRotationAngle(cube_r2, -0.3927F, 0.0F, 0.3927F);
		cube_r2.field_78804_l.add(new ModelBox(cube_r2, 24, 16, 0.0F, -0.9F, 0.0F, 1, 2, 1, 0.0F, false));

		cube_r3 = new ModelRenderer(this);
		cube_r3.func_78793_a(-2.0F, -6.75F, 2.75F);
		bone.func_78792_a(cube_r3);
		setRotationAngle(cube_r3, -0.6567F, -0.1066F, -0.6125F);
		cube_r3.field_78804_l.add(new ModelBox(cube_r3, 24, 22, -1.25F, -1.075F, -0.425F, 1, 2, 1, 0.0F, false));

		cube_r4 = new ModelRenderer(this);
		cube_r4.func_78793_a(2.0F, -6.75F, 2.75F);
		bone.func_78792_a(cube_r4);
		setRotationAngle(cube_r4, -0.6567F, 0.1066F, 0.6125F);
		cube_r4.field_78804_l.add(new ModelBox(cube_r4, 24, 19, 0.25F, -1.075F, -0.425F, 1, 2, 1, 0.0F, false));

		cube_r5 = new ModelRenderer(this);
		cube_r5.func_78793_a(-1.5F, -5.5F, 1.5F);
		bone.func_78792_a(cube_r5);
		setRotationAngle(cube_r5, -0.3927F, 0.0F, -0.3927F);
		cube_r5.field_78804_l.add(new ModelBox(cube_r5, 24, 13, -1.0F, -0.9F, 0.0F, 1, 2, 1, 0.0F, false));

		cube_r6 = new ModelRenderer(this);
		cube_r6.func_78793_a(1.35F, -3.0F, 2.25F);
		bone.func_78792_a(cube_r6);
		setRotationAngle(cube_r6, 0.3927F, 0.3927F, 0.0F);
		cube_r6.field_78804_l.add(new ModelBox(cube_r6, 6, 19, 0.0F, -2.0F, -1.0F, 1, 2, 2, 0.0F, false));

		cube_r7 = new ModelRenderer(this);
		cube_r7.func_78793_a(-1.35F, -3.0F, 2.25F);
		bone.func_78792_a(cube_r7);
		setRotationAngle(cube_r7, 0.3927F, -0.3927F, 0.0F);
		cube_r7.field_78804_l.add(new ModelBox(cube_r7, 0, 19, -1.0F, -2.0F, -1.0F, 1, 2, 2, 0.0F, false));

		cube_r8 = new ModelRenderer(this);
		cube_r8.func_78793_a(0.0F, 0.125F, -0.575F);
		bone.func_78792_a(cube_r8);
		// cube_r8 and cube_r19 both carry a 2x1x4 plate, but at different pivots and tilts.
		setRotationAngle(cube_r8, 0.2618F, 0.0F, 0.0F);
		cube_r8.field_78804_l.add(new ModelBox(cube_r8, 0, 5, -1.0F, -2.0F, -1.0F, 2, 1, 4, 0.0F, false));

		cube_r9 = new ModelRenderer(this);
		cube_r9.func_78793_a(1.975F, -1.25F, 1.25F);
		bone.func_78792_a(cube_r9);
		setRotationAngle(cube_r9, 0.0F, 0.3927F, 0.0F);
		cube_r9.field_78804_l.add(new ModelBox(cube_r9, 18, 15, -1.0F, -2.0F, -1.0F, 1, 2, 2, 0.0F, false));

		cube_r10 = new ModelRenderer(this);
		cube_r10.func_78793_a(-1.975F, -1.25F, 1.25F);
		bone.func_78792_a(cube_r10);
		setRotationAngle(cube_r10, 0.0F, -0.3927F, 0.0F);
		cube_r10.field_78804_l.add(new ModelBox(cube_r10, 12, 15, 0.0F, -2.0F, -1.0F, 1, 2, 2, 0.0F, false));

		cube_r11 = new ModelRenderer(this);
		cube_r11.func_78793_a(0.75F, -2.025F, -5.0F);
		bone.func_78792_a(cube_r11);
		setRotationAngle(cube_r11, -0.6208F, -0.1932F, 0.102F);
		cube_r11.field_78804_l.add(new ModelBox(cube_r11, 0, 23, 0.0F, -7.0F, 3.0F, 2, 2, 1, 0.0F, false));

		cube_r12 = new ModelRenderer(this);
		cube_r12.func_78793_a(-0.75F, -2.025F, -5.0F);
		bone.func_78792_a(cube_r12);
		setRotationAngle(cube_r12, -0.6208F, 0.1932F, -0.102F);
		cube_r12.field_78804_l.add(new ModelBox(cube_r12, 18, 22, -2.0F, -7.0F, 3.0F, 2, 2, 1, 0.0F, false));

		cube_r13 = new ModelRenderer(this);
		cube_r13.func_78793_a(0.45F, 1.875F, 2.25F);
		bone.func_78792_a(cube_r13);
		setRotationAngle(cube_r13, 0.6109F, 0.3927F, 0.0F);
		cube_r13.field_78804_l.add(new ModelBox(cube_r13, 12, 22, 1.0F, -5.0F, 1.0F, 1, 1, 2, 0.0F, false));
		// Both boxes share this part's pivot and angles, so they turn as one unit; the second is
		// shifted by (-0.15, -0.75, 0) from the first.
		cube_r13.field_78804_l.add(new ModelBox(cube_r13, 20, 10, 0.85F, -5.75F, 1.0F, 1, 1, 2, 0.0F, false));

		cube_r14 = new ModelRenderer(this);
		cube_r14.func_78793_a(-0.45F, 1.875F, 2.25F);
		bone.func_78792_a(cube_r14);
		setRotationAngle(cube_r14, 0.6109F, -0.3927F, 0.0F);
		cube_r14.field_78804_l.add(new ModelBox(cube_r14, 22, 6, -1.85F, -5.75F, 1.0F, 1, 1, 2, 0.0F, false));
		cube_r14.field_78804_l.add(new ModelBox(cube_r14, 22, 0, -2.0F, -5.0F, 1.0F, 1, 1, 2, 0.0F, false));

		cube_r15 = new ModelRenderer(this);
		// The pivot is at x -0.5, but the box starts at x 1.0, so before rotation it spans 0.5 to
		// 1.5 on the other side of the centre line; cube_r17 is the reverse.
		cube_r15.func_78793_a(-0.5F, 0.75F, 0.0F);
		bone.func_78792_a(cube_r15);
		setRotationAngle(cube_r15, 0.3491F, 0.3927F, 0.0F);
		cube_r15.field_78804_l.add(new ModelBox(cube_r15, 22, 3, 1.0F, -4.675F, 1.575F, 1, 1, 2, 0.0F, false));

		cube_r16 = new ModelRenderer(this);
		cube_r16.func_78793_a(0.225F, 1.25F, 1.8F);
		bone.func_78792_a(cube_r16);
		setRotationAngle(cube_r16, 0.7418F, 0.3927F, 0.0F);
		cube_r16.field_78804_l.add(new ModelBox(cube_r16, 0, 15, 1.025F, -4.925F, -0.025F, 1, 2, 2, 0.0F, false));

		cube_r17 = new ModelRenderer(this);
		cube_r17.func_78793_a(0.5F, 0.75F, 0.0F);
		bone.func_78792_a(cube_r17);
		setRotationAngle(cube_r17, 0.3491F, -0.3927F, 0.0F);
		cube_r17.field_78804_l.add(new ModelBox(cube_r17, 18, 19, -2.0F, -4.675F, 1.575F, 1, 1, 2, 0.0F, false));

		cube_r18 = new ModelRenderer(this);
		cube_r18.func_78793_a(0.0F, 0.5F, -2.0F);
		bone.func_78792_a(cube_r18);
		// cube_r18 and cube_r19 share the pivot (0, 0.5, -2) with opposite X tilts of 0.3927, so
		// the two boxes spread apart from one point.
		setRotationAngle(cube_r18, -0.3927F, 0.0F, 0.0F);
		cube_r18.field_78804_l.add(new ModelBox(cube_r18, 12, 19, -1.0F, -5.75F, -0.35F, 2, 2, 1, 0.0F, false));

		cube_r19 = new ModelRenderer(this);
		cube_r19.func_78793_a(0.0F, 0.5F, -2.0F);
		bone.func_78792_a(cube_r19);
		setRotationAngle(cube_r19, 0.3927F, 0.0F, 0.0F);
		cube_r19.field_78804_l.add(new ModelBox(cube_r19, 0, 0, -1.0F, -3.025F, -1.0F, 2, 1, 4, 0.0F, false));

		cube_r20 = new ModelRenderer(this);
		cube_r20.func_78793_a(0.0F, -0.5F, -2.0F);
		bone.func_78792_a(cube_r20);
		// cube_r20 to cube_r23 are four 1x1x4 bars on two pivots, Y -0.5 and Y -1.5. Each pivot
		// carries one pair whose Y and Z angles have opposite signs.
		setRotationAngle(cube_r20, 0.3111F, 0.2129F, 0.0441F);
		cube_r20.field_78804_l.add(new ModelBox(cube_r20, 12, 5, 0.0F, -1.0F, -1.0F, 1, 1, 4, 0.0F, false));

		cube_r21 = new ModelRenderer(this);
		cube_r21.func_78793_a(0.0F, -1.5F, -2.0F);
		bone.func_78792_a(cube_r21);
		setRotationAngle(cube_r21, 0.3111F, -0.2129F, -0.0441F);
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 12, 0, -1.25F, -1.0F, -1.525F, 1, 1, 4, 0.0F, false));

		cube_r22 = new ModelRenderer(this);
		cube_r22.func_78793_a(0.0F, -1.5F, -2.0F);
		bone.func_78792_a(cube_r22);
		setRotationAngle(cube_r22, 0.3111F, 0.2129F, 0.0441F);
		cube_r22.field_78804_l.add(new ModelBox(cube_r22, 10, 10, 0.25F, -1.0F, -1.525F, 1, 1, 4, 0.0F, false));

		cube_r23 = new ModelRenderer(this);
		cube_r23.func_78793_a(0.0F, -0.5F, -2.0F);
		bone.func_78792_a(cube_r23);
		setRotationAngle(cube_r23, 0.3111F, -0.2129F, -0.0441F);
		cube_r23.field_78804_l.add(new ModelBox(cube_r23, 0, 10, -1.0F, -1.0F, -1.0F, 1, 1, 4, 0.0F, false));

		cube_r24 = new ModelRenderer(this);
		cube_r24.func_78793_a(-0.225F, 1.25F, 1.8F);
		bone.func_78792_a(cube_r24);
		setRotationAngle(cube_r24, 0.7418F, -0.3927F, 0.0F);
		cube_r24.field_78804_l.add(new ModelBox(cube_r24, 6, 15, -2.025F, -4.925F, -0.025F, 1, 2, 2, 0.0F, false));
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		// Only bone draws; every part renders through it, so a part not attached to bone never
		// shows. Only the scale is used, so the head never moves with the entity.
		bone.func_78785_a(scale);
	}
	/**
	 * Overwrites all three angle fields of the given part, with no clamping; as a public method,
	 * it can repose a part from outside after construction.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
