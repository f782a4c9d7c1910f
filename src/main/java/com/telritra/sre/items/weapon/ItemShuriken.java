/*
 * Defines a stackable thrown item with no attribute modifiers and no bukijutsu requirement: each
 * use consumes one item unless field_75098_d is set, plays a sound, and where field_72995_K is
 * false spawns an EntityThrownShuriken whose damage multiplier and velocity depend on the player's
 * shurikenjutsu. The tooltip adds two fixed localized lines.
 */
package com.telritra.sre.items.weapon;

import com.telritra.sre.entities.weapon.EntityThrownShuriken;
import com.telritra.sre.main.ShinobiTab;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;

public class ItemShuriken extends Item {

    public ItemShuriken() {
        func_77637_a(ShinobiTab.INSTANCE);
        func_77625_d(32);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World worldIn, EntityPlayer playerIn, EnumHand handIn) {
        ItemStack itemstack = playerIn.func_184586_b(handIn);

        // A null capability counts as skill 0.
        IPlayerStats stats = playerIn.getCapability(PlayerStatsProvider.STATS_CAP, null);
        int shurikenjutsu = stats != null ? stats.getShurikenjutsu() : 0;
        // The lowest threshold, so full strength comes at 5 points; at 2 points progress is 0.4
        // and the multiplier 0.55.
        final int requiredPoints = 5;
        float multiplier = ThrowingWeaponUtil.getSkillMultiplier(shurikenjutsu, requiredPoints);

        if (!playerIn.field_71075_bZ.field_75098_d) {
            itemstack.func_190918_g(1);
        }

        // Played outside the field_72995_K check, so every call reaches it.
        worldIn.func_184148_a(null, playerIn.field_70165_t, playerIn.field_70163_u, playerIn.field_70161_v,
                SoundEvents.field_187737_v, SoundCategory.PLAYERS, 0.5F, 1F);

        if (!worldIn.field_72995_K) {
            EntityThrownShuriken shuriken = new EntityThrownShuriken(worldIn, playerIn);
            shuriken.setDamageMultiplier(multiplier);

            // Example: 2 skill gives (2.0 + 0.04) * 0.55 = 1.122; 50 skill gives 3.0.
            float velocity = (2.0F + (shurikenjutsu / 50.0F)) * multiplier;
            shuriken.func_184538_a(playerIn, playerIn.field_70125_A, playerIn.field_70177_z,
                    0.0F, velocity, 1.0F);

            worldIn.func_72838_d(shuriken);
        }

        // SUCCESS is returned with the held stack after it has been reduced.
        return new ActionResult(EnumActionResult.SUCCESS, itemstack);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.shuriken.desc1"));
        tooltip.add(I18n.func_135052_a("item.shuriken.desc2"));
    }
}
