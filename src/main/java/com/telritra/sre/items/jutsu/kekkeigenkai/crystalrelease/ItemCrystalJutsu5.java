/*
 * Implements a crystal dragon summoning jutsu item. Using it checks cooldown, pending seals,
 * ownership, kekkei genkai, mastery and chakra, then passes castCrystalDragon to
 * runAfterHandSeals. castCrystalDragon checks chakra again and spawns an EntityCrystalDragon built
 * from the player. It then spends the chakra through StatExperienceService, raises element
 * mastery, announces the jutsu name and starts a 3600-tick cooldown. There is no active-state
 * check, so a new dragon can be cast whenever the cooldown and seals allow.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.crystalrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalDragon;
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

public class ItemCrystalJutsu5 extends ItemCrystalJutsuBase {

    private static final int CHAKRA_COST = 300;
    /**
     * 180 seconds at 20 ticks per second, so 3600 ticks.
     */
    private static final int COOLDOWN_TICKS = 20 * 180;

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // Only the cooldown and pending seals block here; an existing dragon does not.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.missing_kekkei", new TextComponentTranslation("kekkei.crystal")));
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
        // Checked but not spent here; a missing capability counts as not enough chakra.
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!runAfterHandSeals(world, player, () -> castCrystalDragon(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private void castCrystalDragon(World world, EntityPlayer player) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Rechecked in the callback so the cost is only taken while still affordable; this check
        // and its message run on either side.
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        // Only the spawn is limited to field_72995_K being false. Spending chakra, mastery, the
        // message and the cooldown below run on whichever side executes the callback.
        if (!world.field_72995_K) {
            world.func_72838_d(new EntityCrystalDragon(world, player));
        }

        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);

        increaseElementMastery(player);

        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        setJutsuCooldown(player, COOLDOWN_TICKS);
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

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Handled in castCrystalDragon
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        // After the parent's lines, adds the description line and the 300 chakra cost as formatted
        // by getChakraCostTooltip.
        tooltip.add(I18n.func_135052_a("item.crystal_jutsu_5.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
