/*
 * Builds eight single-box bone pieces on a 64 by 64 texture and draws them either on their own or
 * pinned to parts of a supplied ModelPlayer. Only the constructor sets each piece's pivot, angles
 * and box, because the fields are final and private, so every frame draws the same pose relative
 * to its parent. renderAttached pairs each piece with one player-model field and draws it after
 * that field's func_78794_c transform. func_78088_a draws all pieces in their own model space with
 * no parent. renderPart and setRotationAngle are the helpers these paths share.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;

public class ModelBoneDance extends ModelBase { 

	private final ModelRenderer rightOuterArmBone;
	private final ModelRenderer leftOuterArmBone;
	private final ModelRenderer rightArmBone;
	private final ModelRenderer leftArmBone;
	private final ModelRenderer rightArmSpike;
	private final ModelRenderer leftArmSpike;
	private final ModelRenderer rightLegBone;
	private final ModelRenderer leftLegBone;
	
	public ModelBoneDance() {
		// The texture size has to match the sheet that the func_78784_a offsets below read from;
		// every piece here samples at (2, 1) or (0, 1).
		field_78090_t = 64;
		field_78089_u = 64;

		rightOuterArmBone = new ModelRenderer(this);
		// The outer arm bones get no pivot or angle, so their boxes sit at the given offsets: the
		// right one spans x -1.5 to -0.5 and the left one 0.5 to 1.5, mirror images across x = 0,
		// both covering y 9 to 15.
		rightOuterArmBone.func_78784_a(2, 1).func_78789_a(-1.5F, 9.0F, -0.5F, 1, 6, 1);

		leftOuterArmBone = new ModelRenderer(this);
		leftOuterArmBone.func_78784_a(2, 1).func_78789_a(0.5F, 9.0F, -0.5F, 1, 6, 1);

		rightArmBone = new ModelRenderer(this);
		rightArmBone.func_78793_a(-1.5F, 5.0F, 1.75F);
		// The angle is in radians, so -0.4363 tilts this 6-long box, which runs from y -6 to 0
		// relative to its pivot, by about -25 degrees about x.
		setRotationAngle(rightArmBone, -0.4363F, 0.0F, 0.0F);
		rightArmBone.func_78784_a(2, 1).func_78789_a(0.0F, -6.0F, -1.0F, 1, 6, 1);

		leftArmBone = new ModelRenderer(this);
		leftArmBone.func_78793_a(1.5F, 5.0F, 1.75F);
		setRotationAngle(leftArmBone, -0.4363F, 0.0F, 0.0F);
		leftArmBone.func_78784_a(2, 1).func_78789_a(-1.0F, -6.0F, -1.0F, 1, 6, 1);

		rightArmSpike = new ModelRenderer(this);
		rightArmSpike.func_78793_a(-2.0F, -1.0F, 2.0F);
		setRotationAngle(rightArmSpike, 0.1733F, 0.3542F, 0.4674F);
		rightArmSpike.func_78784_a(0, 1).func_78789_a(-5.0F, -1.0F, -1.0F, 6, 1, 1);

		leftArmSpike = new ModelRenderer(this);
		leftArmSpike.func_78793_a(2.0F, -1.0F, 2.0F);
		// This spike keeps the right one's x angle but negates the y and z angles and starts its
		// box at x -1 instead of -5, so the right one spans -5 to 1 and this one -1 to 5, mirrored
		// across x = 0.
		setRotationAngle(leftArmSpike, 0.1733F, -0.3542F, -0.4674F);
		leftArmSpike.func_78784_a(0, 1).func_78789_a(-1.0F, -1.0F, -1.0F, 6, 1, 1);

		rightLegBone = new ModelRenderer(this);
		rightLegBone.func_78793_a(0.0F, 6.0F, -1.0F);
		setRotationAngle(rightLegBone, 0.3491F, 0.0F, 0.0F);
		// The two leg bones share a pivot and angle and differ only in where the box starts on x
		// (-0.6 or -0.4); each is drawn relative to its own leg field.
		rightLegBone.func_78784_a(2, 1).func_78789_a(-0.6F, -6.0F, -1.0F, 1, 6, 1);

		leftLegBone = new ModelRenderer(this);
		leftLegBone.func_78793_a(0.0F, 6.0F, -1.0F);
		setRotationAngle(leftLegBone, 0.3491F, 0.0F, 0.0F);
		leftLegBone.func_78784_a(2, 1).func_78789_a(-0.4F, -6.0F, -1.0F, 1, 6, 1);
	}

	/**
	 * Each piece gets its own renderPart call, so it follows exactly one parent: right pieces go
	 * to field_178723_h, left pieces to field_178724_i, and the legs to field_178721_j and
	 * field_178722_k. The entity argument is not read.
	 */
	public void renderAttached(Entity entity, ModelPlayer playerModel, float scale) {
		renderPart(playerModel.field_178723_h, rightOuterArmBone, scale);
		renderPart(playerModel.field_178724_i, leftOuterArmBone, scale);
		renderPart(playerModel.field_178723_h, rightArmBone, scale);
		renderPart(playerModel.field_178724_i, leftArmBone, scale);
		renderPart(playerModel.field_178723_h, rightArmSpike, scale);
		renderPart(playerModel.field_178724_i, leftArmSpike, scale);
		renderPart(playerModel.field_178721_j, rightLegBone, scale);
		renderPart(playerModel.field_178722_k, leftLegBone, scale);
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		rightOuterArmBone.func_78785_a(scale);
		leftOuterArmBone.func_78785_a(scale);
		rightArmBone.func_78785_a(scale);
		leftArmBone.func_78785_a(scale);
		rightArmSpike.func_78785_a(scale);
		leftArmSpike.func_78785_a(scale);
		rightLegBone.func_78785_a(scale);
		leftLegBone.func_78785_a(scale);
	}
	
	/**
	 * The parent's func_78794_c transform is applied between func_179094_E and func_179121_F, so
	 * it affects only this one piece; without that bracket, each parent's transform would stack
	 * onto the next call in renderAttached.
	 */
	private static void renderPart(ModelRenderer parent, ModelRenderer bones, float scale) {
		GlStateManager.func_179094_E();
		parent.func_78794_c(scale);
		bones.func_78785_a(scale);
		GlStateManager.func_179121_F();
	}

	/**
	 * Writes the three angles straight into the renderer's fields, replacing whatever was there.
	 */
	private static void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
