/*
 * Tier-5 wood-release item that raises an EntitySeveralHundredHands statue and seats the caster on
 * it. Use runs a chain of refusals: item cooldown or pending seals, ownership, wood kekkei genkai,
 * mastery, then at least 1000 chakra. Each refusal returns FAIL and, on the server only, a chat
 * message. Passing all of them queues hand seals whose callback re-checks chakra, spawns and
 * mounts the statue, and charges the cost. The callback then grants mastery, announces the jutsu
 * and sets a fifteen-minute cooldown; while mounted, attacks are handled by
 * SeveralHundredHandsAttackHandler.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.woodrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.woodrelease.EntitySeveralHundredHands;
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
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

/**
 * Jutsu Tier 5 du Kekkei Genkai Mokuton: La Statue des Nombreuses Mains.
 */
public class ItemWoodJutsu5 extends ItemWoodJutsuBase {

    /**
     * Both the threshold for starting the seals and the amount charged once they finish.
     */
    private static final int CHAKRA_COST = 1000;
    /**
     * 15 * 60 * 20 = 18000 ticks, fifteen minutes at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 15 * 60 * 20;

    @Override
    public ActionResult<ItemStack> func_77659_a(World worldIn, EntityPlayer playerIn, EnumHand handIn) {
        ItemStack stack = playerIn.func_184586_b(handIn);
        // A pending seal sequence blocks a new one so this path never stacks two casts.
        if (playerIn.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(playerIn)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Ownership is recorded before it is tested, so the test sees what ensureOwner stored.
        ensureOwner(stack, playerIn);
        if (!isOwner(stack, playerIn)) {
            // Messages only from the server side; the client also returns FAIL to keep the two
            // sides' results matching.
            if (!worldIn.field_72995_K) {
                playerIn.func_145747_a(new TextComponentTranslation("tooltip.owner", new Object[] { getOwnerName(stack) }));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredKekkei(playerIn)) {
            if (!worldIn.field_72995_K) {
                playerIn.func_145747_a(new TextComponentTranslation("message.missing_kekkei", new Object[] { new TextComponentTranslation("kekkei.wood", new Object[0]) }));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredMastery(playerIn)) {
            if (!worldIn.field_72995_K) {
                sendMissingMasteryMessage(playerIn);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        IChakra chakra = playerIn.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Gate only: nothing is deducted until the seal callback runs.
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            if (!worldIn.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra", new Object[0]);
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                playerIn.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // If the seal sequence cannot be started the whole use fails and no chakra is spent.
        if (!runAfterHandSeals(worldIn, playerIn, () -> castSeveralHundredHands(worldIn, playerIn))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private void castSeveralHundredHands(World worldIn, EntityPlayer playerIn) {
        IChakra chakra = playerIn.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Repeated because chakra may have dropped during the seals.
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra", new Object[0]);
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            playerIn.func_145747_a(msg);
            return;
        }

        // Spawning and mounting happen only on the server; the true flag on func_184205_a is
        // passed with the statue as the ride target.
        if (!worldIn.field_72995_K) {
            EntitySeveralHundredHands statue =
                    new EntitySeveralHundredHands(worldIn, playerIn);
            worldIn.func_72838_d(statue);
            // Riding the statue is what lets SeveralHundredHandsAttackHandler turn left-clicks
            // into arm strikes.
            playerIn.func_184205_a(statue, true);
        }

        // Charged only after the spawn step, so an early return above costs nothing.
        StatExperienceService.consumeChakraAndAwardExp(playerIn, CHAKRA_COST);
        increaseElementMastery(playerIn);

        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        playerIn.func_145747_a(msg);
        // Cooldown starts only on a completed cast, never on a refused use.
        setJutsuCooldown(playerIn, COOLDOWN_TICKS);
    }

    @Override
    protected int getTier() {
        return 5;
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    /**
     * Empty because casting happens in castSeveralHundredHands through the seal callback.
     */
    @Override
    protected void performJutsu(World worldIn, EntityPlayer playerIn) {
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        // The base tooltip is kept, and the description and chakra cost are appended.
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.wood_jutsu_5.desc1", new Object[0]));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", new Object[] { getChakraCostTooltip(stack, CHAKRA_COST) }));
    }
}
