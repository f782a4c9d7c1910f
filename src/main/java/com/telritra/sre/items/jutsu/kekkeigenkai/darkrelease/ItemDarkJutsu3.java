/*
 * Tier-3 dark item whose chakra is charged per hit: canUseRuinousStrike applies the same ordered
 * gate checks as the other dark items, with the chakra floor set at the 75-point per-hit cost.
 * Failure messages are sent only from the server side. Spending chakra, starting the 5-second
 * cooldown and the strike effect are not handled here; awardRuinousStrikeMastery only raises
 * mastery.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

/**
 * Dark Jutsu 3 — <strong>Ruinous Strike</strong>.
 * <p>
 * The item itself only checks usability and awards mastery; invoking the
 * jutsu directly does nothing.
 */
public class ItemDarkJutsu3 extends ItemDarkJutsuBase {

    public static final int CHAKRA_COST_PER_HIT = 75;
    /**
     * 5 seconds at 20 ticks per second.
     */
    public static final int COOLDOWN_TICKS = 5 * 20;

    @Override
    protected int getTier() {
        return 3;
    }

    /**
     * Whether the player may currently trigger Ruinous Strike (cooldown,
     * ownership, kekkei, mastery, chakra). Does not consume chakra or start cooldown.
     */
    public boolean canUseRuinousStrike(EntityPlayer player, ItemStack stack) {
        // A null player, stack or world ends the check silently with false, before any message.
        if (player == null || stack == null || player.field_70170_p == null) {
            return false;
        }

        // The cooldown is tested first and fails silently, without a chat message.
        if (player.func_184811_cZ().func_185141_a(this)) {
            return false;
        }

        // ensureOwner runs before the ownership test; each failing gate below messages only on the
        // server side and returns false.
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!player.field_70170_p.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "tooltip.owner", new Object[]{getOwnerName(stack)}));
            }
            return false;
        }

        if (!hasRequiredKekkei(player)) {
            if (!player.field_70170_p.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.missing_kekkei",
                                new Object[]{new TextComponentTranslation("kekkei.dark")}));
            }
            return false;
        }

        if (!hasRequiredMastery(player)) {
            if (!player.field_70170_p.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return false;
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Passes when the player holds at least 75, enough for one hit; a missing capability
        // counts as zero.
        if (chakra == null || chakra.getChakra() < CHAKRA_COST_PER_HIT) {
            if (!player.field_70170_p.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation(
                        "message.not_enough_chakra");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return false;
        }

        return true;
    }

    public void awardRuinousStrikeMastery(EntityPlayer player) {
        // Adds mastery only; chakra and cooldown are left untouched.
        increaseElementMastery(player);
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST_PER_HIT;
    }

    @Override
    protected int getEffectiveChakraCost(EntityPlayer player) {
        // Flat per-hit cost, independent of the player.
        return CHAKRA_COST_PER_HIT;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip,
                             ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        // The cost line shows the per-hit amount.
        tooltip.add(I18n.func_135052_a("item.dark_jutsu_3.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", CHAKRA_COST_PER_HIT));
    }
}
