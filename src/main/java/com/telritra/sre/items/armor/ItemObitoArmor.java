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
 * One of the four Obito pieces, head to feet for part 0 to 3. Each piece has its own model in
 * ModArmor.ARMOR_MODELS, and all four share one texture.
 */
public class ItemObitoArmor extends ItemArmor {
	public ItemObitoArmor(ItemArmor.ArmorMaterial materialIn, int part, EntityEquipmentSlot equipmentSlotIn) {
		super(materialIn, part, equipmentSlotIn);
		func_77637_a(ShinobiTab.INSTANCE);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public ModelBiped getArmorModel(EntityLivingBase entityLiving, ItemStack itemStack, EntityEquipmentSlot armorSlot, ModelBiped defaultModel) {
		ModelBiped model = ModArmor.ARMOR_MODELS.get(this);
		if (model != null) {
			// Only the parts of the slot being drawn are visible: head for HEAD, body and arms for
			// CHEST, legs for LEGS and FEET.
			model.field_78116_c.field_78806_j = (armorSlot == EntityEquipmentSlot.HEAD);
			model.field_78115_e.field_78806_j = (armorSlot == EntityEquipmentSlot.CHEST);
			model.field_178723_h.field_78806_j = (armorSlot == EntityEquipmentSlot.CHEST);
			model.field_178724_i.field_78806_j = (armorSlot == EntityEquipmentSlot.CHEST);
			model.field_178721_j.field_78806_j = (armorSlot == EntityEquipmentSlot.LEGS || armorSlot == EntityEquipmentSlot.FEET);
			model.field_178722_k.field_78806_j = (armorSlot == EntityEquipmentSlot.LEGS || armorSlot == EntityEquipmentSlot.FEET);
			model.field_78117_n = entityLiving.func_70093_af();
			model.field_78093_q = entityLiving.func_184218_aH();
			model.field_78091_s = entityLiving.func_70631_g_();
		}
		return model;
	}

	@Override
	public String getArmorTexture(ItemStack stack, Entity entity, EntityEquipmentSlot slot, String type) {
		return "sre:textures/armor/obito.png";
	}
}
