/*
 * Builds a fixed, unanimated cuboid model for the client renderer. The constructor creates eight
 * root ModelRenderer parts: body, head, both legs, both feet and both arms. It hands angled child
 * parts to those roots, or to shirt, cigarette or tanto, which are themselves handed on, and fills
 * each child with ModelBox cuboids. func_78088_a then calls func_78785_a on those eight roots and
 * on nothing else. setRotationAngle is the helper the constructor uses to write each child's three
 * angles, and nothing in this class changes an angle after construction.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelGamabunta extends ModelBase {
	/**
	 * Fields are grouped by parent: cube_r1 to cube_r4 and shirt go to body, cube_r5 to cube_r13
	 * to shirt, and cube_r14 to cube_r21 and cigarette to head. cube_r22 goes to cigarette, each
	 * leg, foot and arm owns the cube_r fields listed right after it, and tanto goes to armr.
	 */
	private final ModelRenderer body;
	private final ModelRenderer cube_r1;
	private final ModelRenderer cube_r2;
	private final ModelRenderer cube_r3;
	private final ModelRenderer cube_r4;
	private final ModelRenderer shirt;
	private final ModelRenderer cube_r5;
	private final ModelRenderer cube_r6;
	private final ModelRenderer cube_r7;
	private final ModelRenderer cube_r8;
	private final ModelRenderer cube_r9;
	private final ModelRenderer cube_r10;
	private final ModelRenderer cube_r11;
	private final ModelRenderer cube_r12;
	private final ModelRenderer cube_r13;
	private final ModelRenderer head;
	private final ModelRenderer cube_r14;
	private final ModelRenderer cube_r15;
	private final ModelRenderer cube_r16;
	private final ModelRenderer cube_r17;
	private final ModelRenderer cube_r18;
	private final ModelRenderer cube_r19;
	private final ModelRenderer cube_r20;
	private final ModelRenderer cube_r21;
	private final ModelRenderer cigarette;
	private final ModelRenderer cube_r22;
	private final ModelRenderer legl;
	private final ModelRenderer cube_r23;
	private final ModelRenderer cube_r24;
	private final ModelRenderer legr;
	private final ModelRenderer cube_r25;
	private final ModelRenderer cube_r26;
	private final ModelRenderer footl;
	private final ModelRenderer cube_r27;
	private final ModelRenderer cube_r28;
	private final ModelRenderer cube_r29;
	private final ModelRenderer cube_r30;
	private final ModelRenderer cube_r31;
	private final ModelRenderer cube_r32;
	private final ModelRenderer footr;
	private final ModelRenderer cube_r33;
	private final ModelRenderer cube_r34;
	private final ModelRenderer cube_r35;
	private final ModelRenderer cube_r36;
	private final ModelRenderer cube_r37;
	private final ModelRenderer cube_r38;
	private final ModelRenderer arml;
	private final ModelRenderer cube_r39;
	private final ModelRenderer cube_r40;
	private final ModelRenderer cube_r41;
	private final ModelRenderer cube_r42;
	private final ModelRenderer cube_r43;
	private final ModelRenderer cube_r44;
	private final ModelRenderer cube_r45;
	private final ModelRenderer armr;
	private final ModelRenderer cube_r46;
	private final ModelRenderer cube_r47;
	private final ModelRenderer cube_r48;
	private final ModelRenderer cube_r49;
	private final ModelRenderer cube_r50;
	private final ModelRenderer cube_r51;
	private final ModelRenderer cube_r52;
	private final ModelRenderer tanto;

	/**
	 * Every part follows the same steps: it is constructed from this model, given three
	 * coordinates with func_78793_a, passed to its parent's func_78792_a, given angles, then given
	 * ModelBox cuboids. A ModelBox takes its part, a texture offset (u, v), a corner x, y, z, a
	 * size in whole units, an inflation of 0 and a mirror flag of false.
	 */
	public ModelGamabunta() {
		// Both values are set to 128 before any part is built from this model. Every texture
		// offset passed to ModelBox below is under 128, and the largest is 88.
		field_78090_t = 128;
		field_78089_u = 128;

		// body is a root with no ModelBox and no angles of its own, so all of its geometry comes
		// from cube_r1 to cube_r4 and from shirt's children.
		body = new ModelRenderer(this);
		body.func_78793_a(0.0F, 14.5F, -3.5F);

		cube_r1 = new ModelRenderer(this);
		cube_r1.func_78793_a(0.0F, 0.0F, -0.5F);
		body.func_78792_a(cube_r1);
		// Angles are in radians: 0.3054 is about 17.5 degrees, the same x tilt that cube_r21 on
		// the head and tanto on the right arm use.
		setRotationAngle(cube_r1, 0.3054F, 0.0F, 0.0F);
		cube_r1.field_78804_l.add(new ModelBox(cube_r1, 0, 39, -6.0F, -7.0F, -1.0F, 12, 3, 10, 0.0F, false));

		cube_r2 = new ModelRenderer(this);
		cube_r2.func_78793_a(0.0F, 6.0F, 0.0F);
		body.func_78792_a(cube_r2);
		setRotationAngle(cube_r2, 0.1745F, 0.0F, 0.0F);
		cube_r2.field_78804_l.add(new ModelBox(cube_r2, 52, 0, -7.0F, -6.0F, -1.0F, 14, 6, 1, 0.0F, false));
		// The 16 by 12 by 10 box spans x -8 to 8, y -12 to 0 and z 0 to 10 in cube_r2's frame. It
		// is centred on x, like the 14 wide box above it, which spans -7 to 7.
		cube_r2.field_78804_l.add(new ModelBox(cube_r2, 0, 0, -8.0F, -12.0F, 0.0F, 16, 12, 10, 0.0F, false));

		cube_r3 = new ModelRenderer(this);
		cube_r3.func_78793_a(0.0F, 6.0F, 0.0F);
		body.func_78792_a(cube_r3);
		// cube_r3 and cube_r4 are mirror images: same x angle, negated y and z angles, and boxes
		// at x -7.75 to 0.25 versus -0.25 to 7.75. The mirror flag stays false and each side has
		// its own texture offset (48,65 and 48,57), so an edit to one side must be copied to the
		// other with those signs flipped.
		setRotationAngle(cube_r3, 0.1731F, -0.0227F, 0.1289F);
		cube_r3.field_78804_l.add(new ModelBox(cube_r3, 48, 65, -7.75F, 0.0F, 4.0F, 8, 2, 6, 0.0F, false));

		cube_r4 = new ModelRenderer(this);
		cube_r4.func_78793_a(0.0F, 6.0F, 0.0F);
		body.func_78792_a(cube_r4);
		setRotationAngle(cube_r4, 0.1731F, 0.0227F, -0.1289F);
		cube_r4.field_78804_l.add(new ModelBox(cube_r4, 48, 57, -0.25F, 0.0F, 4.0F, 8, 2, 6, 0.0F, false));

		// shirt has no cuboids or angles of its own. It only groups cube_r5 to cube_r13 under one
		// pivot at (0, 6, 0) inside body.
		shirt = new ModelRenderer(this);
		shirt.func_78793_a(0.0F, 6.0F, 0.0F);
		body.func_78792_a(shirt);


		cube_r5 = new ModelRenderer(this);
		// cube_r5, cube_r6 and cube_r7 share the coordinates (-0.5, -6.0, 11.25) and differ only
		// in angles. Added to shirt's (0, 6, 0), their origin lands at y 0 and z 11.25 in body's
		// frame.
		cube_r5.func_78793_a(-0.5F, -6.0F, 11.25F);
		shirt.func_78792_a(cube_r5);
		// 1.5708 is about a quarter turn (pi/2) and -1.3963 is about -80 degrees.
		setRotationAngle(cube_r5, 1.5708F, -1.3963F, -1.5708F);
		// A box with one size of 0, like these 12 by 13 by 0 ones, is a flat panel rather than a
		// solid block. Every box under shirt is built this way.
		cube_r5.field_78804_l.add(new ModelBox(cube_r5, 24, 57, -13.75F, -8.5F, -9.0F, 12, 13, 0, 0.0F, false));
		cube_r5.field_78804_l.add(new ModelBox(cube_r5, 52, 7, -13.75F, -8.5F, 8.0F, 12, 13, 0, 0.0F, false));

		cube_r6 = new ModelRenderer(this);
		cube_r6.func_78793_a(-0.5F, -6.0F, 11.25F);
		shirt.func_78792_a(cube_r6);
		setRotationAngle(cube_r6, 0.1745F, 0.0F, 0.0F);
		cube_r6.field_78804_l.add(new ModelBox(cube_r6, 8, 79, 5.0F, -8.5F, -13.75F, 4, 13, 0, 0.0F, false));
		cube_r6.field_78804_l.add(new ModelBox(cube_r6, 0, 79, -8.0F, -8.5F, -13.75F, 4, 13, 0, 0.0F, false));
		cube_r6.field_78804_l.add(new ModelBox(cube_r6, 44, 22, -8.0F, -8.5F, -1.75F, 17, 13, 0, 0.0F, false));

		cube_r7 = new ModelRenderer(this);
		cube_r7.func_78793_a(-0.5F, -6.0F, 11.25F);
		shirt.func_78792_a(cube_r7);
		setRotationAngle(cube_r7, 1.7453F, 0.0F, 0.0F);
		cube_r7.field_78804_l.add(new ModelBox(cube_r7, 62, 79, -8.0F, -13.75F, 8.5F, 4, 12, 0, 0.0F, false));
		cube_r7.field_78804_l.add(new ModelBox(cube_r7, 16, 79, 5.0F, -13.75F, 8.5F, 4, 12, 0, 0.0F, false));
		cube_r7.field_78804_l.add(new ModelBox(cube_r7, 76, 69, -4.0F, -3.75F, 8.5F, 9, 2, 0, 0.0F, false));

		cube_r8 = new ModelRenderer(this);
		cube_r8.func_78793_a(-8.75F, -4.0F, 1.5F);
		shirt.func_78792_a(cube_r8);
		// cube_r8 and cube_r12 mirror each other: x -8.75 versus 8.75, angles (0.1203, 0.2087,
		// -0.7597) versus (0.1203, -0.2087, 0.7597), and box x 1.175 to 5.175 versus -5.175 to
		// -1.175. The same two angle triples recur on cube_r10, cube_r13, cube_r45 and cube_r52.
		setRotationAngle(cube_r8, 0.1203F, 0.2087F, -0.7597F);
		cube_r8.field_78804_l.add(new ModelBox(cube_r8, 78, 28, 1.175F, -1.7F, -1.4F, 4, 0, 4, 0.0F, false));

		cube_r9 = new ModelRenderer(this);
		cube_r9.func_78793_a(-8.75F, -8.75F, 0.5F);
		shirt.func_78792_a(cube_r9);
		// -1.4505 equals 0.1203 minus 1.5708, so cube_r9's panels share cube_r13's y and z angles
		// and are turned a further quarter turn about x. cube_r11 does the same against cube_r10.
		setRotationAngle(cube_r9, -1.4505F, 0.2087F, -0.7597F);
		cube_r9.field_78804_l.add(new ModelBox(cube_r9, 76, 17, -2.25F, 1.5F, -2.25F, 5, 0, 4, 0.0F, false));
		cube_r9.field_78804_l.add(new ModelBox(cube_r9, 76, 13, -2.25F, -2.5F, -2.25F, 5, 0, 4, 0.0F, false));

		cube_r10 = new ModelRenderer(this);
		cube_r10.func_78793_a(8.75F, -8.75F, 0.5F);
		shirt.func_78792_a(cube_r10);
		setRotationAngle(cube_r10, 0.1203F, -0.2087F, 0.7597F);
		cube_r10.field_78804_l.add(new ModelBox(cube_r10, 76, 57, -2.75F, -2.25F, -1.5F, 5, 0, 4, 0.0F, false));

		cube_r11 = new ModelRenderer(this);
		cube_r11.func_78793_a(8.75F, -8.75F, 0.5F);
		shirt.func_78792_a(cube_r11);
		setRotationAngle(cube_r11, -1.4505F, -0.2087F, 0.7597F);
		cube_r11.field_78804_l.add(new ModelBox(cube_r11, 76, 61, -2.75F, -2.5F, -2.25F, 5, 0, 4, 0.0F, false));
		cube_r11.field_78804_l.add(new ModelBox(cube_r11, 76, 65, -2.75F, 1.5F, -2.25F, 5, 0, 4, 0.0F, false));

		cube_r12 = new ModelRenderer(this);
		cube_r12.func_78793_a(8.75F, -4.0F, 1.5F);
		shirt.func_78792_a(cube_r12);
		setRotationAngle(cube_r12, 0.1203F, -0.2087F, 0.7597F);
		cube_r12.field_78804_l.add(new ModelBox(cube_r12, 70, 79, -5.175F, -1.7F, -1.4F, 4, 0, 4, 0.0F, false));

		cube_r13 = new ModelRenderer(this);
		cube_r13.func_78793_a(-8.75F, -8.75F, 0.5F);
		shirt.func_78792_a(cube_r13);
		setRotationAngle(cube_r13, 0.1203F, 0.2087F, -0.7597F);
		cube_r13.field_78804_l.add(new ModelBox(cube_r13, 68, 53, -2.25F, -2.25F, -1.5F, 5, 0, 4, 0.0F, false));

		head = new ModelRenderer(this);
		// head is its own root rather than a child of body, so its coordinates (0, 7, -2.5) are
		// not offset by body's (0, 14.5, -3.5). Moving body therefore does not carry the head
		// along.
		head.func_78793_a(0.0F, 7.0F, -2.5F);

		cube_r14 = new ModelRenderer(this);
		// cube_r14 and cube_r15 mirror each other across x: coordinates -0.25 and 0.25, negated y
		// and z angles, and 2 wide boxes at x -5 to -3 and 3 to 5.
		cube_r14.func_78793_a(-0.25F, 5.25F, -3.25F);
		head.func_78792_a(cube_r14);
		setRotationAngle(cube_r14, 0.303F, -0.0393F, 0.1249F);
		cube_r14.field_78804_l.add(new ModelBox(cube_r14, 88, 4, -5.0F, -9.0F, -1.1F, 2, 1, 1, 0.0F, false));

		cube_r15 = new ModelRenderer(this);
		cube_r15.func_78793_a(0.25F, 5.25F, -3.25F);
		head.func_78792_a(cube_r15);
		setRotationAngle(cube_r15, 0.303F, 0.0393F, -0.1249F);
		cube_r15.field_78804_l.add(new ModelBox(cube_r15, 76, 87, 3.0F, -9.0F, -1.1F, 2, 1, 1, 0.0F, false));

		cube_r16 = new ModelRenderer(this);
		// cube_r16 and cube_r17 follow the same mirror rule: x -3 and 3, boxes spanning x -4 to 1
		// and -1 to 4. cube_r18 and cube_r19 below also mirror each other.
		cube_r16.func_78793_a(-3.0F, -3.5F, -7.25F);
		head.func_78792_a(cube_r16);
		setRotationAngle(cube_r16, 0.2835F, -0.1153F, 0.3762F);
		cube_r16.field_78804_l.add(new ModelBox(cube_r16, 82, 0, -4.0F, -2.0F, 0.0F, 5, 2, 2, 0.0F, false));

		cube_r17 = new ModelRenderer(this);
		cube_r17.func_78793_a(3.0F, -3.5F, -7.25F);
		head.func_78792_a(cube_r17);
		setRotationAngle(cube_r17, 0.2835F, 0.1153F, -0.3762F);
		cube_r17.field_78804_l.add(new ModelBox(cube_r17, 80, 40, -1.0F, -2.0F, 0.0F, 5, 2, 2, 0.0F, false));

		cube_r18 = new ModelRenderer(this);
		cube_r18.func_78793_a(-0.35F, 5.0F, -3.4F);
		head.func_78792_a(cube_r18);
		setRotationAngle(cube_r18, 0.3099F, -0.1664F, -0.053F);
		cube_r18.field_78804_l.add(new ModelBox(cube_r18, 0, 70, 0.0F, -7.0F, -2.0F, 7, 3, 6, 0.0F, false));

		cube_r19 = new ModelRenderer(this);
		cube_r19.func_78793_a(0.35F, 5.0F, -3.4F);
		head.func_78792_a(cube_r19);
		setRotationAngle(cube_r19, 0.3099F, 0.1664F, 0.053F);
		cube_r19.field_78804_l.add(new ModelBox(cube_r19, 68, 44, -7.0F, -7.0F, -2.0F, 7, 3, 6, 0.0F, false));

		cube_r20 = new ModelRenderer(this);
		cube_r20.func_78793_a(0.0F, 5.0F, -3.25F);
		head.func_78792_a(cube_r20);
		setRotationAngle(cube_r20, -0.0436F, 0.0F, 0.0F);
		cube_r20.field_78804_l.add(new ModelBox(cube_r20, 38, 83, -2.0F, -9.0F, -4.0F, 4, 3, 1, 0.0F, false));

		cube_r21 = new ModelRenderer(this);
		cube_r21.func_78793_a(0.0F, 5.0F, -3.25F);
		head.func_78792_a(cube_r21);
		setRotationAngle(cube_r21, 0.3054F, 0.0F, 0.0F);
		// cube_r21 holds the bulk of the head. The last box, 12 by 7 by 10, spans y -11 to -4, and
		// the 10 by 1 by 8 plate first in the list spans y -12 to -11, directly on top of it. The
		// fourteen 1 by 1 by 1 cubes between them each use their own texture offset.
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 44, 35, -5.0F, -12.0F, 0.0F, 10, 1, 8, 0.0F, false));
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 20, 67, -5.75F, -8.5F, -1.25F, 1, 1, 1, 0.0F, false));
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 44, 89, 5.25F, -8.5F, 1.95F, 1, 1, 1, 0.0F, false));
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 48, 89, -6.25F, -10.25F, 0.95F, 1, 1, 1, 0.0F, false));
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 52, 89, -6.25F, -8.5F, 3.2F, 1, 1, 1, 0.0F, false));
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 40, 89, 5.25F, -10.25F, -0.3F, 1, 1, 1, 0.0F, false));
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 36, 89, -4.0F, -12.25F, 5.95F, 1, 1, 1, 0.0F, false));
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 86, 88, 1.75F, -12.25F, 4.2F, 1, 1, 1, 0.0F, false));
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 32, 88, -2.25F, -12.25F, 3.2F, 1, 1, 1, 0.0F, false));
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 28, 88, 1.0F, -12.25F, 1.95F, 1, 1, 1, 0.0F, false));
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 24, 88, 0.0F, -10.75F, -1.05F, 1, 1, 1, 0.0F, false));
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 82, 87, -1.5F, -10.0F, -1.05F, 1, 1, 1, 0.0F, false));
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 72, 20, 3.5F, -7.75F, -1.25F, 1, 1, 1, 0.0F, false));
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 44, 70, 1.75F, -7.5F, -1.25F, 1, 1, 1, 0.0F, false));
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 20, 65, -4.25F, -7.5F, -1.25F, 1, 1, 1, 0.0F, false));
		cube_r21.field_78804_l.add(new ModelBox(cube_r21, 0, 22, -6.0F, -11.0F, -1.0F, 12, 7, 10, 0.0F, false));

		cigarette = new ModelRenderer(this);
		// Like shirt, cigarette carries no boxes. cube_r22 is given (0, 0, 0), so it turns about
		// cigarette's own point (3, 0.5, -6.75) in head's frame.
		cigarette.func_78793_a(3.0F, 0.5F, -6.75F);
		head.func_78792_a(cigarette);


		cube_r22 = new ModelRenderer(this);
		cube_r22.func_78793_a(0.0F, 0.0F, 0.0F);
		cigarette.func_78792_a(cube_r22);
		setRotationAngle(cube_r22, 0.4338F, -0.6584F, -0.2378F);
		cube_r22.field_78804_l.add(new ModelBox(cube_r22, 78, 83, -0.5F, -1.9F, -5.25F, 2, 2, 2, 0.0F, false));
		// The 1 by 1 by 6 box spans z -5 to 1. The 2 by 2 by 2 box before it spans z -5.25 to
		// -3.25 and x -0.5 to 1.5, so it wraps the -z end of the long box, centred on it, with a
		// quarter unit of overhang.
		cube_r22.field_78804_l.add(new ModelBox(cube_r22, 78, 21, 0.0F, -1.0F, -5.0F, 1, 1, 6, 0.0F, false));

		legl = new ModelRenderer(this);
		// legl and legr sit at x -2.75 and 2.75. Their children mirror each other with negated x
		// coordinates and negated y and z angles: 0.8357 is about 48 degrees and 1.1781 is 67.5
		// degrees.
		legl.func_78793_a(-2.75F, 19.25F, 0.5F);


		cube_r23 = new ModelRenderer(this);
		cube_r23.func_78793_a(-1.25F, 2.75F, -1.5F);
		legl.func_78792_a(cube_r23);
		setRotationAngle(cube_r23, -0.1046F, 0.8357F, 0.1324F);
		cube_r23.field_78804_l.add(new ModelBox(cube_r23, 44, 44, -2.0F, -3.0F, -8.0F, 2, 3, 10, 0.0F, false));

		cube_r24 = new ModelRenderer(this);
		cube_r24.func_78793_a(-2.0F, 5.0F, -5.0F);
		legl.func_78792_a(cube_r24);
		setRotationAngle(cube_r24, -0.48F, 1.1781F, 0.0F);
		cube_r24.field_78804_l.add(new ModelBox(cube_r24, 26, 70, -2.0F, -3.0F, -7.0F, 2, 3, 7, 0.0F, false));

		legr = new ModelRenderer(this);
		legr.func_78793_a(2.75F, 19.25F, 0.5F);


		cube_r25 = new ModelRenderer(this);
		cube_r25.func_78793_a(1.25F, 2.75F, -1.5F);
		legr.func_78792_a(cube_r25);
		setRotationAngle(cube_r25, -0.1046F, -0.8357F, -0.1324F);
		cube_r25.field_78804_l.add(new ModelBox(cube_r25, 0, 52, 0.0F, -3.0F, -8.0F, 2, 3, 10, 0.0F, false));

		cube_r26 = new ModelRenderer(this);
		cube_r26.func_78793_a(2.0F, 5.0F, -5.0F);
		legr.func_78792_a(cube_r26);
		setRotationAngle(cube_r26, -0.48F, -1.1781F, 0.0F);
		cube_r26.field_78804_l.add(new ModelBox(cube_r26, 44, 73, 0.0F, -3.0F, -7.0F, 2, 3, 7, 0.0F, false));

		footl = new ModelRenderer(this);
		// Every foot angle is 0 or plus or minus 0.3927, which is 22.5 degrees (pi/8). footr
		// mirrors footl by negating x coordinates, box x ranges and y angles.
		footl.func_78793_a(-3.5F, 22.0F, -3.5F);


		cube_r27 = new ModelRenderer(this);
		cube_r27.func_78793_a(0.0F, 1.6F, 0.25F);
		footl.func_78792_a(cube_r27);
		setRotationAngle(cube_r27, 0.0F, 0.3927F, 0.0F);
		cube_r27.field_78804_l.add(new ModelBox(cube_r27, 48, 83, -1.0F, -2.0F, -1.0F, 2, 2, 2, 0.0F, false));

		cube_r28 = new ModelRenderer(this);
		cube_r28.func_78793_a(1.0F, 2.2F, -2.75F);
		footl.func_78792_a(cube_r28);
		setRotationAngle(cube_r28, 0.3927F, -0.3927F, 0.0F);
		// cube_r28 to cube_r31 are 1 by 1 by 2 boxes at x 1.0, -0.15, -2.075 and -1.125. Only
		// cube_r28 uses a negative y angle, and cube_r34 on footr mirrors that choice.
		cube_r28.field_78804_l.add(new ModelBox(cube_r28, 84, 75, -1.0F, -1.0F, -1.0F, 1, 1, 2, 0.0F, false));

		cube_r29 = new ModelRenderer(this);
		cube_r29.func_78793_a(-0.15F, 2.25F, -3.175F);
		footl.func_78792_a(cube_r29);
		setRotationAngle(cube_r29, 0.3927F, 0.3927F, 0.0F);
		cube_r29.field_78804_l.add(new ModelBox(cube_r29, 82, 4, -1.0F, -1.0F, -1.0F, 1, 1, 2, 0.0F, false));

		cube_r30 = new ModelRenderer(this);
		cube_r30.func_78793_a(-2.075F, 2.25F, -2.375F);
		footl.func_78792_a(cube_r30);
		setRotationAngle(cube_r30, 0.3927F, 0.3927F, 0.0F);
		cube_r30.field_78804_l.add(new ModelBox(cube_r30, 24, 85, -1.0F, -1.0F, -1.0F, 1, 1, 2, 0.0F, false));

		cube_r31 = new ModelRenderer(this);
		cube_r31.func_78793_a(-1.125F, 2.25F, -2.775F);
		footl.func_78792_a(cube_r31);
		setRotationAngle(cube_r31, 0.3927F, 0.3927F, 0.0F);
		cube_r31.field_78804_l.add(new ModelBox(cube_r31, 38, 80, -1.0F, -1.0F, -1.0F, 1, 1, 2, 0.0F, false));

		cube_r32 = new ModelRenderer(this);
		cube_r32.func_78793_a(1.0F, 2.0F, -1.0F);
		footl.func_78792_a(cube_r32);
		setRotationAngle(cube_r32, 0.0F, 0.3927F, 0.0F);
		// With its coordinate at x 1, the 3 wide box spanning x -3 to 0 ends at x 1 in footl's
		// frame before rotation. cube_r38 mirrors it on footr with x 0 to 3 from x -1.
		cube_r32.field_78804_l.add(new ModelBox(cube_r32, 24, 80, -3.0F, -1.0F, -2.0F, 3, 1, 4, 0.0F, false));

		footr = new ModelRenderer(this);
		footr.func_78793_a(3.5F, 22.0F, -3.5F);


		cube_r33 = new ModelRenderer(this);
		cube_r33.func_78793_a(0.0F, 1.6F, 0.25F);
		footr.func_78792_a(cube_r33);
		setRotationAngle(cube_r33, 0.0F, -0.3927F, 0.0F);
		cube_r33.field_78804_l.add(new ModelBox(cube_r33, 70, 83, -1.0F, -2.0F, -1.0F, 2, 2, 2, 0.0F, false));

		cube_r34 = new ModelRenderer(this);
		cube_r34.func_78793_a(-1.0F, 2.2F, -2.75F);
		footr.func_78792_a(cube_r34);
		setRotationAngle(cube_r34, 0.3927F, 0.3927F, 0.0F);
		cube_r34.field_78804_l.add(new ModelBox(cube_r34, 86, 81, 0.0F, -1.0F, -1.0F, 1, 1, 2, 0.0F, false));

		cube_r35 = new ModelRenderer(this);
		cube_r35.func_78793_a(0.15F, 2.25F, -3.175F);
		footr.func_78792_a(cube_r35);
		setRotationAngle(cube_r35, 0.3927F, -0.3927F, 0.0F);
		cube_r35.field_78804_l.add(new ModelBox(cube_r35, 86, 78, 0.0F, -1.0F, -1.0F, 1, 1, 2, 0.0F, false));

		cube_r36 = new ModelRenderer(this);
		cube_r36.func_78793_a(2.075F, 2.25F, -2.375F);
		footr.func_78792_a(cube_r36);
		setRotationAngle(cube_r36, 0.3927F, -0.3927F, 0.0F);
		cube_r36.field_78804_l.add(new ModelBox(cube_r36, 86, 53, 0.0F, -1.0F, -1.0F, 1, 1, 2, 0.0F, false));

		cube_r37 = new ModelRenderer(this);
		cube_r37.func_78793_a(1.125F, 2.25F, -2.775F);
		footr.func_78792_a(cube_r37);
		setRotationAngle(cube_r37, 0.3927F, -0.3927F, 0.0F);
		cube_r37.field_78804_l.add(new ModelBox(cube_r37, 30, 85, 0.0F, -1.0F, -1.0F, 1, 1, 2, 0.0F, false));

		cube_r38 = new ModelRenderer(this);
		cube_r38.func_78793_a(-1.0F, 2.0F, -1.0F);
		footr.func_78792_a(cube_r38);
		setRotationAngle(cube_r38, 0.0F, -0.3927F, 0.0F);
		cube_r38.field_78804_l.add(new ModelBox(cube_r38, 80, 32, 0.0F, -1.0F, -2.0F, 3, 1, 4, 0.0F, false));

		arml = new ModelRenderer(this);
		// arml and armr sit at x -7 and 7, but unlike the legs and feet their small parts are not
		// exact mirrors. cube_r39 to cube_r42 and cube_r46 to cube_r49 use different coordinates
		// and angles, and only armr carries tanto.
		arml.func_78793_a(-7.0F, 9.5F, -3.0F);


		cube_r39 = new ModelRenderer(this);
		cube_r39.func_78793_a(0.25F, 9.25F, -4.0F);
		arml.func_78792_a(cube_r39);
		setRotationAngle(cube_r39, -0.4367F, -0.0201F, 1.4612F);
		cube_r39.field_78804_l.add(new ModelBox(cube_r39, 36, 87, -1.0F, 0.0F, -1.0F, 2, 1, 1, 0.0F, false));

		cube_r40 = new ModelRenderer(this);
		cube_r40.func_78793_a(0.75F, 9.75F, -4.75F);
		arml.func_78792_a(cube_r40);
		setRotationAngle(cube_r40, 0.0F, -0.2618F, 1.4224F);
		cube_r40.field_78804_l.add(new ModelBox(cube_r40, 86, 86, -1.0F, 0.0F, -1.0F, 2, 1, 1, 0.0F, false));

		cube_r41 = new ModelRenderer(this);
		cube_r41.func_78793_a(-0.25F, 10.25F, -4.75F);
		arml.func_78792_a(cube_r41);
		setRotationAngle(cube_r41, 0.0F, -0.1745F, 1.4224F);
		cube_r41.field_78804_l.add(new ModelBox(cube_r41, 86, 84, -1.0F, 0.0F, -1.0F, 2, 1, 1, 0.0F, false));

		cube_r42 = new ModelRenderer(this);
		cube_r42.func_78793_a(-1.25F, 10.75F, -4.75F);
		arml.func_78792_a(cube_r42);
		setRotationAngle(cube_r42, 0.0F, -0.0436F, 1.4224F);
		cube_r42.field_78804_l.add(new ModelBox(cube_r42, 76, 71, -1.0F, 0.0F, -1.0F, 2, 1, 1, 0.0F, false));

		cube_r43 = new ModelRenderer(this);
		cube_r43.func_78793_a(-1.75F, 8.75F, -4.75F);
		arml.func_78792_a(cube_r43);
		setRotationAngle(cube_r43, 0.0F, 0.0F, 1.1781F);
		cube_r43.field_78804_l.add(new ModelBox(cube_r43, 56, 83, -1.0F, -2.0F, -1.0F, 2, 3, 1, 0.0F, false));

		cube_r44 = new ModelRenderer(this);
		cube_r44.func_78793_a(-4.0F, 7.0F, -1.75F);
		arml.func_78792_a(cube_r44);
		setRotationAngle(cube_r44, 0.1082F, 0.9081F, 0.6396F);
		// cube_r44 and cube_r51 mirror each other (x -4 versus 4, angles 0.1082 with plus or minus
		// 0.9081 and 0.6396). cube_r45 and cube_r52 reuse the shirt's shoulder angle triples with
		// boxes at x -5 to 3 and -3 to 5.
		cube_r44.field_78804_l.add(new ModelBox(cube_r44, 24, 52, -4.0F, -2.0F, -1.0F, 8, 3, 2, 0.0F, false));

		cube_r45 = new ModelRenderer(this);
		cube_r45.func_78793_a(-1.75F, 2.25F, 0.0F);
		arml.func_78792_a(cube_r45);
		setRotationAngle(cube_r45, 0.1203F, 0.2087F, -0.7597F);
		cube_r45.field_78804_l.add(new ModelBox(cube_r45, 62, 73, -5.0F, -2.0F, -1.0F, 8, 3, 3, 0.0F, false));

		armr = new ModelRenderer(this);
		armr.func_78793_a(7.0F, 9.5F, -3.0F);


		cube_r46 = new ModelRenderer(this);
		cube_r46.func_78793_a(-1.0F, 8.75F, -4.5F);
		armr.func_78792_a(cube_r46);
		setRotationAngle(cube_r46, 0.0432F, 0.0201F, -1.4612F);
		cube_r46.field_78804_l.add(new ModelBox(cube_r46, 48, 87, -1.0F, 0.0F, -1.0F, 2, 1, 1, 0.0F, false));

		cube_r47 = new ModelRenderer(this);
		cube_r47.func_78793_a(1.75F, 8.75F, -6.0F);
		armr.func_78792_a(cube_r47);
		setRotationAngle(cube_r47, -0.0093F, 0.9159F, -1.5606F);
		cube_r47.field_78804_l.add(new ModelBox(cube_r47, 54, 87, -1.0F, 0.0F, -1.0F, 2, 1, 1, 0.0F, false));

		cube_r48 = new ModelRenderer(this);
		cube_r48.func_78793_a(-0.25F, 8.75F, -6.0F);
		armr.func_78792_a(cube_r48);
		setRotationAngle(cube_r48, -0.0084F, 0.8286F, -1.5594F);
		cube_r48.field_78804_l.add(new ModelBox(cube_r48, 70, 87, -1.0F, 0.0F, -1.0F, 2, 1, 1, 0.0F, false));

		cube_r49 = new ModelRenderer(this);
		cube_r49.func_78793_a(0.75F, 8.75F, -6.0F);
		armr.func_78792_a(cube_r49);
		setRotationAngle(cube_r49, -0.0089F, 0.8723F, -1.56F);
		cube_r49.field_78804_l.add(new ModelBox(cube_r49, 42, 87, -1.0F, 0.0F, -1.0F, 2, 1, 1, 0.0F, false));

		cube_r50 = new ModelRenderer(this);
		cube_r50.func_78793_a(1.75F, 8.5F, -5.75F);
		armr.func_78792_a(cube_r50);
		setRotationAngle(cube_r50, 0.0F, -1.1781F, -1.5708F);
		cube_r50.field_78804_l.add(new ModelBox(cube_r50, 84, 71, -1.0F, -2.0F, -1.0F, 2, 3, 1, 0.0F, false));

		cube_r51 = new ModelRenderer(this);
		cube_r51.func_78793_a(4.0F, 7.0F, -1.75F);
		armr.func_78792_a(cube_r51);
		setRotationAngle(cube_r51, 0.1082F, -0.9081F, -0.6396F);
		cube_r51.field_78804_l.add(new ModelBox(cube_r51, 0, 65, -4.0F, -2.0F, -1.0F, 8, 3, 2, 0.0F, false));

		cube_r52 = new ModelRenderer(this);
		cube_r52.func_78793_a(1.75F, 2.25F, 0.0F);
		armr.func_78792_a(cube_r52);
		setRotationAngle(cube_r52, 0.1203F, -0.2087F, 0.7597F);
		cube_r52.field_78804_l.add(new ModelBox(cube_r52, 76, 7, -3.0F, -2.0F, -1.0F, 8, 3, 3, 0.0F, false));

		tanto = new ModelRenderer(this);
		// tanto is handed to armr, so it follows armr's placement. Its two boxes meet end to end:
		// the 6 long box covers x -0.25 to 5.75, and the flat 8 long box starts at 5.75. The flat
		// box sits at y -1.7255, midway through the first box's y range of -2.2255 to -1.2255.
		tanto.func_78793_a(-1.25F, 10.15F, -4.5F);
		armr.func_78792_a(tanto);
		setRotationAngle(tanto, 0.3054F, 0.0F, 0.0F);
		tanto.field_78804_l.add(new ModelBox(tanto, 80, 37, -0.25F, -2.2255F, -1.7153F, 6, 1, 2, 0.0F, false));
		tanto.field_78804_l.add(new ModelBox(tanto, 52, 20, 5.75F, -1.7255F, -1.7153F, 8, 0, 2, 0.0F, false));
	}

	/**
	 * Only scale is used. The entity, limb, age, yaw and pitch arguments are ignored, so the model
	 * looks the same every frame.
	 */
	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		// Nothing else in this class calls func_78785_a, so a new root part stays off screen
		// unless it gets its own call here. A new child needs a func_78792_a call to one of these
		// roots or their descendants.
		body.func_78785_a(scale);
		head.func_78785_a(scale);
		legl.func_78785_a(scale);
		legr.func_78785_a(scale);
		footl.func_78785_a(scale);
		footr.func_78785_a(scale);
		arml.func_78785_a(scale);
		armr.func_78785_a(scale);
	}

	/**
	 * The three values are copied unchanged into field_78795_f, field_78796_g and field_78808_h,
	 * and every caller in this class passes radians. Each call overwrites the previous values, so
	 * calling it twice on one part keeps only the last.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
