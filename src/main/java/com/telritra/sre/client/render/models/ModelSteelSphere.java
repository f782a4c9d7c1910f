/*
 * Builds a rough ball from seven boxes on one renderer: a 5x5x5 core centred on the origin plus a
 * 4x4x1 cap on each of its six faces. It then draws that single part at the given scale.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelSteelSphere extends ModelBase {
	private final ModelRenderer sphere;

	public ModelSteelSphere() {
		field_78090_t = 16;
		field_78089_u = 16;

		sphere = new ModelRenderer(this);
		sphere.func_78793_a(0.0F, 0.0F, 0.0F);
		sphere.field_78804_l.add(new ModelBox(sphere, 0, 0, -2.5F, -2.5F, -2.5F, 5, 5, 5, 0.0F, false));
		// Each cap pokes one unit past the core. The top cap spans y -3 to -2 while the core
		// starts at -2.5, so each cap overlaps the core by half a unit and rounds its outline. All
		// seven boxes share texture offset 0,0.
		sphere.field_78804_l.add(new ModelBox(sphere, 0, 0, -2.0F, -3.0F, -2.0F, 4, 1, 4, 0.0F, false));
		sphere.field_78804_l.add(new ModelBox(sphere, 0, 0, -2.0F, 2.0F, -2.0F, 4, 1, 4, 0.0F, false));
		sphere.field_78804_l.add(new ModelBox(sphere, 0, 0, -3.0F, -2.0F, -2.0F, 1, 4, 4, 0.0F, false));
		sphere.field_78804_l.add(new ModelBox(sphere, 0, 0, 2.0F, -2.0F, -2.0F, 1, 4, 4, 0.0F, false));
		sphere.field_78804_l.add(new ModelBox(sphere, 0, 0, -2.0F, -2.0F, -3.0F, 4, 4, 1, 0.0F, false));
		sphere.field_78804_l.add(new ModelBox(sphere, 0, 0, -2.0F, -2.0F, 2.0F, 4, 4, 1, 0.0F, false));
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		sphere.func_78785_a(scale);
	}
}
