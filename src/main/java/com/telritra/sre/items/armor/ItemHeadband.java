package com.telritra.sre.items.armor;

import com.telritra.sre.core.ModArmor;
import com.telritra.sre.main.ShinobiTab;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Head armor of one village, plain or crossed out. All variants share one model in
 * ModArmor.ARMOR_MODELS; only the texture, named after the variant, differs.
 */
public class ItemHeadband extends ItemArmor {
	private final String name;

	public ItemHeadband(ItemArmor.ArmorMaterial materialIn, String name) {
		super(materialIn, 0, EntityEquipmentSlot.HEAD);
		this.name = name;
		func_77637_a(ShinobiTab.INSTANCE);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public ModelBiped getArmorModel(EntityLivingBase entityLiving, ItemStack itemStack, EntityEquipmentSlot armorSlot, ModelBiped defaultModel) {
		ModelBiped model = ModArmor.ARMOR_MODELS.get(this);
		if (model != null) {
			// The model is shared by every headband and wearer, so visibility and pose are set
			// again on each call. Only the head shows, and only in the HEAD slot.
			model.field_78116_c.field_78806_j = (armorSlot == EntityEquipmentSlot.HEAD);
			model.field_78115_e.field_78806_j = false;
			model.field_178723_h.field_78806_j = false;
			model.field_178724_i.field_78806_j = false;
			model.field_178721_j.field_78806_j = false;
			model.field_178722_k.field_78806_j = false;
			model.field_78117_n = entityLiving.func_70093_af();
			model.field_78093_q = entityLiving.func_184218_aH();
			model.field_78091_s = entityLiving.func_70631_g_();
		}
		return model;
	}

	@Override
	public String getArmorTexture(ItemStack stack, Entity entity, EntityEquipmentSlot slot, String type) {
		return "sre:textures/armor/" + name + ".png";
	}
}
