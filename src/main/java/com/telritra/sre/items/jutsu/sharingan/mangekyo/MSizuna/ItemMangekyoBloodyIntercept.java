/*
 * Implements a held jutsu item that opens a timed stance once hand seals finish. On use, it checks
 * ownership, then cooldown and pending seals, then the Izuna Mangekyo state, then chakra. Each
 * failure returns FAIL. When all checks pass, castBloodyIntercept is handed to runAfterHandSeals
 * as a callback. That callback checks mode and chakra again, then spends chakra, raises dojutsu
 * mastery and starts the stance through BloodyInterceptHandler. It then announces the jutsu name
 * in dark red and sets the cooldown. performJutsu is left empty, so the callback is where the
 * effect happens.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSizuna;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.MangekyoType;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.SharinganStage;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemMangekyoBloodyIntercept extends ItemJutsu {
    private static final int CHAKRA_COST = 175;
    /**
     * 20 * 60 = 1200 ticks, which is 60 seconds at the game's 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 20 * 60;
    /**
     * 5 * 20 = 100 ticks, or 5 seconds, passed to BloodyInterceptHandler.startStance as the stance
     * length.
     */
    private static final int STANCE_TICKS = 5 * 20;

    public ItemMangekyoBloodyIntercept() {
        func_77637_a(ShinobiDevTab.getTab());
        func_77625_d(1);
    }

    /**
     * The FAIL branches return the stack unchanged. Chat messages are sent only when the world
     * flag is false. The hand swings and SUCCESS is returned only when runAfterHandSeals accepts
     * the callback.
     */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        // An active cooldown on this item or seals already pending reject the use silently, with
        // no chat message.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!isIzunaMangekyoActive(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.mangekyo.izuna_required"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!hasEnoughChakra(player, CHAKRA_COST)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        // The cast is passed as a callback rather than run here, and a false return from
        // runAfterHandSeals counts as failure.
        if (!runAfterHandSeals(world, player, () -> castBloodyIntercept(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * The Izuna and chakra checks run again here because the seals sit between use and cast. The
     * cooldown is set last, so a check that fails here costs no chakra and leaves no cooldown.
     */
    private void castBloodyIntercept(World world, EntityPlayer player) {
        if (!isIzunaMangekyoActive(player)) {
            player.func_145747_a(new TextComponentTranslation("message.mangekyo.izuna_required"));
            return;
        }
        if (!hasEnoughChakra(player, CHAKRA_COST)) {
            player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            return;
        }

        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        increaseDojutsuMastery(player);
        BloodyInterceptHandler.startStance(player, STANCE_TICKS);

        // The chat line is the item's translation key plus ".name", coloured by getChatColor.
        TextComponentTranslation msg = new TextComponentTranslation(this.func_77658_a() + ".name");
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        setJutsuCooldown(player, COOLDOWN_TICKS);
    }

    /**
     * All four conditions must hold, and a missing stats capability gives false. The stage test
     * compares enum ordinals, so it depends on the declaration order of SharinganStage.
     */
    private boolean isIzunaMangekyoActive(EntityPlayer player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) return false;
        return stats.isSharinganActive()
                && stats.isMangekyoMode()
                && stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()
                && stats.getMangekyoType() == MangekyoType.IZUNA;
    }

    /**
     * A missing chakra capability counts as too little, while an exact match passes: 175 chakra
     * against a cost of 175 returns true.
     */
    private boolean hasEnoughChakra(EntityPlayer player, int amount) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        return chakra != null && chakra.getChakra() >= amount;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Stance starts after hand seals through ItemJutsu.runAfterHandSeals.
    }

    @Override protected int getChakraCost() { return CHAKRA_COST; }
    @Override protected int getCooldown() { return COOLDOWN_TICKS; }
    @Override protected TextFormatting getChatColor() { return TextFormatting.DARK_RED; }

    /**
     * Adds two description lines and the chakra cost line after whatever the base class lists.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.mangekyo_bloody_intercept.desc1"));
        tooltip.add(I18n.func_135052_a("item.mangekyo_bloody_intercept.desc2"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
