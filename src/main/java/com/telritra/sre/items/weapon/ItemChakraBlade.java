/*
 * A melee weapon with fixed main-hand damage and speed modifiers and a bukijutsu requirement of
 * 80. Its tooltip first gets the requirement line from BukijutsuWeaponUtil when the player's stat
 * is below 80. It then gets every numbered description line found under item.chakra_blade.desc.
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

public class ItemChakraBlade extends Item implements IBukijutsuWeapon {
    /**
     * One constant feeds both getRequiredBukijutsu and the tooltip helper, so the two stay in
     * step.
     */
    private static final int REQUIRED_BUKIJUTSU = 80;
    private static final float ATTACK_DAMAGE = 7.0F;
    private static final float ATTACK_SPEED = -2.0F;

    public ItemChakraBlade() {
        this.func_77637_a(ShinobiTab.INSTANCE);
        this.func_77625_d(1);
        this.func_77656_e(450);
    }

    @Override
    public Multimap<String, AttributeModifier> func_111205_h(EntityEquipmentSlot equipmentSlot) {
        // Both modifiers are added only for MAINHAND; other slots keep just what the parent
        // returns, so the blade gives no bonus when held elsewhere.
        Multimap<String, AttributeModifier> modifiers = super.func_111205_h(equipmentSlot);
        if (equipmentSlot == EntityEquipmentSlot.MAINHAND) {
            modifiers.put(SharedMonsterAttributes.field_111264_e.func_111108_a(),
                new AttributeModifier(field_111210_e, "Weapon modifier", (double) ATTACK_DAMAGE, 0));
            modifiers.put(SharedMonsterAttributes.field_188790_f.func_111108_a(),
                new AttributeModifier(field_185050_h, "Weapon modifier", (double) ATTACK_SPEED, 0));
        }
        return modifiers;
    }

    @Override
    public int getRequiredBukijutsu() {
        return REQUIRED_BUKIJUTSU;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        // When the requirement line is shown, it comes before the description lines.
        BukijutsuWeaponUtil.addBukijutsuRequirementTooltip(tooltip, REQUIRED_BUKIJUTSU);

        int i = 1;
        // Reads desc1, desc2, ... and stops at the first key func_188566_a rejects, so a missing
        // desc2 also hides desc3 and later.
        while (true) {
            String key = "item.chakra_blade.desc" + i;
            if (!I18n.func_188566_a(key)) break;
            tooltip.add(I18n.func_135052_a(key, new Object[0]));
            i++;
        }
    }
}
