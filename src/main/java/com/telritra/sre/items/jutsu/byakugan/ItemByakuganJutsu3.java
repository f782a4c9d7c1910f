/*
 * Gates a jutsu item behind ownership, taijutsu, an active byakugan, mastery, a cooldown and
 * chakra, then hands runAfterHandSeals a callback that spawns an EntityHeavenlyRotation for the
 * player. The checks in func_77659_a run in a fixed order, and each failure returns FAIL, sending
 * a chat message only when world.field_72995_K is false. onJutsuUsed is where chakra is spent,
 * experience and mastery are granted and the cooldown is set. It runs only from inside the
 * callback, after the entity has been added to the world.
 */
package com.telritra.sre.items.jutsu.byakugan;

import com.telritra.sre.entities.jutsu.byakugan.EntityHeavenlyRotation;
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

public class ItemByakuganJutsu3 extends ItemJutsu implements ITaijutsuRequirement {
    /**
     * Minimum taijutsu read from the player stats capability; a player without that capability
     * fails the same check.
     */
    private static final int REQUIRED_TAIJUTSU = 225;
    private static final int REQUIRED_MASTERY = 40;

    @Override
    public int getRequiredTaijutsu() {
        return REQUIRED_TAIJUTSU;
    }

    @Override
    protected int getRequiredMastery() {
        return REQUIRED_MASTERY;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        // ensureOwner runs before isOwner, so the owner test compares against whatever ensureOwner
        // has left on the stack.
        ItemStack stack = player.func_184586_b(hand);
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", new Object[] { getOwnerName(stack) }));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // The null test short-circuits before getTaijutsu, and every later use of stats sits
        // behind this return, so those uses need no null check of their own.
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null || stats.getTaijutsu() < REQUIRED_TAIJUTSU) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_skill", new Object[0]));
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

        // Unlike the other checks, this one ends the use with FAIL and sends no chat message.
        if (player.func_184811_cZ().func_185141_a(this)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // This check only decides whether the seals start; the callback repeats it, so the spawn
        // depends on the chakra available when the callback runs.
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
            // Any EntityHeavenlyRotation whose isOwner matches this player blocks a second one.
            // The player is told, and because onJutsuUsed is skipped, no chakra, experience or
            // cooldown is charged.
            boolean exists = !world.func_175644_a(EntityHeavenlyRotation.class, entity -> entity.isOwner(player))
                    .isEmpty();
            if (exists) {
                player.func_145747_a(new TextComponentTranslation("message.byakugan.rotation_active", new Object[0]));
                return;
            }
            EntityHeavenlyRotation rotation = new EntityHeavenlyRotation(world, player);
            world.func_72838_d(rotation);
            // Pitch is 0.8 plus up to 0.2 of randomness, so a nextFloat of 0.5 gives 0.9, and the
            // result stays below 1.0.
            world.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v, SoundEvents.field_187767_eL,
                    SoundCategory.PLAYERS, 0.9F, 0.8F + (world.field_73012_v.nextFloat() * 0.2F));
            onJutsuUsed(player);
        });

        if (!started) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // SUCCESS and the arm swing only mean the seals began; the spawn and every cost wait for
        // the callback.
        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {}

    @Override
    protected void onJutsuUsed(EntityPlayer player) {
        // Chakra (100 here) and experience are handled on both sides, while mastery, the coloured
        // name message and the cooldown of 500 are applied only when field_72995_K is false.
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
        // The base lines come first, followed by the description key and a cost line built from
        // getChakraCostTooltip(stack, 100).
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.byakugan_jutsu_3.desc1", new Object[0]));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", new Object[] { getChakraCostTooltip(stack, getChakraCost()) }));
    }

    @Override
    protected int getChakraCost() {
        return 100;
    }

    @Override
    protected int getCooldown() {
        return 500;
    }
}
