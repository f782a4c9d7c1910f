/*
 * A thrown weapon that also carries fixed main-hand modifiers for melee. Each use calls
 * func_77972_a with 1 on the stack unless the player's field_75098_d flag is set, then plays a
 * sound. Where field_72995_K is false, it also spawns an EntityThrownFumaShuriken. The
 * shurikenjutsu stat, run through ThrowingWeaponUtil.getSkillMultiplier against a requirement of
 * 80, sets both the projectile's damage multiplier and its speed. Within this class the bukijutsu
 * requirement of 90 feeds only the tooltip line and getRequiredBukijutsu.
 */
package com.telritra.sre.items.weapon;

import com.telritra.sre.entities.weapon.EntityThrownFumaShuriken;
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
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;

public class ItemFumaShuriken extends Item implements IBukijutsuWeapon {
    private static final int REQUIRED_BUKIJUTSU = 90;
    private static final float ATTACK_DAMAGE = 6.0F;
    private static final float ATTACK_SPEED = -2.6F;
    /**
     * Fed to ThrowingWeaponUtil.getSkillMultiplier; kept separate from REQUIRED_BUKIJUTSU, which
     * this class uses only for the tooltip and the interface getter.
     */
    private static final int REQUIRED_SHURIKENJUTSU = 80;

    public ItemFumaShuriken() {
        this.func_77637_a(ShinobiTab.INSTANCE);
        this.func_77625_d(1);
        this.func_77656_e(300);
    }

    @Override
    public Multimap<String, AttributeModifier> func_111205_h(EntityEquipmentSlot equipmentSlot) {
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
    public ActionResult<ItemStack> func_77659_a(World worldIn, EntityPlayer playerIn, EnumHand handIn) {
        ItemStack stack = playerIn.func_184586_b(handIn);

        IPlayerStats stats = playerIn.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // A player without the stats capability throws as if shurikenjutsu were 0.
        int shurikenjutsu = stats != null ? stats.getShurikenjutsu() : 0;
        float skillMultiplier = ThrowingWeaponUtil.getSkillMultiplier(shurikenjutsu, REQUIRED_SHURIKENJUTSU);

        if (!playerIn.field_71075_bZ.field_75098_d) {
            stack.func_77972_a(1, playerIn);
        }

        worldIn.func_184148_a(null, playerIn.field_70165_t, playerIn.field_70163_u, playerIn.field_70161_v,
                SoundEvents.field_187737_v, SoundCategory.PLAYERS, 0.6F, 0.9F);

        // Only one side spawns the projectile, while the sound and the damage call above run on
        // both.
        if (!worldIn.field_72995_K) {
            EntityThrownFumaShuriken fuma = new EntityThrownFumaShuriken(worldIn, playerIn);
            fuma.setDamageMultiplier(skillMultiplier);
            // Base 1.8 plus stat / 120, then scaled: a stat of 120 with multiplier 1.0 gives 2.8,
            // and a stat of 60 gives 2.3 times the multiplier; the int stat is promoted to float,
            // so the division keeps fractions.
            float velocity = (1.8F + shurikenjutsu / 120.0F) * skillMultiplier;
            fuma.func_184538_a(playerIn, playerIn.field_70125_A, playerIn.field_70177_z, 0.0F, velocity, 0.35F);
            worldIn.func_72838_d(fuma);
        }

        return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        // The tooltip reports the bukijutsu requirement (90), not the shurikenjutsu requirement
        // that drives the throw.
        BukijutsuWeaponUtil.addBukijutsuRequirementTooltip(tooltip, REQUIRED_BUKIJUTSU);

        int i = 1;
        // Adds desc1, desc2, ... and stops at the first key func_188566_a rejects, so numbering
        // must have no gaps.
        while (true) {
            String key = "item.fuma_shuriken.desc" + i;
            if (!I18n.func_188566_a(key)) break;
            tooltip.add(I18n.func_135052_a(key, new Object[0]));
            i++;
        }
    }

    @Override
    public int getRequiredBukijutsu() {
        return REQUIRED_BUKIJUTSU;
    }
}
