/*
 * Tier-1 storm jutsu item with a fixed cost of 150 chakra and a 1200-tick cooldown. Its effect is
 * handed entirely to StormCloudWaveHandler.activate, which is called with the caster on the
 * server, and the item keeps no state of its own.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemStormJutsu1 extends ItemStormJutsuBase {

    private static final int CHAKRA_COST = 150;
    private static final int COOLDOWN_TICKS = 1200;

    @Override
    protected int getTier() {
        return 1;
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
        // Client calls return early, so activate runs only in the server world.
        if (world.field_72995_K) {
            return;
        }
        StormCloudWaveHandler.activate(player);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.storm_jutsu_1.desc1"));
        // The cost line passes the fixed 150 through the inherited tooltip helper.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
