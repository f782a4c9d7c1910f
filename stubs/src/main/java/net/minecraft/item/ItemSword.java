// Part of the Minecraft/Forge stand-in: a sword, adding its attack damage and speed in the main hand.
package net.minecraft.item;

import com.google.common.collect.Multimap;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.inventory.EntityEquipmentSlot;

/**
 * Unlike Minecraft's sword, which is built from a tool material, this stub takes attack damage and
 * durability directly.
 */
public class ItemSword extends Item {
    private final float attackDamage;

    public ItemSword(float attackDamage, int maxDamage) {
        this.attackDamage = attackDamage;
        func_77625_d(1);
        func_77656_e(maxDamage);
    }

    @Override
    public Multimap<String, AttributeModifier> func_111205_h(EntityEquipmentSlot slot) {
        Multimap<String, AttributeModifier> modifiers = super.func_111205_h(slot);
        if (slot == EntityEquipmentSlot.MAINHAND) {
            modifiers.put(SharedMonsterAttributes.field_111264_e.func_111108_a(), new AttributeModifier(field_111210_e, "Weapon modifier", attackDamage, 0));
            modifiers.put(SharedMonsterAttributes.field_188790_f.func_111108_a(), new AttributeModifier(field_185050_h, "Weapon modifier", -2.4, 0));
        }
        return modifiers;
    }
}
