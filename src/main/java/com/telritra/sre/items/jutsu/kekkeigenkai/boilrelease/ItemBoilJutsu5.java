/*
 * Tier-5 boil jutsu (450 chakra, 8400-tick cooldown) whose use action has two modes. If the caster
 * already has an active EntityBoilingSphereHell, using the item triggers that sphere's critical
 * release when field_72995_K is false. It then swings the hand and returns SUCCESS without calling
 * the superclass. Otherwise the use falls through to the superclass, and performJutsu adds a new
 * sphere when field_72995_K is false.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.boilrelease;

import com.telritra.sre.entities.jutsu.boilrelease.EntityBoilingSphereHell;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/**
 * Boiling Sphere Hell
 */
public class ItemBoilJutsu5 extends ItemBoilJutsuBase {

    private static final int CHAKRA_COST = 450;
    private static final int COOLDOWN_TICKS = 8400;

    @Override
    protected int getTier() {
        return 5;
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        // Looked up on both sides, so each side takes the same branch and returns SUCCESS, while
        // only one side triggers the release.
        EntityBoilingSphereHell active = EntityBoilingSphereHell.findActiveByOwner(world, player);
        if (active != null) {
            if (!world.field_72995_K) {
                active.triggerCriticalRelease();
            }
            player.func_184609_a(hand);
            return new ActionResult<>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
        }

        return super.func_77659_a(world, player, hand);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (world.field_72995_K) {
            return;
        }

        world.func_72838_d(new EntityBoilingSphereHell(world, player));
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.boil_jutsu_5.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
