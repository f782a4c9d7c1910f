/*
 * Makes a held jutsu item that, when used by its owner with a Madara-type Mangekyo active and at
 * least CHAKRA_COST chakra, passes a cast callback to runAfterHandSeals. The callback repeats the
 * eye and chakra checks, then asks ConquerorWillHandler to start the effect for DURATION_TICKS.
 * Chakra, experience, mastery, the chat line and the cooldown follow only if that start succeeds.
 * Each failed check returns FAIL or ends the cast early, leaving chakra and cooldown untouched.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSmadara;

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

public class ItemMangekyoConquerorWill extends ItemJutsu {
    /**
     * Checked against current chakra both before hand seals and again inside the cast, and spent
     * only after the effect has started; getChakraCost and the tooltip report this same value, so
     * they stay in step with the checks.
     */
    private static final int CHAKRA_COST = 500;
    private static final int COOLDOWN_TICKS = 6000;
    private static final int DURATION_TICKS = 640;

    public ItemMangekyoConquerorWill() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // ensureOwner runs before the isOwner test; a player who fails the test gets a chat line
        // naming the owner, sent only when world.field_72995_K is false.
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) { if (!world.field_72995_K) player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack))); return new ActionResult<>(EnumActionResult.FAIL, stack); }
        // An active cooldown for this item or unfinished hand seals rejects the use without any
        // message.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) return new ActionResult<>(EnumActionResult.FAIL, stack);
        if (!isMadaraMangekyoActive(player)) { if (!world.field_72995_K) player.func_145747_a(new TextComponentTranslation("message.mangekyo.madara_required")); return new ActionResult<>(EnumActionResult.FAIL, stack); }
        if (!hasEnoughChakra(player, CHAKRA_COST)) { if (!world.field_72995_K) player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra")); return new ActionResult<>(EnumActionResult.FAIL, stack); }
        // The cast is handed over as a lambda, so all of its effects happen inside
        // castConquerorWill; a false return from runAfterHandSeals fails the use before anything
        // is spent.
        if (!runAfterHandSeals(world, player, () -> castConquerorWill(world, player))) return new ActionResult<>(EnumActionResult.FAIL, stack);
        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private void castConquerorWill(World world, EntityPlayer player) {
        // The eye and chakra checks are repeated here because the shown code does not fix when
        // runAfterHandSeals calls back, and the player's state may differ by then.
        if (!isMadaraMangekyoActive(player)) { player.func_145747_a(new TextComponentTranslation("message.mangekyo.madara_required")); return; }
        if (!hasEnoughChakra(player, CHAKRA_COST)) { player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra")); return; }
        // A false start ends the cast quietly, before chakra is spent or a cooldown is set.
        if (!ConquerorWillHandler.start(player, DURATION_TICKS)) return;

        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        increaseDojutsuMastery(player);

        // The chat line is built from this item's translation key plus ".name" and coloured by
        // getChatColor.
        TextComponentTranslation msg = new TextComponentTranslation(this.func_77658_a() + ".name");
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        setJutsuCooldown(player, COOLDOWN_TICKS);
    }

    /**
     * Left empty; the effect runs through the callback given to runAfterHandSeals instead.
     */
    @Override
    protected void performJutsu(World world, EntityPlayer player) { }

    /**
     * Every condition must hold, and a missing stats capability returns false; the ordinal test
     * lets MS and any SharinganStage declared after it pass, so it depends on the enum's
     * declaration order.
     */
    private boolean isMadaraMangekyoActive(EntityPlayer player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        return stats != null
                && stats.isSharinganActive()
                && stats.isMangekyoMode()
                && stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()
                && stats.getMangekyoType() == MangekyoType.MADARA;
    }

    /**
     * Uses >=, so a player with exactly 500 chakra passes a 500 cost; a missing chakra capability
     * counts as not enough.
     */
    private boolean hasEnoughChakra(EntityPlayer player, int amount) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        return chakra != null && chakra.getChakra() >= amount;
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
     * Appends two description lines and the chakra cost after whatever lines the parent class
     * adds.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.mangekyo_conqueror_will.desc1"));
        tooltip.add(I18n.func_135052_a("item.mangekyo_conqueror_will.desc2"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
