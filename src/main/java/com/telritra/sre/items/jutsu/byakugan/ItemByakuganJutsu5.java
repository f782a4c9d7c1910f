/*
 * Grants a timed effect instead of spawning an entity. Once the same owner, skill, byakugan,
 * mastery, cooldown and chakra gates pass, plus a chakra control gate, the hand-seal callback
 * writes a tick counter into the player's entity data. TwinLionFistsHandler reads that counter
 * under the same key, counts it down and draws the effect. While the counter is above zero, a new
 * cast is refused both before the seals and inside the callback. Costs, experience, mastery and
 * the cooldown are applied through onJutsuUsed only after the counter has been set.
 */
package com.telritra.sre.items.jutsu.byakugan;

import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.items.jutsu.taijutsu.ITaijutsuRequirement;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

public class ItemByakuganJutsu5 extends ItemJutsu implements ITaijutsuRequirement {
    /**
     * Compared with a strict less-than against the taijutsu from the stats capability; 300 itself
     * passes.
     */
    private static final int REQUIRED_TAIJUTSU = 300;
    private static final int REQUIRED_MASTERY = 80;
    /**
     * Minimum chakra control, checked right after taijutsu and before the byakugan state.
     */
    private static final int REQUIRED_CHAKRA_CONTROL = 80;
    /**
     * Value written to the counter when the effect starts; the handler subtracts one per player
     * tick, so it lasts 300 of its updates.
     */
    private static final int EFFECT_DURATION = 300;
    /**
     * Must match the key in TwinLionFistsHandler, or the counter written here would never be
     * counted down or drawn.
     */
    private static final String NBT_TWIN_LION_FISTS_TICKS = "twinLionFistsTicks";

    @Override
    public int getRequiredTaijutsu() {
        return REQUIRED_TAIJUTSU;
    }

    @Override
    protected int getRequiredMastery() {
        return REQUIRED_MASTERY;
    }

    private int getRequiredChakraControl() {
        return REQUIRED_CHAKRA_CONTROL;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", new Object[] { getOwnerName(stack) }));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null || stats.getTaijutsu() < REQUIRED_TAIJUTSU) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_skill", new Object[0]));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // stats is already known to be non-null here, because the null case returned above.
        if (stats.getChakraControl() < getRequiredChakraControl()) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_control", new Object[0]));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!stats.isByakuganActive()) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.byakugan.deactivated", new Object[0]));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (player.func_184811_cZ().func_185141_a(this)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // A counter above 0 means an earlier cast is still running; the use fails silently so the
        // effect cannot be restarted or stacked.
        if (player.getEntityData().func_74762_e(NBT_TWIN_LION_FISTS_TICKS) > 0) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // This chakra check gates only the start of the seals; the callback checks again before
        // writing the counter.
        if (!canUseJutsu(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra", new Object[0]));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        boolean started = runAfterHandSeals(world, player, () -> {
            if (!canUseJutsu(player)) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra", new Object[0]));
                return;
            }
            // Repeats the active-effect test inside the callback, so a cast that started while
            // another effect was still counting down does nothing and charges nothing.
            if (player.getEntityData().func_74762_e(NBT_TWIN_LION_FISTS_TICKS) > 0) {
                return;
            }
            // Resets the counter to 300 on the player's entity data; from here
            // TwinLionFistsHandler owns the countdown.
            player.getEntityData().func_74768_a(NBT_TWIN_LION_FISTS_TICKS, EFFECT_DURATION);
            world.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v, SoundEvents.field_187730_dW,
                    SoundCategory.PLAYERS, 0.9F, 1.0F + (world.field_73012_v.nextFloat() * 0.2F));
            onJutsuUsed(player);
        });

        if (!started) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {}

    @Override
    protected void onJutsuUsed(EntityPlayer player) {
        // Spends 350 chakra and awards experience; mastery, the coloured jutsu name and a cooldown
        // of 3000 are applied only when field_72995_K is false.
        StatExperienceService.consumeChakraAndAwardExp(player, getChakraCost());

        if (!player.field_70170_p.field_72995_K) {
            increaseDojutsuMastery(player);
            TextComponentString msg = new TextComponentString(getJutsuName());
            msg.func_150256_b().func_150238_a(getChatColor());
            player.func_145747_a(msg);
            setJutsuCooldown(player, getCooldown());
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        // The description key follows the base tooltip lines, and the cost line is built from
        // getChakraCostTooltip(stack, 350).
        tooltip.add(I18n.func_135052_a("item.byakugan_jutsu_5.desc1", new Object[0]));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", new Object[] { getChakraCostTooltip(stack, getChakraCost()) }));
    }

    @Override
    protected int getChakraCost() {
        return 350;
    }

    @Override
    protected int getCooldown() {
        return 3000;
    }
}
