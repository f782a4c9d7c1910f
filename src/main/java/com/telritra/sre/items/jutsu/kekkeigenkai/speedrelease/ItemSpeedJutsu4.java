/*
 * Supplies the tier-4 Speed Release item's tier, 400 chakra cost and 3600-tick cooldown to the
 * inherited base hooks. Its performJutsu only switches on SpeedShadowlessEscapeHandler for the
 * player, and only when field_72995_K is false.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/**
 * Activates the shadowless escape handler for the player.
 */
public class ItemSpeedJutsu4 extends ItemSpeedJutsuBase {

    /**
     * 200 ticks is ten seconds at 20 ticks per second.
     */
    public static final int ACTIVE_TICKS = 200;
    private static final int CHAKRA_COST = 400;
    private static final int COOLDOWN_TICKS = 3600;

    @Override
    protected int getTier() {
        return 4;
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
        // Activation is skipped when field_72995_K is true, so the handler is only touched on the
        // other side.
        if (world.field_72995_K) return;
        SpeedShadowlessEscapeHandler.activate(player);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.speed_jutsu_4.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
