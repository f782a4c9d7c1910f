/*
 * Tier-2 boil jutsu costing 125 chakra with a 300-tick cooldown. It arms Boil Jet Fist instead of
 * acting at once. performJutsu sets BoilJetFistHandler's ready flag in the caster's entity data
 * and sends a true sync message to an EntityPlayerMP. BoilJetFistHandler later spends the flag on
 * the next hit, or clears it when this item is no longer held.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.boilrelease;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.jutsu.MessageBoilJetFistSync;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/**
 * Boil Jet Fist - arms up, next unarmed hit hits harder and launches the target.
 */
public class ItemBoilJutsu2 extends ItemBoilJutsuBase {

    private static final int CHAKRA_COST = 125;
    private static final int COOLDOWN_TICKS = 300;

    @Override
    protected int getTier() {
        return 2;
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
        if (world.field_72995_K) {
            return;
        }

        // Casting again while already armed just writes true again, so charges never stack.
        player.getEntityData().func_74757_a(BoilJetFistHandler.NBT_BOIL_JET_FIST_READY, true);
        if (player instanceof EntityPlayerMP) {
            ModNetwork.sendTo(new MessageBoilJetFistSync(true), (EntityPlayerMP) player);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.boil_jutsu_2.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
