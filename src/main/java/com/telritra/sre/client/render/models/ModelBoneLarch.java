/*
 * Builds a spiked bone frame on a 64 by 64 texture from one vertical body bone plus three part
 * renderers that start empty and receive child spikes in the constructor. Sixteen spikes hang off
 * body, and rightArm and leftArm each get four upright spikes and three sideways ones. addSpike
 * and addHorizontalSpike each create a child renderer, set its pivot and angles, give it a box and
 * attach it with func_78792_a. renderAttached draws body and the two arm groups after the matching
 * player-model field's func_78794_c transform, while func_78088_a draws all four renderers, head
 * included, with no parent.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;

public class ModelBoneLarch extends ModelBase { 

	private final ModelRenderer body;
	private final ModelRenderer head;
	private final ModelRenderer rightArm;
	private final ModelRenderer leftArm;
	
	public ModelBoneLarch() {
		field_78090_t = 64;
		field_78089_u = 64;

		body = new ModelRenderer(this);
		// The body bone is the only box placed directly on a part renderer; everything else is a
		// child spike. It spans y 0 to 12 and z 1.5 to 2.5.
		body.func_78784_a(2, 1).func_78789_a(-0.5F, 0.0F, 1.5F, 1, 12, 1);

		head = new ModelRenderer(this);
		
		rightArm = new ModelRenderer(this);
		
		leftArm = new ModelRenderer(this);

		// Body spikes come in pairs: the unmirrored call with negative x is matched by a mirrored
		// call with positive x and negated rotY and rotZ. For example, (-1.25, 10.0) with rotZ
		// -0.3883 pairs with (1.25, 10.0) with rotZ 0.3883.
		addBodySpike(-1.25F, 10.0f, 0.95f, -0.6837f, 0.0599f, -0.3883f, 8, false);
		addBodySpike(0.5f, 12.5f, 0.95f, -0.6837f, -0.0599f, 0.3883f, 6, true);
		addBodySpike(1.25f, 10.0f, 0.95f, -0.6837f, -0.0599f, 0.3883f, 8, true);
		addBodySpike(-2.0f, 5.75f, 0.95f, -0.6837f, 0.0599f, -0.3883f, 8, false);
		addBodySpike(2.0f, 5.75f, 0.95f, -0.6837f, -0.0599f, 0.3883f, 8, true);
		addBodySpike(-0.5f, 12.5f, 0.95f, -0.6837f, 0.0599f, -0.3883f, 6, false);
		addBodySpike(-1.5f, 8.25f, 1.0f, 1.1036f, 0.2765f, -0.2826f, 6, false);
		addBodySpike(1.5f, 8.25f, 1.0f, 1.1036f, -0.2765f, 0.2826f, 6, true);
		addBodySpike(1.25f, 8.25f, 1.75f, 1.5076f, -0.3627f, 0.1539f, 6, true);
		addBodySpike(1.75f, 7.5f, 1.0f, 0.8810f, -0.2071f, 0.3361f, 6, true);
		addBodySpike(-1.25f, 8.25f, 1.75f, 1.5076f, 0.3627f, -0.1539f, 6, false);
		addBodySpike(1.75f, 6.5f, 0.5f, 0.6735f, -0.1313f, 0.3712f, 6, true);
		addBodySpike(-1.75f, 7.5f, 1.0f, 0.8810f, 0.2071f, -0.3361f, 6, false);
		addBodySpike(-1.25f, 5.75f, 0.25f, 0.4297f, 0.0334f, -0.3914f, 6, false);
		addBodySpike(1.25f, 5.75f, 0.25f, 0.4297f, -0.0334f, 0.3914f, 6, true);
		addBodySpike(-1.75f, 6.5f, 0.5f, 0.6735f, 0.1313f, -0.3712f, 6, false);
		
		// The calls alternate right and left, so each arm ends up with four 6-long upright spikes,
		// each paired with a mirrored twin at the opposite x.
		addArmSpike(rightArm, -2.25f, 7.75f, 0.5f, 0f, 0f, -0.4363f, 6, false);
		addArmSpike(leftArm, 2.25f, 7.75f, 0.5f, 0f, 0f, 0.4363f, 6, true);
		addArmSpike(rightArm, -1.5f, 9.0f, 1.75f, -0.4363f, 0f, 0f, 6, false);
		addArmSpike(leftArm, 1.5f, 9f, 1.75f, -0.4363f, 0f, 0f, 6, true);
		addArmSpike(rightArm, -1.5f, 5.0f, 1.75f, -0.4363f, 0f, 0f, 6, false);
		addArmSpike(leftArm, 1.5f, 5f, 1.75f, -0.4363f, 0f, 0f, 6, true);
		addArmSpike(rightArm, -2.25f, 4.25f, 0.5f, 0f, 0f, -0.4363f, 6, false);
		addArmSpike(leftArm, 2.25f, 4.25f, 0.5f, 0f, 0f, 0.4363f, 6, true);
		
		// Each arm gets three sideways spikes; each left spike passes mirrored true and negates
		// its right partner's rotY and rotZ.
		addHorizontalSpike(leftArm, 0f, -1f, 1.25f, 0.3347f, -0.3038f, -1.0260f, true);
		addHorizontalSpike(rightArm, 0f, -1f, 1.25f, 0.3347f, 0.3038f, 1.0260f, false);
		addHorizontalSpike(rightArm, -2.0f, -1.0f, 2.0f, 0.1733F, 0.3542F, 0.4674F, false);
		addHorizontalSpike(leftArm, 2.0f, -1f, 2.0f, 0.1733F, -0.3542F, -0.4674f, true);
		addHorizontalSpike(rightArm, -0.5f, 0.25f, 0.0f, 0.3347F, 0.3038F, 0.8645f, false);
		addHorizontalSpike(leftArm, 0.5f, 0.25f, 0.0f, 0.3347F, -0.3038F, -0.8645f, true);
	
	}

	/**
	 * Only body, rightArm and leftArm are drawn here, each under its own player-model field
	 * through renderPart; the spikes come along because they are children of these renderers. The
	 * entity argument is not read.
	 */
	public void renderAttached(Entity entity, ModelPlayer playerModel, float scale) {
		renderPart(playerModel.field_78115_e, body, scale);
		renderPart(playerModel.field_178723_h, rightArm, scale);
		renderPart(playerModel.field_178724_i, leftArm, scale);
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		body.func_78785_a(scale);
		head.func_78785_a(scale);
		rightArm.func_78785_a(scale);
		leftArm.func_78785_a(scale);
	}
	
	/**
	 * Both addBodySpike and addArmSpike only forward to addSpike; this one fixes the parent to
	 * body.
	 */
	private void addBodySpike(float x, float y, float z, float rotX, float rotY, float rotZ, int length, boolean mirrored) {
		addSpike(body, x, y, z, rotX, rotY, rotZ, length, mirrored);
	}
	
	private void addArmSpike(ModelRenderer parent, float x, float y, float z, float rotX, float rotY, float rotZ, int length, boolean mirrored) {
		addSpike(parent, x, y, z, rotX, rotY, rotZ, length, mirrored);
	}
	
	/**
	 * The box is length units tall, spanning y -length to 0 from the pivot, so length 8 gives y -8
	 * to 0. The mirrored flag moves its x range from 0..1 to -1..0 so that paired spikes face each
	 * other across x = 0.
	 */
	private void addSpike(ModelRenderer parent, float x, float y, float z, float rotX, float rotY, float rotZ, int length, boolean mirrored) {
		ModelRenderer spike = new ModelRenderer(this);
		spike.func_78793_a(x, y, z);
		setRotationAngle(spike, rotX, rotY, rotZ);
		if(mirrored) {
			spike.func_78784_a(2, 1).func_78789_a(-1.0F, -length, -1.0F, 1, length, 1);
		} else {
			spike.func_78784_a(2, 1).func_78789_a(0.0F, -length, -1.0F, 1, length, 1);
		}
		// Because the spike is a child, its pivot is relative to the parent and it is drawn with
		// the parent's transform.
		parent.func_78792_a(spike);
	}
	
	/**
	 * A sideways spike is always a 6 by 1 by 1 box: unmirrored it spans x -5 to 1, and mirrored it
	 * spans -1 to 5.
	 */
	private void addHorizontalSpike(ModelRenderer parent, float x, float y, float z, float rotX, float rotY, float rotZ, boolean mirrored) {
		ModelRenderer spike = new ModelRenderer(this);
		spike.func_78793_a(x, y, z);
		setRotationAngle(spike, rotX, rotY, rotZ);
		if(mirrored) {
			spike.func_78784_a(0, 1).func_78789_a(-1.0F, -1.0F, -1.0F, 6, 1, 1);
		} else {
			spike.func_78784_a(0, 1).func_78789_a(-5.0F, -1.0F, -1.0F, 6, 1, 1);	
		}
		parent.func_78792_a(spike);
	}
	
	/**
	 * The parent transform applies only to this one part and is undone before the next renderPart
	 * call.
	 */
	private static void renderPart(ModelRenderer parent, ModelRenderer bones, float scale) {
		GlStateManager.func_179094_E();
		parent.func_78794_c(scale);
		bones.func_78785_a(scale);
		GlStateManager.func_179121_F();
	}

	/**
	 * Overwrites all three angle fields at once.
	 */
	private static void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
