/*
 * Jutsu items gated on a kekkei genkai instead of an element level. func_77659_a refuses use when
 * the player's stats capability lacks the kekkei returned by getRequiredKekkei. Cost, cooldown and
 * required mastery are all derived from the subclass's getTier. Mastery gain feeds per-kekkei
 * progress points into whole mastery percent and caps the result per tier. The stats are sent to
 * the client only when the mastery value changes.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.KekkeiGenkai;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.Locale;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

public abstract class ItemKekkeiJutsuBase extends ItemJutsu {
    /**
     * Progress points needed for one mastery percent, and the divisor used by the carry loop in
     * increaseElementMastery.
     */
    private static final int MASTERY_POINTS_PER_PERCENT = 100;

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        // The kekkei check comes before any parent logic, so a player without it never reaches the
        // super call.
        if (!this.hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                // The message key is built from the enum constant's name in lower case with
                // Locale.ROOT, which keeps it independent of the system locale.
                TextComponentTranslation kekkeiName = new TextComponentTranslation("kekkei." + this.getRequiredKekkei().name().toLowerCase(Locale.ROOT));
                player.func_145747_a(new TextComponentTranslation("message.missing_kekkei", kekkeiName));
            }
            // The chat message is sent only where world.field_72995_K is false, but FAIL is
            // returned on both sides.
            return new ActionResult<>(EnumActionResult.FAIL, player.func_184586_b(hand));
        }
        return super.func_77659_a(world, player, hand);
    }

    protected abstract KekkeiGenkai getRequiredKekkei();

    protected abstract int getTier();

    protected boolean hasRequiredKekkei(EntityPlayer player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // A player with no stats capability counts as lacking the kekkei, and the same rule holds
        // in hasRequiredMastery.
        if (stats == null) {
            return false;
        }
        return stats.hasKekkeiGenkai(this.getRequiredKekkei());
    }

    @Override
    protected boolean hasRequiredMastery(EntityPlayer player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return false;
        }
        // Mastery is read per kekkei rather than per element, which replaces the parent's mastery
        // test.
        int mastery = stats.getKekkeiMastery(this.getRequiredKekkei());
        return mastery >= this.getRequiredMastery();
    }

    @Override
    protected void sendMissingMasteryMessage(EntityPlayer player) {
        TextComponentTranslation kekkeiName = new TextComponentTranslation("kekkei." + this.getRequiredKekkei().name().toLowerCase(Locale.ROOT));
        player.func_145747_a(new TextComponentTranslation("message.missing_kekkei_mastery",
                String.valueOf(this.getRequiredMastery()), kekkeiName));
    }

    @Override
    protected int getChakraCost() {
        // For tier 3, the cost is 10 + 15 = 25 and the cooldown is 60.
        return 10 + (this.getTier() * 5);
    }

    @Override
    protected int getCooldown() {
        return 20 * this.getTier();
    }

    @Override
    protected int getRequiredMastery() {
        // For tier 1 this gives 0 and for tier 3 it gives 40. A tier of 0 would give -20 before
        // Math.max raises it to 0.
        return Math.max(0, (this.getTier() - 1) * 20);
    }

    @Override
    protected void increaseElementMastery(EntityPlayer player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        KekkeiGenkai kekkei = this.getRequiredKekkei();
        if (stats == null || kekkei == null) {
            return;
        }
        int currentMastery = stats.getKekkeiMastery(kekkei);
        // The cap is 20 above the requirement and never above 100. For tier 3 it is min(100, 60) =
        // 60.
        int maxMastery = Math.min(100, this.getRequiredMastery() + 20);
        // A player already at or above the cap has stored progress cleared, so no points pile up.
        if (currentMastery >= maxMastery) {
            stats.setKekkeiMasteryProgress(kekkei, 0);
            return;
        }
        int progress = stats.getKekkeiMasteryProgress(kekkei) + this.getMasteryProgressPoints(player);
        int newMastery = currentMastery;
        // Each loop pass turns 100 points into one percent, stopping at the cap. Example: stored
        // 50 plus 180 gained is 230 at mastery 40, so the loop ends at mastery 42 with 30 points
        // left.
        while (progress >= MASTERY_POINTS_PER_PERCENT && newMastery < maxMastery) {
            progress -= MASTERY_POINTS_PER_PERCENT;
            newMastery++;
        }
        // Reaching the cap discards leftover points rather than carrying them.
        if (newMastery >= maxMastery) {
            progress = 0;
        }
        stats.setKekkeiMasteryProgress(kekkei, progress);
        // Progress is always saved, but mastery is written and synced to an EntityPlayerMP only
        // when it changed.
        if (newMastery != currentMastery) {
            stats.setKekkeiMastery(kekkei, newMastery);
            if (player instanceof EntityPlayerMP) {
                ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP)player);
            }
        }
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
    }
}
