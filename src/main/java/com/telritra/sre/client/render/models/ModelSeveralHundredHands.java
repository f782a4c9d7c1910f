/*
 * Builds a fixed, unanimated entity model from textured boxes arranged as a tree of ModelRenderer
 * parts rooted at bone: body, arms, head and a back assembly with a shield and three layered ring
 * shapes. The constructor creates each part, sets its pivot and rotation, attaches it to its
 * parent with func_78792_a and adds its boxes. Rendering draws only the root, which draws each
 * attached child with its parent's transform applied first. Rotations are set once here and
 * nothing shown changes them later, so every frame has the same pose.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelSeveralHundredHands extends ModelBase {
	/**
	 * Root of the tree and the only part drawn directly; a part not attached somewhere beneath it
	 * is never drawn.
	 */
	private final ModelRenderer bone;
	private final ModelRenderer body;
	/**
	 * Each cube_r and hexadecagon_r part exists to hold a rotation for the boxes it carries, since
	 * a box can only be rotated through its renderer.
	 */
	private final ModelRenderer cube_r1;
	private final ModelRenderer cube_r2;
	private final ModelRenderer cube_r3;
	private final ModelRenderer cube_r4;
	private final ModelRenderer arms;
	private final ModelRenderer rARM;
	private final ModelRenderer cube_r5;
	private final ModelRenderer lARM;
	private final ModelRenderer cube_r6;
	private final ModelRenderer head;
	private final ModelRenderer cube_r7;
	private final ModelRenderer cube_r8;
	private final ModelRenderer cube_r9;
	private final ModelRenderer cube_r10;
	private final ModelRenderer cube_r11;
	private final ModelRenderer cube_r12;
	private final ModelRenderer cube_r13;
	private final ModelRenderer back;
	private final ModelRenderer shield;
	private final ModelRenderer hexadecagon1;
	private final ModelRenderer hexadecagon_r1;
	private final ModelRenderer hexadecagon_r2;
	private final ModelRenderer hexadecagon_r3;
	private final ModelRenderer hexadecagon_r4;
	private final ModelRenderer hexadecagon2;
	private final ModelRenderer hexadecagon_r5;
	private final ModelRenderer hexadecagon_r6;
	private final ModelRenderer hexadecagon_r7;
	private final ModelRenderer hexadecagon_r8;
	private final ModelRenderer hexadecagon3;
	private final ModelRenderer hexadecagon_r9;
	private final ModelRenderer hexadecagon_r10;
	private final ModelRenderer hexadecagon_r11;
	private final ModelRenderer hexadecagon_r12;
	public ModelSeveralHundredHands() {
		// The 256 by 256 texture must hold every box's UV footprint, which for a box of width w,
		// height h and depth d starting at (u, v) is 2*(d+w) wide and d+h tall; cube_r1's 10x30x5
		// box at (30, 63) covers u 30 to 60 and v 63 to 98.
		field_78090_t = 256;
		field_78089_u = 256;

		bone = new ModelRenderer(this);
		// Model-space y grows downward, so a root pivot at y 24 with negative child offsets lifts
		// the children upward; body at -30 ends up 6 units above the model origin.
		bone.func_78793_a(0.0F, 24.0F, 0.0F);


		body = new ModelRenderer(this);
		body.func_78793_a(0.0F, -30.0F, 0.0F);
		bone.func_78792_a(body);
		// ModelBox takes texture u and v, the box corner relative to the part's pivot, integer
		// sizes, inflation and a mirror flag; this 12 by 3 by 6 slab spans x -6 to 6 and z -3 to
		// 3.
		body.field_78804_l.add(new ModelBox(body, 122, 0, -6.0F, -3.0F, -3.0F, 12, 3, 6, 0.0F, false));

		cube_r1 = new ModelRenderer(this);
		cube_r1.func_78793_a(0.0F, 2.0F, 1.0F);
		body.func_78792_a(cube_r1);
		// Angles are radians: 0.0436 tilts this rear panel about 2.5 degrees about x, while
		// cube_r4 below tilts the front panel the other way by about 5 degrees.
		setRotationAngle(cube_r1, 0.0436F, 0.0F, 0.0F);
		cube_r1.field_78804_l.add(new ModelBox(cube_r1, 30, 63, -5.0F, -2.0F, -3.0F, 10, 30, 5, 0.0F, false));

		cube_r2 = new ModelRenderer(this);
		cube_r2.func_78793_a(-8.15F, 1.75F, 0.0F);
		body.func_78792_a(cube_r2);
		// cube_r2 and cube_r3 mirror each other, with pivots at x -8.15 and 8.15 and z rotations
		// of plus and minus 0.0873 (about 5 degrees), so the side panels lean symmetrically.
		setRotationAngle(cube_r2, 0.0F, 0.0F, 0.0873F);
		cube_r2.field_78804_l.add(new ModelBox(cube_r2, 0, 98, 2.0F, -2.0F, -3.0F, 4, 30, 6, 0.0F, false));

		cube_r3 = new ModelRenderer(this);
		cube_r3.func_78793_a(8.15F, 1.75F, 0.0F);
		body.func_78792_a(cube_r3);
		setRotationAngle(cube_r3, 0.0F, 0.0F, -0.0873F);
		cube_r3.field_78804_l.add(new ModelBox(cube_r3, 92, 84, -6.0F, -2.0F, -3.0F, 4, 30, 6, 0.0F, false));

		cube_r4 = new ModelRenderer(this);
		cube_r4.func_78793_a(0.0F, 2.0F, -1.0F);
		body.func_78792_a(cube_r4);
		setRotationAngle(cube_r4, -0.0873F, 0.0F, 0.0F);
		cube_r4.field_78804_l.add(new ModelBox(cube_r4, 0, 63, -5.0F, -2.0F, -2.2F, 10, 30, 5, 0.0F, false));

		arms = new ModelRenderer(this);
		// The arms group sits at x 6 and rARM keeps that pivot, while lARM's offset of -12 puts it
		// at x -6, so the two arms are symmetric about the center line.
		arms.func_78793_a(6.0F, -31.25F, -2.0F);
		bone.func_78792_a(arms);


		rARM = new ModelRenderer(this);
		rARM.func_78793_a(0.0F, 0.0F, 0.0F);
		arms.func_78792_a(rARM);
		rARM.field_78804_l.add(new ModelBox(rARM, 124, 55, -5.0F, 3.0F, -6.0F, 7, 2, 2, 0.0F, false));
		rARM.field_78804_l.add(new ModelBox(rARM, 84, 0, -6.0F, 1.0F, -6.0F, 1, 3, 2, 0.0F, false));

		cube_r5 = new ModelRenderer(this);
		cube_r5.func_78793_a(0.0F, 0.0F, 0.0F);
		rARM.func_78792_a(cube_r5);
		// cube_r6 on the left arm repeats this x rotation with the y and z signs flipped,
		// mirroring the forearm; editing one side alone breaks the symmetry.
		setRotationAngle(cube_r5, 0.8959F, -0.1945F, -0.237F);
		cube_r5.field_78804_l.add(new ModelBox(cube_r5, 122, 21, -1.0F, -2.0F, -7.0F, 2, 2, 8, 0.0F, false));

		lARM = new ModelRenderer(this);
		lARM.func_78793_a(-12.0F, 0.0F, 0.0F);
		arms.func_78792_a(lARM);
		lARM.field_78804_l.add(new ModelBox(lARM, 124, 59, -2.0F, 3.0F, -6.0F, 7, 2, 2, 0.0F, false));
		lARM.field_78804_l.add(new ModelBox(lARM, 84, 5, 5.0F, 1.0F, -6.0F, 1, 3, 2, 0.0F, false));

		cube_r6 = new ModelRenderer(this);
		cube_r6.func_78793_a(0.0F, 0.0F, 0.0F);
		lARM.func_78792_a(cube_r6);
		setRotationAngle(cube_r6, 0.8959F, 0.1945F, 0.237F);
		cube_r6.field_78804_l.add(new ModelBox(cube_r6, 112, 123, -1.0F, -2.0F, -7.0F, 2, 2, 8, 0.0F, false));

		head = new ModelRenderer(this);
		// The head pivot is 3 units above the body pivot; its boxes extend upward from here
		// through negative y.
		head.func_78793_a(0.0F, -33.0F, 0.0F);
		bone.func_78792_a(head);
		head.field_78804_l.add(new ModelBox(head, 84, 10, -1.0F, -1.0F, -1.0F, 2, 1, 2, 0.0F, false));

		cube_r7 = new ModelRenderer(this);
		cube_r7.func_78793_a(0.0F, 0.0F, 0.0F);
		head.func_78792_a(cube_r7);
		setRotationAngle(cube_r7, -0.1309F, 0.0F, 0.0F);
		cube_r7.field_78804_l.add(new ModelBox(cube_r7, 88, 20, -0.5F, -10.0F, -1.5F, 1, 1, 1, 0.0F, false));

		cube_r8 = new ModelRenderer(this);
		cube_r8.func_78793_a(0.0F, 0.0F, 0.0F);
		head.func_78792_a(cube_r8);
		setRotationAngle(cube_r8, 0.1745F, 0.0F, 0.0F);
		cube_r8.field_78804_l.add(new ModelBox(cube_r8, 68, 58, -1.0F, -9.0F, 0.0F, 2, 2, 2, 0.0F, false));

		cube_r9 = new ModelRenderer(this);
		cube_r9.func_78793_a(4.0F, -3.0F, 0.0F);
		head.func_78792_a(cube_r9);
		// cube_r9 and cube_r10 are mirrored: pivots at x 4 and -4, y and z rotations with opposite
		// signs, and box x corners chosen so each box reaches inward from its pivot.
		setRotationAngle(cube_r9, -0.0435F, -0.0038F, -0.0872F);
		cube_r9.field_78804_l.add(new ModelBox(cube_r9, 84, 15, -4.1F, -2.0F, -3.75F, 3, 1, 1, 0.0F, false));

		cube_r10 = new ModelRenderer(this);
		cube_r10.func_78793_a(-4.0F, -3.0F, 0.0F);
		head.func_78792_a(cube_r10);
		setRotationAngle(cube_r10, -0.0435F, 0.0038F, 0.0872F);
		cube_r10.field_78804_l.add(new ModelBox(cube_r10, 84, 13, 1.1F, -2.0F, -3.75F, 3, 1, 1, 0.0F, false));

		cube_r11 = new ModelRenderer(this);
		cube_r11.func_78793_a(-4.0F, -3.0F, 0.0F);
		head.func_78792_a(cube_r11);
		setRotationAngle(cube_r11, -0.0436F, 0.0F, 0.0F);
		// cube_r11 and cube_r12 reuse cube_r10's pivot at x -4 with their own rotations, so box x
		// corners are measured from -4: 3.6 here places the 1-wide box at x -0.4 to 0.6.
		cube_r11.field_78804_l.add(new ModelBox(cube_r11, 88, 17, 3.6F, -1.0F, -3.85F, 1, 2, 1, 0.0F, false));

		cube_r12 = new ModelRenderer(this);
		cube_r12.func_78793_a(-4.0F, -3.0F, 0.0F);
		head.func_78792_a(cube_r12);
		setRotationAngle(cube_r12, 0.1745F, 0.0F, 0.0F);
		// From pivot x -4, corners 0.75 and 6.25 give spans -3.25 to -2.25 and 2.25 to 3.25,
		// symmetric about the head's center.
		cube_r12.field_78804_l.add(new ModelBox(cube_r12, 84, 20, 0.75F, -2.0F, -0.75F, 1, 2, 1, 0.0F, false));
		cube_r12.field_78804_l.add(new ModelBox(cube_r12, 84, 17, 6.25F, -2.0F, -0.75F, 1, 2, 1, 0.0F, false));

		cube_r13 = new ModelRenderer(this);
		cube_r13.func_78793_a(0.0F, -1.0F, 0.0F);
		head.func_78792_a(cube_r13);
		setRotationAngle(cube_r13, 0.1745F, 0.0F, 0.0F);
		cube_r13.field_78804_l.add(new ModelBox(cube_r13, 122, 9, -3.0F, -6.0F, -3.0F, 6, 6, 6, 0.0F, false));

		back = new ModelRenderer(this);
		back.func_78793_a(0.0F, -30.0F, 0.0F);
		bone.func_78792_a(back);


		shield = new ModelRenderer(this);
		// The shield's boxes are 1 deep starting at z -1, so with this z 4.1 offset they span z
		// 3.1 to 4.1, just behind the body slab, which ends at z 3.
		shield.func_78793_a(0.0F, 0.0F, 4.1F);
		back.func_78792_a(shield);
		shield.field_78804_l.add(new ModelBox(shield, 108, 38, -7.0F, -11.0F, -1.0F, 14, 16, 1, 0.0F, false));
		shield.field_78804_l.add(new ModelBox(shield, 68, 45, -8.0F, -9.0F, -1.0F, 1, 12, 1, 0.0F, false));
		shield.field_78804_l.add(new ModelBox(shield, 72, 45, 7.0F, -9.0F, -1.0F, 1, 12, 1, 0.0F, false));
		shield.field_78804_l.add(new ModelBox(shield, 122, 31, -5.0F, -13.0F, -1.0F, 10, 2, 1, 0.0F, false));
		shield.field_78804_l.add(new ModelBox(shield, 122, 34, -5.0F, 5.0F, -1.0F, 10, 2, 1, 0.0F, false));

		hexadecagon1 = new ModelRenderer(this);
		// Each ring starts with an unrotated horizontal and vertical bar, adds both bars again
		// under rotations of plus and minus 0.3927 (22.5 degrees), then single vertical bars at
		// plus and minus 0.7854 (45 degrees). That yields bars at 0, 22.5, 45, 67.5, 90, 112.5,
		// 135 and 157.5 degrees, eight bars whose sixteen ends outline the ring; dropping any
		// rotated part leaves a gap.
		hexadecagon1.func_78793_a(0.0F, -4.0F, 5.0F);
		back.func_78792_a(hexadecagon1);
		hexadecagon1.field_78804_l.add(new ModelBox(hexadecagon1, 112, 89, -1.8174F, -16.0F, -1.0F, 4, 32, 2, 0.0F, false));
		hexadecagon1.field_78804_l.add(new ModelBox(hexadecagon1, 0, 51, -16.0F, -1.8174F, -1.0F, 32, 4, 2, 0.0F, false));

		hexadecagon_r1 = new ModelRenderer(this);
		hexadecagon_r1.func_78793_a(0.0F, 0.0F, 0.0F);
		hexadecagon1.func_78792_a(hexadecagon_r1);
		setRotationAngle(hexadecagon_r1, 0.0F, 0.0F, 0.3927F);
		hexadecagon_r1.field_78804_l.add(new ModelBox(hexadecagon_r1, 0, 57, -16.0F, -1.8174F, -1.0F, 32, 4, 2, 0.0F, false));
		hexadecagon_r1.field_78804_l.add(new ModelBox(hexadecagon_r1, 88, 120, -1.8174F, -16.0F, -1.0F, 4, 32, 2, 0.0F, false));

		hexadecagon_r2 = new ModelRenderer(this);
		hexadecagon_r2.func_78793_a(0.0F, 0.0F, 0.0F);
		hexadecagon1.func_78792_a(hexadecagon_r2);
		setRotationAngle(hexadecagon_r2, 0.0F, 0.0F, -0.3927F);
		hexadecagon_r2.field_78804_l.add(new ModelBox(hexadecagon_r2, 0, 45, -16.0F, -1.8174F, -1.0F, 32, 4, 2, 0.0F, false));
		hexadecagon_r2.field_78804_l.add(new ModelBox(hexadecagon_r2, 112, 55, -1.8174F, -16.0F, -1.0F, 4, 32, 2, 0.0F, false));

		hexadecagon_r3 = new ModelRenderer(this);
		hexadecagon_r3.func_78793_a(0.0F, 0.0F, 0.0F);
		hexadecagon1.func_78792_a(hexadecagon_r3);
		setRotationAngle(hexadecagon_r3, 0.0F, 0.0F, 0.7854F);
		// Only a vertical bar is needed at each 45-degree rotation, because a horizontal bar there
		// would lie on the same line as the opposite part's vertical bar.
		hexadecagon_r3.field_78804_l.add(new ModelBox(hexadecagon_r3, 100, 120, -1.8174F, -16.0F, -1.0F, 4, 32, 2, 0.0F, false));

		hexadecagon_r4 = new ModelRenderer(this);
		hexadecagon_r4.func_78793_a(0.0F, 0.0F, 0.0F);
		hexadecagon1.func_78792_a(hexadecagon_r4);
		setRotationAngle(hexadecagon_r4, 0.0F, 0.0F, -0.7854F);
		hexadecagon_r4.field_78804_l.add(new ModelBox(hexadecagon_r4, 76, 108, -1.8174F, -16.0F, -1.0F, 4, 32, 2, 0.0F, false));

		hexadecagon2 = new ModelRenderer(this);
		// Rings stack backward: z 5, 7 and 9, with bar half-lengths 16, 18 and 20 and widths 4, 5
		// and 6, so each layer sits 2 units further back and reaches further out.
		hexadecagon2.func_78793_a(0.0F, -4.0F, 7.0F);
		back.func_78792_a(hexadecagon2);
		hexadecagon2.field_78804_l.add(new ModelBox(hexadecagon2, 48, 105, -2.4196F, -18.0F, -1.0F, 5, 36, 2, 0.0F, false));
		hexadecagon2.field_78804_l.add(new ModelBox(hexadecagon2, 0, 31, -18.0F, -2.4196F, -1.0F, 36, 5, 2, 0.0F, false));

		hexadecagon_r5 = new ModelRenderer(this);
		hexadecagon_r5.func_78793_a(0.0F, 0.0F, 0.0F);
		hexadecagon2.func_78792_a(hexadecagon_r5);
		setRotationAngle(hexadecagon_r5, 0.0F, 0.0F, 0.3927F);
		hexadecagon_r5.field_78804_l.add(new ModelBox(hexadecagon_r5, 0, 38, -18.0F, -2.4196F, -1.0F, 36, 5, 2, 0.0F, false));
		hexadecagon_r5.field_78804_l.add(new ModelBox(hexadecagon_r5, 62, 105, -2.4196F, -18.0F, -1.0F, 5, 36, 2, 0.0F, false));

		hexadecagon_r6 = new ModelRenderer(this);
		hexadecagon_r6.func_78793_a(0.0F, 0.0F, 0.0F);
		hexadecagon2.func_78792_a(hexadecagon_r6);
		setRotationAngle(hexadecagon_r6, 0.0F, 0.0F, -0.3927F);
		hexadecagon_r6.field_78804_l.add(new ModelBox(hexadecagon_r6, 0, 24, -18.0F, -2.4196F, -1.0F, 36, 5, 2, 0.0F, false));
		hexadecagon_r6.field_78804_l.add(new ModelBox(hexadecagon_r6, 34, 98, -2.4196F, -18.0F, -1.0F, 5, 36, 2, 0.0F, false));

		hexadecagon_r7 = new ModelRenderer(this);
		hexadecagon_r7.func_78793_a(0.0F, 0.0F, 0.0F);
		hexadecagon2.func_78792_a(hexadecagon_r7);
		setRotationAngle(hexadecagon_r7, 0.0F, 0.0F, 0.7854F);
		hexadecagon_r7.field_78804_l.add(new ModelBox(hexadecagon_r7, 108, 0, -2.4196F, -18.0F, -1.0F, 5, 36, 2, 0.0F, false));

		hexadecagon_r8 = new ModelRenderer(this);
		hexadecagon_r8.func_78793_a(0.0F, 0.0F, 0.0F);
		hexadecagon2.func_78792_a(hexadecagon_r8);
		setRotationAngle(hexadecagon_r8, 0.0F, 0.0F, -0.7854F);
		hexadecagon_r8.field_78804_l.add(new ModelBox(hexadecagon_r8, 20, 98, -2.4196F, -18.0F, -1.0F, 5, 36, 2, 0.0F, false));

		hexadecagon3 = new ModelRenderer(this);
		hexadecagon3.func_78793_a(0.0F, -4.0F, 9.0F);
		back.func_78792_a(hexadecagon3);
		hexadecagon3.field_78804_l.add(new ModelBox(hexadecagon3, 76, 24, -3.0217F, -20.0F, -1.0F, 6, 40, 2, 0.0F, false));
		hexadecagon3.field_78804_l.add(new ModelBox(hexadecagon3, 0, 8, -20.0F, -3.0217F, -1.0F, 40, 6, 2, 0.0F, false));

		hexadecagon_r9 = new ModelRenderer(this);
		hexadecagon_r9.func_78793_a(0.0F, 0.0F, 0.0F);
		hexadecagon3.func_78792_a(hexadecagon_r9);
		setRotationAngle(hexadecagon_r9, 0.0F, 0.0F, 0.3927F);
		hexadecagon_r9.field_78804_l.add(new ModelBox(hexadecagon_r9, 0, 16, -20.0F, -3.0217F, -1.0F, 40, 6, 2, 0.0F, false));
		hexadecagon_r9.field_78804_l.add(new ModelBox(hexadecagon_r9, 76, 66, -3.0217F, -20.0F, -1.0F, 6, 40, 2, 0.0F, false));

		hexadecagon_r10 = new ModelRenderer(this);
		hexadecagon_r10.func_78793_a(0.0F, 0.0F, 0.0F);
		hexadecagon3.func_78792_a(hexadecagon_r10);
		setRotationAngle(hexadecagon_r10, 0.0F, 0.0F, -0.3927F);
		hexadecagon_r10.field_78804_l.add(new ModelBox(hexadecagon_r10, 0, 0, -20.0F, -3.0217F, -1.0F, 40, 6, 2, 0.0F, false));
		hexadecagon_r10.field_78804_l.add(new ModelBox(hexadecagon_r10, 92, 42, -3.0217F, -20.0F, -1.0F, 6, 40, 2, 0.0F, false));

		hexadecagon_r11 = new ModelRenderer(this);
		hexadecagon_r11.func_78793_a(0.0F, 0.0F, 0.0F);
		hexadecagon3.func_78792_a(hexadecagon_r11);
		setRotationAngle(hexadecagon_r11, 0.0F, 0.0F, 0.7854F);
		hexadecagon_r11.field_78804_l.add(new ModelBox(hexadecagon_r11, 92, 0, -3.0217F, -20.0F, -1.0F, 6, 40, 2, 0.0F, false));

		hexadecagon_r12 = new ModelRenderer(this);
		hexadecagon_r12.func_78793_a(0.0F, 0.0F, 0.0F);
		hexadecagon3.func_78792_a(hexadecagon_r12);
		setRotationAngle(hexadecagon_r12, 0.0F, 0.0F, -0.7854F);
		hexadecagon_r12.field_78804_l.add(new ModelBox(hexadecagon_r12, 60, 63, -3.0217F, -20.0F, -1.0F, 6, 40, 2, 0.0F, false));
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		bone.func_78785_a(scale);
	}

	/**
	 * Overwrites all three rotation angles (radians about x, y and z) on the given part,
	 * discarding earlier values; here it is called only while the constructor builds the tree.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
