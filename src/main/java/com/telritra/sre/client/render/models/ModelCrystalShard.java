/*
 * Builds a small three-box crystal once in the constructor and draws all of it on every render
 * call. The animation arguments are ignored; callers pass the scale that turns pixels into blocks.
 */
package com.telritra.sre.client.render.models;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class ModelCrystalShard extends ModelBase {
	private final ModelRenderer shard;

	public ModelCrystalShard() {
		field_78090_t = 16;
		field_78089_u = 16;

		// Long axis along y, centred on the origin, so the renderers can spin it about itself.
		shard = new ModelRenderer(this);
		shard.func_78793_a(0.0F, 0.0F, 0.0F);
		// The core spans y -4 to 4, and the two 2-pixel tips below extend the shard to 12 pixels,
		// from -6 to 6.
		shard.field_78804_l.add(new ModelBox(shard, 0, 0, -1.5F, -4.0F, -1.5F, 3, 8, 3, 0.0F, false));
		shard.field_78804_l.add(new ModelBox(shard, 0, 11, -1.0F, -6.0F, -1.0F, 2, 2, 2, 0.0F, false));
		shard.field_78804_l.add(new ModelBox(shard, 8, 11, -1.0F, 4.0F, -1.0F, 2, 2, 2, 0.0F, false));
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		shard.func_78785_a(scale);
	}
}
