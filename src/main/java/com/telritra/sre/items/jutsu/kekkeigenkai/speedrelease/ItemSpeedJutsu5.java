/*
 * Provides the tier-5 Speed Release item, which runs the same ownership, kekkei and mastery gates
 * as the other tiers before choosing between two paths. Sneaking while the mode is active stops
 * SpeedLimitModeHandler at once. Otherwise the startup chakra is checked before any hand seals,
 * and SpeedLimitModeHandler.tryActivate is deferred through runAfterHandSeals. No cooldown is set
 * in this file's use path; the static applyTechniqueCooldown sets it on the registered item
 * instance from outside.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModJutsu;
import com.telritra.sre.events.JutsuGameRuleHandler;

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
import net.minecraft.world.World;

/**
 * Activates speed limit mode after hand seals.
 * Using it while sneaking ends an active mode.
 */
public class ItemSpeedJutsu5 extends ItemSpeedJutsuBase {

    private static final int STARTUP_CHAKRA_COST = 500;
    /**
     * Shown in the tooltip only; no code in this file drains chakra.
     */
    public static final int CHAKRA_DRAIN_PER_SECOND = 50;
    /**
     * 240 ticks is twelve seconds at 20 ticks per second.
     */
    public static final int MAX_ACTIVE_TICKS = 240;
    /**
     * 12000 ticks is ten minutes; applied by applyTechniqueCooldown rather than in func_77659_a.
     */
    public static final int COOLDOWN_TICKS = 12000;

    @Override
    protected int getTier() {
        return 5;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        ensureOwner(stack, player);

        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner",
                        getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "message.missing_kekkei",
                        new TextComponentTranslation("kekkei.speed")));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // This branch comes before the busy check because that check fails whenever the mode is
        // active, so a sneaking use must be able to end it first. The result is SUCCESS on both
        // sides, but stop runs only when field_72995_K is false.
        if (player.func_70093_af() && SpeedLimitModeHandler.isActive(player)) {
            if (!world.field_72995_K) {
                SpeedLimitModeHandler.stop(player, true);
            }
            return new ActionResult<>(EnumActionResult.SUCCESS, stack);
        }

        // Cooldown, pending seals or an active mode block a new use silently.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)
                || SpeedLimitModeHandler.isActive(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Checked before the seals so a player short of chakra makes no seals; the same 500 is
        // then handed to tryActivate.
        if (!hasEnoughChakra(player, STARTUP_CHAKRA_COST)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!runAfterHandSeals(world, player, () -> SpeedLimitModeHandler.tryActivate(player, STARTUP_CHAKRA_COST))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * A missing chakra capability counts as not enough; exactly equal passes, so 500 chakra
     * against a 500 cost returns true.
     */
    private boolean hasEnoughChakra(EntityPlayer player, int amount) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        return chakra != null && chakra.getChakra() >= amount;
    }

    /**
     * Reports only the startup cost; the per-second drain is not included.
     */
    @Override
    protected int getChakraCost() {
        return STARTUP_CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    /**
     * Does nothing for a null player or world, when field_72995_K is true, when the game rule
     * turns jutsu cooldowns off, or when ModJutsu.SPEED_JUTSU_5 is null. Being static, it targets
     * the registered item rather than this.
     */
    public static void applyTechniqueCooldown(EntityPlayer player) {
        if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K) return;
        if (JutsuGameRuleHandler.areJutsuCooldownsDisabled(player.field_70170_p)) return;
        if (ModJutsu.SPEED_JUTSU_5 != null) {
            player.func_184811_cZ().func_185145_a(ModJutsu.SPEED_JUTSU_5, COOLDOWN_TICKS);
        }
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Toggle logic is handled in func_77659_a and SpeedLimitModeHandler
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.speed_jutsu_5.desc1"));
        // The cost line is built by plain concatenation, giving "500 + 50/s", instead of going
        // through getChakraCostTooltip as the other tiers do.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", STARTUP_CHAKRA_COST + " + " + CHAKRA_DRAIN_PER_SECOND + "/s"));
    }
}
