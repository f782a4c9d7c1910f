/*
 * Tier-3 explosion-release item that does nothing when used. Its right-click override fails at
 * once and its performJutsu body is empty, while the cost, cooldown and tooltip members still
 * supply fixed values and text.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease;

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

public class ItemExplosionJutsu3 extends ItemExplosionJutsuBase {
    private static final int CHAKRA_COST = 200;
    /**
     * 1000 ticks is 50 seconds at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 1000;

    @Override
    protected int getTier() {
        return 3;
    }

    /**
     * Right-clicking this item never casts anything directly.
     */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        // Does not call super, so none of the inherited right-click handling runs, and the held
        // stack is handed back unchanged with FAIL.
        return new ActionResult<>(EnumActionResult.FAIL, player.func_184586_b(hand));
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // No direct effect.
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getEffectiveChakraCost(EntityPlayer player) {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.explosion_jutsu_3.desc1", new Object[0]));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", new Object[]{CHAKRA_COST}));
    }
}
