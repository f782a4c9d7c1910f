/*
 * Fires an arrow entity on the server only. The arrow is created for the player, aimed by
 * func_184538_a from the player's two rotation fields with 3.0F in the fifth position and 0
 * elsewhere, and then added to the world. The overrides set a cost of 40, mastery 60 and a
 * cooldown of 700.
 */
package com.telritra.sre.items.jutsu.lightningrelease;

import com.telritra.sre.entities.jutsu.lightningrelease.EntityLightningArrow;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemLightningJutsu4 extends ItemLightningJutsuBase {
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (!world.field_72995_K) {
            EntityLightningArrow arrow = new EntityLightningArrow(world, player);
            // Aiming must come before func_72838_d so the arrow enters the world already moving;
            // the rotation fields are passed in the opposite order to the bolt constructor in the
            // first jutsu.
            arrow.func_184538_a(player, player.field_70125_A, player.field_70177_z, 0.0F, 3.0F, 0.0F);
            world.func_72838_d(arrow);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.lightning_jutsu_4.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override protected int getChakraCost() { return 40; }
    @Override protected int getRequiredMastery() { return 60; }

@Override public String getJutsuName() { return super.getJutsuName(); }

    @Override protected int getCooldown() { return 700; }
}
