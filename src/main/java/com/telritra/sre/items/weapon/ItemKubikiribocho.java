/*
 * A heavy sword item that stacks to one and wears out after 800 uses. In the main hand it adds
 * attack damage and attack speed modifiers to the inherited map. Its tooltip shows a Bukijutsu
 * requirement of 300, then numbered description lines; getRequiredBukijutsu exposes the same
 * threshold through IBukijutsuWeapon.
 */
package com.telritra.sre.items.weapon;

import com.telritra.sre.main.ShinobiTab;
import com.google.common.collect.Multimap;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemKubikiribocho extends Item implements IBukijutsuWeapon {
    private static final int REQUIRED_BUKIJUTSU = 300;
    private static final float ATTACK_DAMAGE = 12.0F; // 6 coeurs
    private static final float ATTACK_SPEED = -2.8F;

    public ItemKubikiribocho() {
        func_77637_a(ShinobiTab.INSTANCE);
        func_77625_d(1);
        func_77656_e(800);
    }

    @Override
    public Multimap<String, AttributeModifier> func_111205_h(EntityEquipmentSlot equipmentSlot) {
        // Operation 0 adds the amount to the base value: 12 on the player's base attack damage of
        // 1 gives 13.
        Multimap<String, AttributeModifier> multimap = super.func_111205_h(equipmentSlot);
        if (equipmentSlot == EntityEquipmentSlot.MAINHAND) {
            // Bonuses apply only in MAINHAND. -2.8 on the base speed of 4.0 leaves 1.2, tied with
            // the sword cutter as the slowest of these weapons.
            multimap.put(SharedMonsterAttributes.field_111264_e.func_111108_a(), new AttributeModifier(field_111210_e, "Weapon modifier", ATTACK_DAMAGE, 0));
            multimap.put(SharedMonsterAttributes.field_188790_f.func_111108_a(), new AttributeModifier(field_185050_h, "Weapon modifier", ATTACK_SPEED, 0));
        }
        return multimap;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        // The requirement line comes after anything the superclass added and before the
        // description lines.
        BukijutsuWeaponUtil.addBukijutsuRequirementTooltip(tooltip, REQUIRED_BUKIJUTSU);
        // Reads desc1, desc2 and so on, and stops at the first key with no translation. With desc1
        // and desc2 present, two lines are shown; a gap at desc2 hides every later line.
        for (int i = 1; ; i++) {
            String key = "item.kubikiribocho.desc" + i;
            if (!I18n.func_188566_a(key)) {
                break;
            }
            tooltip.add(I18n.func_135052_a(key));
        }
    }

    @Override
    public int getRequiredBukijutsu() {
        return REQUIRED_BUKIJUTSU;
    }
}
