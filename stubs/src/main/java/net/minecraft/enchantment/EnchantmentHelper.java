// Part of the Minecraft/Forge stand-in: enchantment bonuses (the stand-in has no enchantments, so none apply).
package net.minecraft.enchantment;

import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.item.ItemStack;

public class EnchantmentHelper {
    public static float func_152377_a(ItemStack stack, EnumCreatureAttribute attribute) {
        return 0.0F;
    }
}
