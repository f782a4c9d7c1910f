/*
 * Item that casts a Shisui Mangekyo crow mirage once hand seals complete. func_77659_a checks, in
 * order, ownership, cooldown and pending seals, Mangekyo state, genjutsu stat and chakra, then
 * queues castCrowMirage through runAfterHandSeals. castCrowMirage repeats the state, chakra and
 * genjutsu checks before calling ShisuiCrowMirageHandler.start for ACTIVE_TICKS. Chakra is
 * consumed, experience and mastery are awarded and the cooldown is set only after start returns
 * true.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSshisui;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.items.jutsu.genjutsu.IGenjutsuRequirement;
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

public class ItemMangekyoCrowMirage extends ItemJutsu implements IGenjutsuRequirement {

    /**
     * The same threshold gates both func_77659_a and the deferred cast, and is also passed to the
     * genjutsu experience award.
     */
    private static final int REQUIRED_GENJUTSU = 150;
    private static final int CHAKRA_COST = 250;
    /**
     * Passed to ShisuiCrowMirageHandler.start as the effect length and to the experience award.
     */
    private static final int ACTIVE_TICKS = 300;
    /**
     * Set through setJutsuCooldown after a successful cast; getCooldown reports the same value to
     * the base class.
     */
    private static final int COOLDOWN_TICKS = 2400;

    public ItemMangekyoCrowMirage() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
    }

    @Override
    public int getRequiredGenjutsu() {
        return REQUIRED_GENJUTSU;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // ensureOwner runs before isOwner, so the ownership check sees whatever owner ensureOwner
        // leaves on the stack.
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "tooltip.owner", getOwnerName(stack)
                ));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Fails silently while this item is on cooldown or while a hand-seal cast is still
        // pending, so a second cast cannot be queued on top of the first.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Failure chat messages are sent only when field_72995_K is false, so each failed check
        // still returns FAIL on both sides but messages the player once.
        if (!isShisuiMangekyoActive(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "message.mangekyo.shisui_required"
                ));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null || stats.getGenjutsu() < REQUIRED_GENJUTSU) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "message.not_enough_skill"
                ));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasEnoughChakra(player, CHAKRA_COST)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "message.not_enough_chakra"
                ));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // The lambda captures world and player and runs later. A false return from
        // runAfterHandSeals fails the use before func_184609_a is called.
        if (!runAfterHandSeals(world, player, () -> castCrowMirage(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * State can change while the seals are performed, so each check from func_77659_a is repeated
     * here; these messages carry no field_72995_K guard.
     */
    private void castCrowMirage(World world, EntityPlayer player) {
        if (!isShisuiMangekyoActive(player)) {
            player.func_145747_a(new TextComponentTranslation(
                    "message.mangekyo.shisui_required"
            ));
            return;
        }

        if (!hasEnoughChakra(player, CHAKRA_COST)) {
            player.func_145747_a(new TextComponentTranslation(
                    "message.not_enough_chakra"
            ));
            return;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null || stats.getGenjutsu() < REQUIRED_GENJUTSU) {
            player.func_145747_a(new TextComponentTranslation(
                    "message.not_enough_skill"
            ));
            return;
        }

        // If start refuses, the method returns with no message, no chakra spent and no cooldown.
        if (!ShisuiCrowMirageHandler.start(player, ACTIVE_TICKS)) {
            return;
        }

        // Chakra is charged only after start succeeds, so a refused start costs nothing.
        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        // The caster is passed as both source and target of the experience award.
        StatExperienceService.awardGenjutsuExpFromCast(player, player, CHAKRA_COST, REQUIRED_GENJUTSU, ACTIVE_TICKS);
        increaseDojutsuMastery(player);

        // The chat message is the item's func_77658_a key with ".name" appended, styled with
        // getChatColor.
        TextComponentTranslation msg = new TextComponentTranslation(func_77658_a() + ".name");
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);
        setJutsuCooldown(player, COOLDOWN_TICKS);
    }

    /**
     * All five conditions must hold. The stage test compares ordinals, so MS and any
     * SharinganStage constant declared after MS pass.
     */
    private boolean isShisuiMangekyoActive(EntityPlayer player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        return stats != null
                && stats.isSharinganActive()
                && stats.isMangekyoMode()
                && stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()
                && stats.getMangekyoType() == MangekyoType.SHISUI;
    }

    /**
     * A player without the chakra capability counts as not having enough.
     */
    private boolean hasEnoughChakra(EntityPlayer player, int amount) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        return chakra != null && chakra.getChakra() >= amount;
    }

    /**
     * Left empty; the effect is applied only by castCrowMirage through the hand-seal callback.
     */
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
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
    protected TextFormatting getChatColor() {
        return TextFormatting.DARK_RED;
    }

    /**
     * Appends two description lines and the chakra cost line after the tooltip lines added by the
     * base class.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.mangekyo_crow_mirage.desc1"));
        tooltip.add(I18n.func_135052_a("item.mangekyo_crow_mirage.desc2"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
