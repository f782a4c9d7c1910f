/*
 * Defines a stackable thrown weapon: in the main hand it adds fixed damage and speed modifiers,
 * and on use it reads the player's shurikenjutsu from the PlayerStatsProvider capability, scales
 * it through ThrowingWeaponUtil.getSkillMultiplier against a threshold of 15, and spawns an
 * EntityThrownKunai carrying that multiplier. The tooltip adds two fixed localized lines, and
 * getRequiredBukijutsu exposes the constant for IBukijutsuWeapon callers.
 */
package com.telritra.sre.items.weapon;

import com.telritra.sre.entities.weapon.EntityThrownKunai;
import com.telritra.sre.main.ShinobiTab;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.google.common.collect.Multimap;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class ItemKunai extends Item implements IBukijutsuWeapon {
    /**
     * Only read by getRequiredBukijutsu.
     */
    private static final int REQUIRED_BUKIJUTSU = 25;
    private final float attackDamage = 4.0F; // 2 coeurs
    private final float attackSpeed = -2.4F;

    public ItemKunai() {
        func_77637_a(ShinobiTab.INSTANCE);
        func_77625_d(16);
    }

    @Override
    public Multimap<String, AttributeModifier> func_111205_h(EntityEquipmentSlot equipmentSlot) {
        Multimap<String, AttributeModifier> multimap = super.func_111205_h(equipmentSlot);
        // Other slots get the superclass map unchanged, so the bonuses apply only while the item
        // is held in the main hand.
        if (equipmentSlot == EntityEquipmentSlot.MAINHAND) {
            multimap.put(SharedMonsterAttributes.field_111264_e.func_111108_a(), new AttributeModifier(field_111210_e, "Weapon modifier", this.attackDamage, 0));
            multimap.put(SharedMonsterAttributes.field_188790_f.func_111108_a(), new AttributeModifier(field_185050_h, "Weapon modifier", this.attackSpeed, 0));
        }
        return multimap;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack itemStack = player.func_184586_b(hand);

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // A player without the stats capability is treated as skill 0, which gives the minimum
        // multiplier 0.25.
        int shurikenjutsu = stats != null ? stats.getShurikenjutsu() : 0;
        final int requiredPoints = 15;
        float multiplier = ThrowingWeaponUtil.getSkillMultiplier(shurikenjutsu, requiredPoints);

        // The stack is changed outside the field_72995_K check, so this runs on every call; it is
        // skipped when field_75098_d is set.
        if (!player.field_71075_bZ.field_75098_d) {
            itemStack.func_190918_g(1);
        }

        if (!world.field_72995_K) {
            EntityThrownKunai kunai = new EntityThrownKunai(world, player);
            kunai.setDamageMultiplier(multiplier);

            // Skill raises velocity both directly and through the multiplier: at 6 points the
            // multiplier is 0.55 and velocity (1.5 + 0.12) * 0.55 = 0.891; at 15 it is 1.8; at 0
            // it is 0.375.
            float velocity = (1.5F + (shurikenjutsu / 50.0F)) * multiplier;
            kunai.func_184538_a(player, player.field_70125_A, player.field_70177_z, 0.0F, velocity, 1.0F);
            world.func_72838_d(kunai);
        }

        return new ActionResult(EnumActionResult.SUCCESS, itemStack);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.kunai.desc1"));
        tooltip.add(I18n.func_135052_a("item.kunai.desc2"));
    }

    @Override
    public int getRequiredBukijutsu() {
        return REQUIRED_BUKIJUTSU;
    }
}
