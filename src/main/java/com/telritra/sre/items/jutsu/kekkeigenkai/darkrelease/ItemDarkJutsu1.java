/*
 * Tier-1 dark item whose right-click only validates the request, then hands the actual effect to
 * runAfterHandSeals as a callback. The click handler checks, in order, that the item is off
 * cooldown with no seals pending, then ownership, kekkei, mastery and chakra. placeAbsorbingMark
 * does the work: it re-checks chakra, finds a living target within 8 blocks through
 * DarkAbsorbingMarkHandler, places the mark, then spends chakra, raises mastery, announces the
 * jutsu and starts the cooldown. The constants also back the cost and cooldown getters the base
 * class reads.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemDarkJutsu1 extends ItemDarkJutsuBase {

    private static final int CHAKRA_COST = 100;
    /**
     * 1800 ticks is 90 seconds at 20 ticks per second; it is applied only after a mark is actually
     * placed.
     */
    private static final int COOLDOWN_TICKS = 1800;
    /**
     * Reach in blocks passed to resolveEntityTarget.
     */
    private static final double MARK_RANGE = 8.0D;

    @Override
    protected int getTier() {
        return 1;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // Rejects silently while the item is on cooldown or a seal sequence is still pending,
        // before any other check or chat message.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // ensureOwner runs before the ownership test; each gate below sends its chat feedback only
        // on the server side, so the message is not shown from both sides.
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "tooltip.owner", new Object[]{getOwnerName(stack)}));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.missing_kekkei",
                                new Object[]{new TextComponentTranslation("kekkei.dark")}));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Chakra is only compared here, not spent; a player without the chakra capability is
        // treated as having none.
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation(
                        "message.not_enough_chakra");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // If runAfterHandSeals reports failure the click fails; otherwise the arm swings and
        // SUCCESS is returned, even though the mark itself can still fail inside the callback,
        // whose outcome is not returned.
        if (!runAfterHandSeals(world, player, () -> placeAbsorbingMark(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private void placeAbsorbingMark(World world, EntityPlayer player) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Repeats the chakra test when the callback runs instead of relying on the click handler's
        // check; below 100 nothing is placed or spent and no cooldown starts.
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            TextComponentTranslation msg = new TextComponentTranslation(
                    "message.not_enough_chakra");
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        EntityLivingBase target = DarkAbsorbingMarkHandler.resolveEntityTarget(
                world, player, MARK_RANGE);
        // A target lacking the chakra capability is rejected the same way as a miss; neither path
        // spends chakra or starts the cooldown.
        if (target == null || target.getCapability(ChakraProvider.CHAKRA_CAP, null) == null) {
            player.func_145747_a(new TextComponentTranslation(
                    "message.no_target"));
            return;
        }

        // The mark is placed first, and only then are the 100 chakra consumed with experience
        // awarded, mastery raised and the cooldown started.
        DarkAbsorbingMarkHandler.placeMark(player, target);

        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        increaseElementMastery(player);

        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        setJutsuCooldown(player, COOLDOWN_TICKS);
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
    protected void performJutsu(World world, EntityPlayer player) {
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip,
                             ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        // Description and cost lines are added after the base class's tooltip lines.
        tooltip.add(I18n.func_135052_a("item.dark_jutsu_1.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", CHAKRA_COST));
    }
}
