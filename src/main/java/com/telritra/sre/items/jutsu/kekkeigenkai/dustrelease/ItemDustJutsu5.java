/*
 * Defines the tier-5 dust jutsu, which on the server spawns an atomic dismantling entity built
 * from the caster. It carries the highest cost of the dust items, 1000 chakra, and a cooldown of
 * 24000, and reports tier 5 to the base classes.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.dustrelease;

import com.telritra.sre.entities.jutsu.dustrelease.EntityDustAtomicDismantling;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemDustJutsu5 extends ItemDustJutsuBase {
    private static final int CHAKRA_COST = 1000;
    /**
     * 400 * 60 = 24000, ten times the tier-2 value.
     */
    private static final int COOLDOWN_TICKS = 400 * 60;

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
    protected void performJutsu(World world, EntityPlayer player) {
        // The client side does nothing; only the server's world receives the new entity.
        if (world.field_72995_K) {
            return;
        }

        world.func_72838_d(new EntityDustAtomicDismantling(world, player));
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        // Appends this tier's description line and its chakra cost, as computed per stack, below
        // the base tooltip.
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.dust_jutsu_5.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
