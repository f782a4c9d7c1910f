/*
 * Defines a stackable, damageable throwing weapon that also works in melee: the main hand gets
 * fixed damage and speed modifiers, and each use costs durability, plays a sound and, where
 * field_72995_K is false, spawns an EntityThrownSenbon. Its speed and damage scale come from
 * ThrowingWeaponUtil.getSkillMultiplier with the player's shurikenjutsu against
 * REQUIRED_SHURIKENJUTSU. The tooltip shows the bukijutsu requirement and then the numbered
 * item.senbon.descN lines.
 */
package com.telritra.sre.items.weapon;

import com.telritra.sre.entities.weapon.EntityThrownSenbon;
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

public class ItemSenbon extends Item implements IBukijutsuWeapon {
    private static final int REQUIRED_BUKIJUTSU = 40;
    private static final float ATTACK_DAMAGE = 3.0F; // 1.5 coeur
    private static final float ATTACK_SPEED = -2.0F;
    /**
     * The highest throwing threshold of these weapons; below it both damage scale and speed
     * shrink, down to a quarter at skill 0.
     */
    private static final int REQUIRED_SHURIKENJUTSU = 75;

    public ItemSenbon() {
        func_77637_a(ShinobiTab.INSTANCE);
        func_77625_d(24);
        func_77656_e(250);
    }

    @Override
    public Multimap<String, AttributeModifier> func_111205_h(EntityEquipmentSlot equipmentSlot) {
        Multimap<String, AttributeModifier> multimap = super.func_111205_h(equipmentSlot);
        if (equipmentSlot == EntityEquipmentSlot.MAINHAND) {
            multimap.put(SharedMonsterAttributes.field_111264_e.func_111108_a(), new AttributeModifier(field_111210_e, "Weapon modifier", ATTACK_DAMAGE, 0));
            multimap.put(SharedMonsterAttributes.field_188790_f.func_111108_a(), new AttributeModifier(field_185050_h, "Weapon modifier", ATTACK_SPEED, 0));
        }
        return multimap;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World worldIn, EntityPlayer playerIn, EnumHand handIn) {
        ItemStack itemstack = playerIn.func_184586_b(handIn);
        IPlayerStats stats = playerIn.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // A missing stats capability means skill 0 and so multiplier 0.25.
        int shurikenjutsu = stats != null ? stats.getShurikenjutsu() : 0;
        float multiplier = ThrowingWeaponUtil.getSkillMultiplier(shurikenjutsu, REQUIRED_SHURIKENJUTSU);

        // Uses func_77972_a(1, playerIn) where the kunai and shuriken call func_190918_g; skipped
        // when field_75098_d is set.
        if (!playerIn.field_71075_bZ.field_75098_d) {
            itemstack.func_77972_a(1, playerIn);
        }

        // The sound is played outside the field_72995_K check, so it runs on every call, before
        // the entity is created.
        worldIn.func_184148_a(null, playerIn.field_70165_t, playerIn.field_70163_u, playerIn.field_70161_v,
                SoundEvents.field_187737_v, SoundCategory.PLAYERS, 0.4F, 1.4F);

        if (!worldIn.field_72995_K) {
            EntityThrownSenbon senbon = new EntityThrownSenbon(worldIn, playerIn);
            senbon.setDamageMultiplier(multiplier);
            // Example: 30 skill gives progress 0.4 and multiplier 0.55, so velocity is (2.2 +
            // 0.375) * 0.55 ≈ 1.416; at 80 skill the multiplier is 1 and velocity 3.2.
            float velocity = (2.2F + (shurikenjutsu / 80.0F)) * multiplier;
            // The last argument is 0.25F here, against 1.0F for the kunai and shuriken.
            senbon.func_184538_a(playerIn, playerIn.field_70125_A, playerIn.field_70177_z,
                    0.0F, velocity, 0.25F);
            worldIn.func_72838_d(senbon);
        }

        return new ActionResult(EnumActionResult.SUCCESS, itemstack);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        BukijutsuWeaponUtil.addBukijutsuRequirementTooltip(tooltip, REQUIRED_BUKIJUTSU);
        for (int i = 1; ; i++) {
            String key = "item.senbon.desc" + i;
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
