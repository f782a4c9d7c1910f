/*
 * Defines a single-stack, damageable melee weapon: held in the main hand it adds the ATTACK_DAMAGE
 * and ATTACK_SPEED constants as operation-0 modifiers, and its tooltip lists the bukijutsu
 * requirement and then each item.kusanagi_saske.descN translation from 1 upward.
 * getRequiredBukijutsu returns the same 200 for IBukijutsuWeapon callers.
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

public class ItemKusanagiSaske extends Item implements IBukijutsuWeapon {
    /**
     * Read both by the tooltip helper and by getRequiredBukijutsu, so changing it updates both.
     */
    private static final int REQUIRED_BUKIJUTSU = 200;
    private static final float ATTACK_DAMAGE = 9.0F; // 4.5 coeurs
    private static final float ATTACK_SPEED = -2.4F;

    public ItemKusanagiSaske() {
        func_77637_a(ShinobiTab.INSTANCE);
        func_77625_d(1);
        func_77656_e(650);
    }

    @Override
    public Multimap<String, AttributeModifier> func_111205_h(EntityEquipmentSlot equipmentSlot) {
        Multimap<String, AttributeModifier> multimap = super.func_111205_h(equipmentSlot);
        // The super map is returned untouched for any slot but the main hand.
        if (equipmentSlot == EntityEquipmentSlot.MAINHAND) {
            multimap.put(SharedMonsterAttributes.field_111264_e.func_111108_a(), new AttributeModifier(field_111210_e, "Weapon modifier", ATTACK_DAMAGE, 0));
            multimap.put(SharedMonsterAttributes.field_188790_f.func_111108_a(), new AttributeModifier(field_185050_h, "Weapon modifier", ATTACK_SPEED, 0));
        }
        return multimap;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        // Called before the numbered lines, so it receives the list holding only the superclass
        // entries.
        BukijutsuWeaponUtil.addBukijutsuRequirementTooltip(tooltip, REQUIRED_BUKIJUTSU);
        // Has no upper bound: it ends at the first index whose key func_188566_a reports missing,
        // so desc1 alone gives one line.
        for (int i = 1; ; i++) {
            String key = "item.kusanagi_saske.desc" + i;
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
