/*
 * Tier 2 inferno jutsu item that, when cast on the server, spawns one entity given the world and
 * the casting player, with no targeting of its own. Use is refused while on cooldown or while hand
 * seals are pending, and the tooltip adds a description and the chakra cost.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.infernorelease;

import com.telritra.sre.entities.jutsu.infernorelease.EntityInfernoHonoiKazuchi;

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

public class ItemInfernoJutsu2 extends ItemInfernoJutsuBase
{
    private static final int CHAKRA_COST = 600;
    /**
     * 20 * 120 is 2400 ticks, two minutes at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 20 * 120;

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
    {
        ItemStack stack = player.func_184586_b(hand);
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player))
        {
            // The failed result hands back the held stack and skips the parent's use handling
            // entirely.
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        return super.func_77659_a(world, player, hand);
    }

    @Override
    protected int getChakraCost()
    {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown()
    {
        return COOLDOWN_TICKS;
    }

    @Override
    protected int getTier()
    {
        return 2;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player)
    {
        // The client side does nothing, so only the server spawns the entity.
        if (!world.field_72995_K)
        {
            world.func_72838_d(new EntityInfernoHonoiKazuchi(world, player));
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
    {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.inferno_jutsu_2.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
