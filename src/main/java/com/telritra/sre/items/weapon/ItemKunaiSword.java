/*
 * Defines a single-stack melee weapon with fixed durability whose main-hand damage and speed
 * modifiers come from its constants; its tooltip shows the bukijutsu requirement followed by every
 * consecutively numbered item.kunai_sword.descN line that has a translation, and
 * getRequiredBukijutsu exposes the same 150 through IBukijutsuWeapon.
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

public class ItemKunaiSword extends Item implements IBukijutsuWeapon {
    /**
     * Shared by the tooltip and getRequiredBukijutsu, so the shown and the reported requirement
     * stay equal.
     */
    private static final int REQUIRED_BUKIJUTSU = 150;
    private static final float ATTACK_DAMAGE = 8.0F; // 4 coeurs
    private static final float ATTACK_SPEED = -2.4F;

    public ItemKunaiSword() {
        func_77637_a(ShinobiTab.INSTANCE);
        func_77625_d(1);
        func_77656_e(600);
    }

    @Override
    public Multimap<String, AttributeModifier> func_111205_h(EntityEquipmentSlot equipmentSlot) {
        Multimap<String, AttributeModifier> multimap = super.func_111205_h(equipmentSlot);
        // Only the main-hand slot gains the two modifiers; other slots return the superclass map
        // as is.
        if (equipmentSlot == EntityEquipmentSlot.MAINHAND) {
            multimap.put(SharedMonsterAttributes.field_111264_e.func_111108_a(), new AttributeModifier(field_111210_e, "Weapon modifier", ATTACK_DAMAGE, 0));
            multimap.put(SharedMonsterAttributes.field_188790_f.func_111108_a(), new AttributeModifier(field_185050_h, "Weapon modifier", ATTACK_SPEED, 0));
        }
        return multimap;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        BukijutsuWeaponUtil.addBukijutsuRequirementTooltip(tooltip, REQUIRED_BUKIJUTSU);
        // Lines are read from desc1 upward and the loop stops at the first key func_188566_a
        // rejects, so with desc1, desc2 and desc4 defined only two lines appear.
        for (int i = 1; ; i++) {
            String key = "item.kunai_sword.desc" + i;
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
