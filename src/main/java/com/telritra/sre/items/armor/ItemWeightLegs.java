/*
 * Leg armor item listed in ShinobiTab whose client model comes from the shared
 * ModArmor.ARMOR_MODELS map, keyed by this item, and is set from the wearer's state on each
 * request.
 */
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
 * Leg armor whose model is looked up per item in ModArmor.ARMOR_MODELS and whose texture path is
 * fixed.
 */
public class ItemWeightLegs extends ItemArmor {
	public ItemWeightLegs(ItemArmor.ArmorMaterial materialIn, int renderIndexIn, EntityEquipmentSlot equipmentSlotIn) {
		super(materialIn, renderIndexIn, equipmentSlotIn);
		func_77637_a(ShinobiTab.INSTANCE);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public ModelBiped getArmorModel(EntityLivingBase entityLiving, ItemStack itemStack, EntityEquipmentSlot armorSlot, ModelBiped defaultModel) {
		// The map holds one model per item, shared by every wearer, so the fields below are reset
		// on each call; when the map has no entry, null is returned.
		ModelBiped model = ModArmor.ARMOR_MODELS.get(this);
		if (model != null) {
			// Both parts get true only when the item is worn in the LEGS slot, and false for any
			// other slot.
			model.field_178721_j.field_78806_j = (armorSlot == EntityEquipmentSlot.LEGS);
			model.field_178722_k.field_78806_j = (armorSlot == EntityEquipmentSlot.LEGS);
			model.field_78117_n = entityLiving.func_70093_af();
			model.field_78093_q = entityLiving.func_184218_aH();
			model.field_78091_s = entityLiving.func_70631_g_();
		}
		return model;
	}

	@Override
	public String getArmorTexture(ItemStack stack, Entity entity, EntityEquipmentSlot slot, String type) {
		// Returns the same path whatever the stack, entity, slot or type.
		return "sre:textures/armor/weight_legs.png";
	}
}
