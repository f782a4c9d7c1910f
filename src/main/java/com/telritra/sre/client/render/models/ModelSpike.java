/*
 * Builds a fixed model of five spike pieces and renders them together. Each piece is its own
 * ModelRenderer with its own point given to func_78793_a and its own three angles, so the pieces
 * sit at different spots and tilts. All five carry the same stack of four boxes, narrowing from a
 * 5x1x5 base to a 1x3x1 tip. The constructor does all the setup, and func_78088_a only renders, so
 * nothing changes after construction.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelSpike extends ModelBase {
	/**
	 * The five renderers are independent: none is attached to another, so each one is drawn by its
	 * own call in func_78088_a.
	 */
	private final ModelRenderer kol;
	private final ModelRenderer kol2;
	private final ModelRenderer kol3;
	private final ModelRenderer kol4;
	private final ModelRenderer kol5;

	public ModelSpike() {
		field_78090_t = 64;
		field_78089_u = 64;

		// Every piece follows the same steps: create it, position it, tilt it, then add its boxes.
		// Only the position, the angles and the texture offsets differ between pieces.
		kol = new ModelRenderer(this);
		kol.func_78793_a(-0.5F, -0.5F, 4.5F);
		setRotationAngle(kol, -0.5578F, 0.0097F, -0.0254F);
		// The boxes stack along y and meet end to end: the base spans -2 to -1, then -1 to 4, then
		// 4 to 9, and the tip spans 9 to 12. Each box also shifts in by half a unit per size step,
		// so all four stay centred at x 0.5 and z 1.5. For example, the base runs from x -2 to 3
		// and the tip from 0 to 1, and both have a centre of 0.5.
		kol.field_78804_l.add(new ModelBox(kol, 0, 0, -2.0F, -2.0F, -1.0F, 5, 1, 5, 0.0F, false));
		kol.field_78804_l.add(new ModelBox(kol, 20, 6, -1.0F, -1.0F, 0.0F, 3, 5, 3, 0.0F, false));
		kol.field_78804_l.add(new ModelBox(kol, 24, 30, -0.5F, 4.0F, 0.5F, 2, 5, 2, 0.0F, false));
		kol.field_78804_l.add(new ModelBox(kol, 12, 24, 0.0F, 9.0F, 1.0F, 1, 3, 1, 0.0F, false));

		kol2 = new ModelRenderer(this);
		kol2.func_78793_a(5.0F, 2.5F, -6.5F);
		setRotationAngle(kol2, 0.7613F, -0.3932F, 0.1465F);
		kol2.field_78804_l.add(new ModelBox(kol2, 0, 6, -2.0F, -2.0F, -1.0F, 5, 1, 5, 0.0F, false));
		kol2.field_78804_l.add(new ModelBox(kol2, 20, 14, -1.0F, -1.0F, 0.0F, 3, 5, 3, 0.0F, false));
		kol2.field_78804_l.add(new ModelBox(kol2, 0, 32, -0.5F, 4.0F, 0.5F, 2, 5, 2, 0.0F, false));
		kol2.field_78804_l.add(new ModelBox(kol2, 16, 24, 0.0F, 9.0F, 1.0F, 1, 3, 1, 0.0F, false));

		kol3 = new ModelRenderer(this);
		kol3.func_78793_a(-2.5F, 5.0F, -6.25F);
		setRotationAngle(kol3, 0.4894F, 0.0097F, -0.0254F);
		kol3.field_78804_l.add(new ModelBox(kol3, 0, 12, -2.0F, -2.0F, -1.0F, 5, 1, 5, 0.0F, false));
		kol3.field_78804_l.add(new ModelBox(kol3, 20, 22, -1.0F, -1.0F, 0.0F, 3, 5, 3, 0.0F, false));
		kol3.field_78804_l.add(new ModelBox(kol3, 32, 6, -0.5F, 4.0F, 0.5F, 2, 5, 2, 0.0F, false));
		kol3.field_78804_l.add(new ModelBox(kol3, 8, 32, 0.0F, 9.0F, 1.0F, 1, 3, 1, 0.0F, false));

		kol4 = new ModelRenderer(this);
		kol4.func_78793_a(-4.75F, 15.0F, -6.5F);
		setRotationAngle(kol4, 0.7867F, 0.3541F, 0.1676F);
		kol4.field_78804_l.add(new ModelBox(kol4, 0, 18, -2.0F, -2.0F, -1.0F, 5, 1, 5, 0.0F, false));
		kol4.field_78804_l.add(new ModelBox(kol4, 0, 24, -1.0F, -1.0F, 0.0F, 3, 5, 3, 0.0F, false));
		kol4.field_78804_l.add(new ModelBox(kol4, 32, 13, -0.5F, 4.0F, 0.5F, 2, 5, 2, 0.0F, false));
		kol4.field_78804_l.add(new ModelBox(kol4, 32, 27, 0.0F, 9.0F, 1.0F, 1, 3, 1, 0.0F, false));

		kol5 = new ModelRenderer(this);
		kol5.func_78793_a(6.25F, 15.0F, -5.5F);
		setRotationAngle(kol5, 0.6443F, -0.3849F, 0.4955F);
		kol5.field_78804_l.add(new ModelBox(kol5, 20, 0, -2.0F, -2.0F, -1.0F, 5, 1, 5, 0.0F, false));
		kol5.field_78804_l.add(new ModelBox(kol5, 12, 30, -1.0F, -1.0F, 0.0F, 3, 5, 3, 0.0F, false));
		kol5.field_78804_l.add(new ModelBox(kol5, 32, 20, -0.5F, 4.0F, 0.5F, 2, 5, 2, 0.0F, false));
		kol5.field_78804_l.add(new ModelBox(kol5, 32, 31, 0.0F, 9.0F, 1.0F, 1, 3, 1, 0.0F, false));
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		// Every piece gets the same scale, and the entity and motion arguments are ignored.
		kol.func_78785_a(scale);
		kol2.func_78785_a(scale);
		kol3.func_78785_a(scale);
		kol4.func_78785_a(scale);
		kol5.func_78785_a(scale);
	}

	/**
	 * Copies x, y and z straight into the three angle fields with no conversion, so values such as
	 * -0.5578F are used as given.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
