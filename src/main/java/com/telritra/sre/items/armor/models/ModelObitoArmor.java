/*
 * Builds one armor piece from extra boxes hung on the base biped's head, body, arm or leg parts,
 * so each box follows that part's pose. A part other than 0 to 3 adds no boxes and leaves the bare
 * biped. Each left box reuses its right twin's texture area, with the mirror flag set.
 */
package com.telritra.sre.items.armor.models;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;

/**
 * One piece of the Obito set, chosen by part: 0 the mask, 1 the robe with its sleeves, 2 the
 * trousers, 3 the sandals. The item shows only the biped parts of the slot being drawn.
 */
public class ModelObitoArmor extends ModelBiped {

	public ModelObitoArmor(int part) {
		super(0.0F, 0.0F, 64, 64);

		if (part == 0) {
			ModelRenderer mask = new ModelRenderer(this);
			mask.func_78793_a(0.0F, 0.0F, 0.0F);
			this.field_78116_c.func_78792_a(mask);
			// Runs from z -5 to -4, a one-pixel plate just in front of the face. It is 9 wide, so
			// it overhangs the 8-wide head by half a pixel on each side.
			mask.field_78804_l.add(new ModelBox(mask, 0, 32, -4.5F, -8.5F, -5.0F, 9, 9, 1, 0.0F, false));
		} else if (part == 1) {
			ModelRenderer robe = new ModelRenderer(this);
			robe.func_78793_a(0.0F, 0.0F, 0.0F);
			this.field_78115_e.func_78792_a(robe);
			// Spans y -0.5 to 13.5, so the robe hangs a pixel and a half below the 12-tall body.
			robe.field_78804_l.add(new ModelBox(robe, 0, 32, -4.5F, -0.5F, -2.5F, 9, 14, 5, 0.0F, false));

			ModelRenderer rightSleeve = new ModelRenderer(this);
			rightSleeve.func_78793_a(0.0F, 0.0F, 0.0F);
			this.field_178723_h.func_78792_a(rightSleeve);
			rightSleeve.field_78804_l.add(new ModelBox(rightSleeve, 28, 32, -3.5F, -2.5F, -2.5F, 5, 10, 5, 0.0F, false));

			ModelRenderer leftSleeve = new ModelRenderer(this);
			leftSleeve.func_78793_a(0.0F, 0.0F, 0.0F);
			this.field_178724_i.func_78792_a(leftSleeve);
			leftSleeve.field_78804_l.add(new ModelBox(leftSleeve, 28, 32, -1.5F, -2.5F, -2.5F, 5, 10, 5, 0.0F, true));
		} else if (part == 2) {
			ModelRenderer rightTrouser = new ModelRenderer(this);
			rightTrouser.func_78793_a(0.0F, 0.0F, 0.0F);
			this.field_178721_j.func_78792_a(rightTrouser);
			// Covers y -0.5 to 9.5 of the leg, which leaves the lowest part for the sandal box at
			// 9.5 to 12.5.
			rightTrouser.field_78804_l.add(new ModelBox(rightTrouser, 0, 48, -2.5F, -0.5F, -2.5F, 5, 10, 5, 0.0F, false));

			ModelRenderer leftTrouser = new ModelRenderer(this);
			leftTrouser.func_78793_a(0.0F, 0.0F, 0.0F);
			this.field_178722_k.func_78792_a(leftTrouser);
			leftTrouser.field_78804_l.add(new ModelBox(leftTrouser, 0, 48, -2.5F, -0.5F, -2.5F, 5, 10, 5, 0.0F, true));
		} else if (part == 3) {
			ModelRenderer rightSandal = new ModelRenderer(this);
			rightSandal.func_78793_a(0.0F, 0.0F, 0.0F);
			this.field_178721_j.func_78792_a(rightSandal);
			// It is 6 deep against the leg's 4, so the sole sticks out a pixel at the front and
			// back and half a pixel below the foot.
			rightSandal.field_78804_l.add(new ModelBox(rightSandal, 20, 48, -2.5F, 9.5F, -3.0F, 5, 3, 6, 0.0F, false));

			ModelRenderer leftSandal = new ModelRenderer(this);
			leftSandal.func_78793_a(0.0F, 0.0F, 0.0F);
			this.field_178722_k.func_78792_a(leftSandal);
			leftSandal.field_78804_l.add(new ModelBox(leftSandal, 20, 48, -2.5F, 9.5F, -3.0F, 5, 3, 6, 0.0F, true));
		}
	}
}
