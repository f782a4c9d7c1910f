/*
 * Runs the same gate as the other byakugan items: owner, taijutsu of 325, an active byakugan,
 * mastery of 60, cooldown and chakra. It then passes runAfterHandSeals a callback that spawns an
 * EntitySixtyFourPalms tied to the player. The callback checks chakra again and refuses a second
 * palms entity owned by the same player before calling onJutsuUsed. onJutsuUsed takes the chakra
 * and awards experience, and only when field_72995_K is false does it raise dojutsu mastery, print
 * the jutsu name and start the cooldown.
 */
package com.telritra.sre.items.jutsu.byakugan;

import com.telritra.sre.entities.jutsu.byakugan.EntitySixtyFourPalms;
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

public class ItemByakuganJutsu4 extends ItemJutsu implements ITaijutsuRequirement {
    /**
     * This taijutsu bar is compared with a strict less-than, so exactly 325 passes.
     */
    private static final int REQUIRED_TAIJUTSU = 325;
    private static final int REQUIRED_MASTERY = 60;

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
        ItemStack stack = player.func_184586_b(hand);
        // Ownership is settled first, so a non-owner gets the owner message even when they also
        // lack skill or chakra.
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", new Object[] { getOwnerName(stack) }));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // Returning here when stats is null is what lets the byakugan check below call stats
        // directly.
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

        // A pending cooldown fails the use quietly, before any chakra test.
        if (player.func_184811_cZ().func_185141_a(this)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Passing this check only allows the seals to begin; the callback re-tests chakra before
        // it spends anything.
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
            // If this player already owns a palms entity, the callback returns with no message and
            // without calling onJutsuUsed, so that attempt costs no chakra and sets no cooldown.
            boolean exists = !world.func_175644_a(EntitySixtyFourPalms.class, entity -> entity.isOwner(player))
                    .isEmpty();
            if (exists) {
                return;
            }
            EntitySixtyFourPalms palms = new EntitySixtyFourPalms(world, player);
            world.func_72838_d(palms);
            // Pitch is 1.1 plus up to 0.2 of randomness; a nextFloat of 0.25 gives 1.15.
            world.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v, SoundEvents.field_187730_dW,
                    SoundCategory.PLAYERS, 0.9F, 1.1F + (world.field_73012_v.nextFloat() * 0.2F));
            // onJutsuUsed runs only after the entity has been added, so costs are charged only for
            // a spawn that went ahead.
            onJutsuUsed(player);
        });

        if (!started) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // The swing and SUCCESS reflect that the seals started, not that the palms entity was
        // created.
        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {}

    @Override
    protected void onJutsuUsed(EntityPlayer player) {
        // Takes 150 chakra through StatExperienceService on both sides; mastery, the coloured name
        // and the 1200 cooldown follow only when field_72995_K is false.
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
        // Adds this item's description key after the base lines, then the cost line for 150
        // chakra.
        tooltip.add(I18n.func_135052_a("item.byakugan_jutsu_4.desc1", new Object[0]));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", new Object[] { getChakraCostTooltip(stack, getChakraCost()) }));
    }

    @Override
    protected int getChakraCost() {
        return 150;
    }

    @Override
    protected int getCooldown() {
        return 1200;
    }
}
