/*
 * Turns player actions into experience for nine stats and raises each stat's level when the stored
 * experience covers the next requirement. Public award methods compute an amount from the action's
 * inputs (chakra spent, damage, cast cost, distance, health restored) and pass it to a per-stat
 * routine. That routine reads the IPlayerStats capability, spends experience over as many levels
 * as it pays for, stops at the stat's cap and writes the level and leftover back. No experience
 * award changes anything when the player is null or field_70170_p.field_72995_K is set. After a
 * change, a MessageSyncStats packet goes to an EntityPlayerMP at once on a level-up, and otherwise
 * at most once per per-stat tick interval, tracked in a compound of the player's entity data;
 * ninjutsu casts also keep a second compound that lowers the gain of repeated casts.
 */
package com.telritra.sre.stats;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.handler.ChakraHandler;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.stats.MessageSyncStats;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Has only static final fields, so it holds no per-player state of its own; per-player state lives
 * in the IPlayerStats capability and in compounds of the player's entity data.
 */
public final class StatExperienceService {
    /**
     * Highest level each stat can reach; the leveling loops stop at these, and for every stat but
     * chakra the stored experience is zeroed once the cap is reached. Each get*ExpRequirement also
     * clamps its argument to the matching cap.
     */
    private static final int CHAKRA_CAP = 5000;
    private static final int NINJUTSU_CAP = 250;
    private static final int TAIJUTSU_CAP = 500;
    private static final int GENJUTSU_CAP = 250;
    private static final int BUKIJUTSU_CAP = 300;
    private static final int SHURIKENJUTSU_CAP = 100;
    private static final int KUCHIYOSE_CAP = 300;
    private static final int IRYO_CAP = 300;
    private static final int SPEED_CAP = 25;

    /**
     * Chakra experience per point of chakra spent; 100 spent yields round(135.0) = 135 experience.
     */
    private static final double CHAKRA_EXP_GAIN_MULTIPLIER = 1.35D;
    /**
     * Upper bound on ninjutsu experience from a single chakra spend, so spending 300 chakra still
     * gives 40.
     */
    private static final int NINJUTSU_GAIN_FROM_SPEND_CAP = 40;
    /**
     * Bounds for the base ninjutsu gain of a successful cast, applied before the anti-spam
     * multiplier.
     */
    private static final int NINJUTSU_CAST_BASE_MIN = 6;
    private static final int NINJUTSU_CAST_BASE_MAX = 24;
    /**
     * Largest tick gap between two casts of the same jutsu for the later one to count as a repeat;
     * each cast measures the gap from the previous cast's tick.
     */
    private static final int NINJUTSU_ANTI_SPAM_WINDOW_TICKS = 120;
    /**
     * Taijutsu hit gain starts at this base, and the total after the damage and eightGatesLevel
     * bonuses is capped at TAIJUTSU_HIT_MAX_GAIN.
     */
    private static final int TAIJUTSU_HIT_BASE_GAIN = 20;
    private static final int TAIJUTSU_HIT_MAX_GAIN = 80;
    /**
     * Clamp range for taijutsu gain from a jutsu, so a zero-cost jutsu still gives 35.
     */
    private static final int TAIJUTSU_JUTSU_BASE_MIN = 35;
    private static final int TAIJUTSU_JUTSU_BASE_MAX = 90;

    /**
     * Key of the compound in the player's entity data that holds one last-sync tick per stat; each
     * shouldSync* method reads and writes only its own key inside it.
     */
    private static final String TAG_SYNC_STATE = "sre_stat_exp_sync";
    private static final String TAG_CHAKRA_LAST_SYNC_TICK = "chakra_last_sync_tick";
    private static final String TAG_NINJUTSU_LAST_SYNC_TICK = "ninjutsu_last_sync_tick";
    private static final String TAG_TAIJUTSU_LAST_SYNC_TICK = "taijutsu_last_sync_tick";
    private static final String TAG_GENJUTSU_LAST_SYNC_TICK = "genjutsu_last_sync_tick";
    private static final String TAG_BUKIJUTSU_LAST_SYNC_TICK = "bukijutsu_last_sync_tick";
    private static final String TAG_SHURIKENJUTSU_LAST_SYNC_TICK = "shurikenjutsu_last_sync_tick";
    private static final String TAG_KUCHIYOSE_LAST_SYNC_TICK = "kuchiyose_last_sync_tick";
    private static final String TAG_IRYO_LAST_SYNC_TICK = "iryo_last_sync_tick";
    private static final String TAG_SPEED_LAST_SYNC_TICK = "speed_last_sync_tick";
    /**
     * Key of the compound that stores the last cast jutsu id, its tick and the current repeat
     * count used by resolveCastAntiSpamMultiplier.
     */
    private static final String TAG_RUNTIME_STATE = "sre_ninjutsu_runtime";
    private static final String TAG_NINJUTSU_LAST_CAST_ID = "last_cast_jutsu_id";
    private static final String TAG_NINJUTSU_LAST_CAST_TICK = "last_cast_tick";
    private static final String TAG_NINJUTSU_REPEAT_COUNT = "repeat_count";
    /**
     * Minimum ticks between throttled sync packets for each stat; a level-up skips the throttle
     * and sends at once.
     */
    private static final int CHAKRA_SYNC_INTERVAL_TICKS = 10;
    private static final int NINJUTSU_SYNC_INTERVAL_TICKS = 20;
    private static final int TAIJUTSU_SYNC_INTERVAL_TICKS = 20;
    private static final int GENJUTSU_SYNC_INTERVAL_TICKS = 20;
    private static final int BUKIJUTSU_SYNC_INTERVAL_TICKS = 20;
    private static final int SHURIKENJUTSU_SYNC_INTERVAL_TICKS = 20;
    private static final int KUCHIYOSE_SYNC_INTERVAL_TICKS = 20;
    private static final int IRYO_SYNC_INTERVAL_TICKS = 20;
    private static final int SPEED_SYNC_INTERVAL_TICKS = 20;

    /**
     * Private so the class is used only through its static methods.
     */
    private StatExperienceService() {
    }

    /**
     * Spends up to requestedAmount chakra through the IChakra capability, awards chakra and
     * ninjutsu experience for the amount actually spent, and returns that amount. With 30 chakra
     * and a request of 50, spent is 30, the chakra experience gain is round(40.5) = 41 and the
     * ninjutsu gain is 30. A null player, a non-positive request, a missing capability or empty
     * chakra returns 0 without consuming anything.
     */
    public static int consumeChakraAndAwardExp(EntityPlayer player, int requestedAmount) {
        if (player == null || requestedAmount <= 0) {
            return 0;
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null) {
            return 0;
        }

        // Negative chakra counts as 0, so a negative value takes the early return instead of being
        // spent.
        int before = Math.max(0, chakra.getChakra());
        if (before <= 0) {
            return 0;
        }

        // Spending is limited to what is available, and the award calls below receive this spent
        // value rather than the requested one.
        int spent = Math.min(before, requestedAmount);
        chakra.consumeChakra(spent);
        // Chakra experience is awarded before ninjutsu experience; each call updates its own stat
        // pair and may send its own sync packet.
        awardChakraExpFromSpend(player, spent);
        awardNinjutsuExpFromSpend(player, spent);
        return spent;
    }

    /**
     * Adds round(chakraSpent * 1.35) experience, at least 1, then raises the stored chakra stat
     * one point at a time while the experience covers getChakraExpRequirement of the next value.
     * Leftover experience stays stored for the next call.
     */
    public static void awardChakraExpFromSpend(EntityPlayer player, int chakraSpent) {
        if (player == null || player.field_70170_p.field_72995_K || chakraSpent <= 0) {
            return;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return;
        }

        int currentChakra = stats.getChakra();
        int currentExp = stats.getChakraExp();

        // Math.max keeps very small spends from rounding to nothing; spending 1 gives round(1.35)
        // = 1.
        int gainedExp = Math.max(1, (int) Math.round(chakraSpent * CHAKRA_EXP_GAIN_MULTIPLIER));
        int totalExp = currentExp + gainedExp;

        boolean chakraLeveled = false;
        // Each pass pays for the next value up. At CHAKRA_CAP the loop does not run, so the gain
        // is added to the stored experience without further levels and without being zeroed.
        while (currentChakra < CHAKRA_CAP) {
            // The requirement is looked up for currentChakra + 1, the value about to be reached,
            // whereas the other stats pass their current value.
            int requirement = getChakraExpRequirement(currentChakra + 1);
            if (totalExp < requirement) {
                break;
            }
            totalExp -= requirement;
            currentChakra += 1;
            chakraLeveled = true;
        }

        boolean expChanged = totalExp != currentExp;
        if (!expChanged && !chakraLeveled) {
            return;
        }

        // Experience is always written here; the chakra stat and ChakraHandler are touched only
        // when at least one level was gained.
        stats.setChakraExp(totalExp);
        if (chakraLeveled) {
            stats.setChakra(currentChakra);
            // Runs after setChakra, so ChakraHandler is called only once the raised stat is
            // already stored.
            ChakraHandler.syncChakraFromStat(player);
        }

        // Because of short-circuit evaluation, shouldSyncChakraExp is consulted only when no level
        // was gained, so a level-up sends the packet without moving the throttle tick.
        if (player instanceof EntityPlayerMP && (chakraLeveled || shouldSyncChakraExp((EntityPlayerMP) player))) {
            ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) player);
        }
    }

    /**
     * Experience needed to reach nextChakraValue: 60 + 6n + n*n/600 with integer division, after
     * clamping n to 1..CHAKRA_CAP. For n = 101 this is 60 + 606 + 17 = 683; at n = 5000 it is 60 +
     * 30000 + 41666 = 71726, well within int range.
     */
    public static int getChakraExpRequirement(int nextChakraValue) {
        int clamped = Math.max(1, Math.min(CHAKRA_CAP, nextChakraValue));
        return 60 + (clamped * 6) + ((clamped * clamped) / 600);
    }

    /**
     * Passes at most NINJUTSU_GAIN_FROM_SPEND_CAP experience to the ninjutsu routine, so a spend
     * of 25 gives 25 and a spend of 100 gives 40.
     */
    public static void awardNinjutsuExpFromSpend(EntityPlayer player, int chakraSpent) {
        if (chakraSpent <= 0) {
            return;
        }

        int gain = Math.min(NINJUTSU_GAIN_FROM_SPEND_CAP, chakraSpent);
        awardNinjutsuExp(player, gain);
    }

    /**
     * Base gain is 6 plus chakraCost / 10, handSeals and requiredMastery / 25, with negative
     * inputs counted as 0, clamped to 6..24, then scaled by the anti-spam multiplier with a floor
     * of 1. A cost of 50 with 3 seals and mastery 100 gives 6 + 5 + 3 + 4 = 18; on the second cast
     * in a row within the window that becomes 9, and from the fourth on round(1.8) = 2.
     */
    public static void awardNinjutsuExpFromSuccessfulCast(
            EntityPlayer player,
            String jutsuId,
            int chakraCost,
            int handSeals,
            int requiredMastery
    ) {
        if (player == null || player.field_70170_p.field_72995_K) {
            return;
        }

        int base = NINJUTSU_CAST_BASE_MIN;
        base += Math.max(0, chakraCost) / 10;
        base += Math.max(0, handSeals);
        base += Math.max(0, requiredMastery) / 25;
        base = clamp(base, NINJUTSU_CAST_BASE_MIN, NINJUTSU_CAST_BASE_MAX);

        // The multiplier call also records this cast, so the repeat state advances even when
        // ninjutsu is already at its cap.
        double multiplier = resolveCastAntiSpamMultiplier(player, jutsuId);
        int gain = Math.max(1, (int) Math.round(base * multiplier));
        awardNinjutsuExp(player, gain);
    }

    // Casting the same jutsu again within the anti-spam window lowers the gain step by step.
    private static double resolveCastAntiSpamMultiplier(EntityPlayer player, String jutsuId) {
        // Returns the neutral multiplier without touching stored state when the player or
        // field_70170_p is null or field_72995_K is set.
        if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K) {
            return 1.0D;
        }

        // Null and empty ids share the one key unknown_jutsu, so unnamed casts count as repeats of
        // each other.
        String resolvedId = (jutsuId == null || jutsuId.isEmpty()) ? "unknown_jutsu" : jutsuId;
        long now = player.field_70170_p.func_82737_E();
        NBTTagCompound data = player.getEntityData();
        NBTTagCompound runtime = data.func_74775_l(TAG_RUNTIME_STATE);

        String lastId = runtime.func_74779_i(TAG_NINJUTSU_LAST_CAST_ID);
        long lastTick = runtime.func_74763_f(TAG_NINJUTSU_LAST_CAST_TICK);
        int repeatCount = 0;

        // A repeat needs the same id and a gap of at most 120 ticks since the last recorded cast;
        // any other cast resets the count to 0. Casting every 100 ticks keeps raising the count
        // without limit, because each cast moves the recorded tick.
        if (resolvedId.equals(lastId) && (now - lastTick) <= NINJUTSU_ANTI_SPAM_WINDOW_TICKS) {
            repeatCount = runtime.func_74762_e(TAG_NINJUTSU_REPEAT_COUNT) + 1;
        }

        // The cast is recorded before the multiplier is chosen, and the compound is put back under
        // TAG_RUNTIME_STATE so the new values stay in the player's entity data.
        runtime.func_74778_a(TAG_NINJUTSU_LAST_CAST_ID, resolvedId);
        runtime.func_74772_a(TAG_NINJUTSU_LAST_CAST_TICK, now);
        runtime.func_74768_a(TAG_NINJUTSU_REPEAT_COUNT, repeatCount);
        data.func_74782_a(TAG_RUNTIME_STATE, runtime);

        // Count 0 gives the full gain, 1 halves it, 2 quarters it, and 3 or more leaves a tenth.
        if (repeatCount <= 0) {
            return 1.0D;
        }
        if (repeatCount == 1) {
            return 0.5D;
        }
        if (repeatCount == 2) {
            return 0.25D;
        }
        return 0.1D;
    }

    /**
     * Shared leveling scheme: adds amount to the stored experience, then, while the total covers
     * getNinjutsuExpRequirement of the current level, pays it and raises the level by one. From
     * level 0 with no experience, a gain of 500 pays 180 for level 1 and 192 for level 2, ending
     * at level 2 with 128 left over.
     */
    private static void awardNinjutsuExp(EntityPlayer player, int amount) {
        if (player == null || player.field_70170_p.field_72995_K || amount <= 0) {
            return;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return;
        }

        int currentNinjutsu = stats.getNinjutsu();
        // At the cap the stored experience is forced to 0, and nothing else is written or synced.
        if (currentNinjutsu >= NINJUTSU_CAP) {
            if (stats.getNinjutsuExp() != 0) {
                stats.setNinjutsuExp(0);
            }
            return;
        }

        int totalExp = stats.getNinjutsuExp() + amount;
        int updatedNinjutsu = currentNinjutsu;
        boolean leveled = false;

        while (updatedNinjutsu < NINJUTSU_CAP) {
            int required = getNinjutsuExpRequirement(updatedNinjutsu);
            if (totalExp < required) {
                break;
            }
            totalExp -= required;
            updatedNinjutsu += 1;
            leveled = true;
        }

        // Reaching the cap discards any leftover, keeping the rule that a capped stat holds 0
        // experience.
        if (updatedNinjutsu >= NINJUTSU_CAP) {
            updatedNinjutsu = NINJUTSU_CAP;
            totalExp = 0;
        }

        // Skips the write and any packet when neither the level nor the experience differs from
        // what is stored.
        boolean changed = leveled || totalExp != stats.getNinjutsuExp();
        if (!changed) {
            return;
        }

        stats.setNinjutsu(updatedNinjutsu);
        stats.setNinjutsuExp(totalExp);

        if (player instanceof EntityPlayerMP) {
            EntityPlayerMP mp = (EntityPlayerMP) player;
            // A level-up always sends; otherwise shouldSyncNinjutsuExp limits sends to one per
            // NINJUTSU_SYNC_INTERVAL_TICKS, and short-circuiting means it is evaluated only when
            // no level was gained.
            if (leveled || shouldSyncNinjutsuExp(mp)) {
                ModNetwork.sendTo(new MessageSyncStats(stats), mp);
            }
        }
    }

    /**
     * Cost to go from ninjutsuValue to the next level: 180 + 12 per level, so level 0 needs 180
     * and level 10 needs 300. Values are clamped to 0..NINJUTSU_CAP, and the cap itself returns 0,
     * which the leveling loop never asks for because it stops below the cap.
     */
    public static int getNinjutsuExpRequirement(int ninjutsuValue) {
        int clamped = Math.max(0, Math.min(NINJUTSU_CAP, ninjutsuValue));
        if (clamped >= NINJUTSU_CAP) {
            return 0;
        }
        return 180 + clamped * 12;
    }

    /**
     * Rewards a hit with 20, plus twice the damage up to 20, plus 5 per eightGatesLevel stored as
     * an int in the player's entity data, all capped at 80. Damage 5 at level 3 gives 20 + 10 + 15
     * = 45; damage of 10 or more already earns the full damage bonus.
     */
    public static void awardTaijutsuExpFromHit(EntityPlayer player, Entity target, int damageDealt) {
        if (player == null || target == null || player.field_70170_p.field_72995_K || damageDealt <= 0) {
            return;
        }

        // Entities that are not EntityLivingBase, and armor stands, award nothing; the other hit,
        // cast and heal awards below apply the same filter.
        if (!(target instanceof EntityLivingBase) || target instanceof EntityArmorStand) {
            return;
        }

        int gain = TAIJUTSU_HIT_BASE_GAIN;
        gain += Math.min(20, damageDealt * 2);
        // A negative stored level counts as 0.
        gain += Math.max(0, player.getEntityData().func_74762_e("eightGatesLevel")) * 5;
        gain = Math.min(TAIJUTSU_HIT_MAX_GAIN, gain);

        awardTaijutsuExp(player, gain);
    }

    /**
     * Gain is 35 plus chakraCost / 12 plus requiredTaijutsu / 50, clamped to 35..90; a cost of 120
     * with a requirement of 200 gives 35 + 10 + 4 = 49.
     */
    public static void awardTaijutsuExpFromJutsu(EntityPlayer player, String jutsuId, int chakraCost, int requiredTaijutsu) {
        if (player == null || player.field_70170_p.field_72995_K) {
            return;
        }

        int gain = TAIJUTSU_JUTSU_BASE_MIN;
        gain += Math.max(0, chakraCost) / 12;
        gain += Math.max(0, requiredTaijutsu) / 50;
        gain = clamp(gain, TAIJUTSU_JUTSU_BASE_MIN, TAIJUTSU_JUTSU_BASE_MAX);

        awardTaijutsuExp(player, gain);
    }

    /**
     * Same leveling scheme as the ninjutsu routine, using getTaijutsuExpRequirement and
     * TAIJUTSU_CAP, zeroing experience at the cap and syncing at once on a level-up or otherwise
     * through shouldSyncTaijutsuExp.
     */
    private static void awardTaijutsuExp(EntityPlayer player, int amount) {
        if (player == null || player.field_70170_p.field_72995_K || amount <= 0) {
            return;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return;
        }

        int currentTaijutsu = stats.getTaijutsu();
        if (currentTaijutsu >= TAIJUTSU_CAP) {
            if (stats.getTaijutsuExp() != 0) {
                stats.setTaijutsuExp(0);
            }
            return;
        }

        int totalExp = stats.getTaijutsuExp() + amount;
        int updatedTaijutsu = currentTaijutsu;
        boolean leveled = false;

        while (updatedTaijutsu < TAIJUTSU_CAP) {
            int required = getTaijutsuExpRequirement(updatedTaijutsu);
            if (totalExp < required) {
                break;
            }
            totalExp -= required;
            updatedTaijutsu += 1;
            leveled = true;
        }

        if (updatedTaijutsu >= TAIJUTSU_CAP) {
            updatedTaijutsu = TAIJUTSU_CAP;
            totalExp = 0;
        }

        boolean changed = leveled || totalExp != stats.getTaijutsuExp();
        if (!changed) {
            return;
        }

        stats.setTaijutsu(updatedTaijutsu);
        stats.setTaijutsuExp(totalExp);

        if (player instanceof EntityPlayerMP) {
            EntityPlayerMP mp = (EntityPlayerMP) player;
            if (leveled || shouldSyncTaijutsuExp(mp)) {
                ModNetwork.sendTo(new MessageSyncStats(stats), mp);
            }
        }
    }

    /**
     * 80 + 5 per level, so level 0 needs 80 and level 499 needs 2575; returns 0 at or above the
     * cap.
     */
    public static int getTaijutsuExpRequirement(int taijutsuValue) {
        int clamped = Math.max(0, Math.min(TAIJUTSU_CAP, taijutsuValue));
        if (clamped >= TAIJUTSU_CAP) {
            return 0;
        }
        return 80 + clamped * 5;
    }

    /**
     * Training gain with a ceiling set per call: nothing happens once the stored genjutsu reaches
     * maxGenjutsuValue, and otherwise leveling stops at the smaller of maxGenjutsuValue and
     * GENJUTSU_CAP.
     */
    public static void awardGenjutsuTrainingExp(EntityPlayer player, int amount, int maxGenjutsuValue) {
        if (player == null || player.field_70170_p.field_72995_K || amount <= 0) {
            return;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return;
        }

        // This check uses maxGenjutsuValue unclamped, so a value above GENJUTSU_CAP lets the call
        // through and the routine below applies the real cap.
        if (stats.getGenjutsu() >= maxGenjutsuValue) {
            return;
        }

        awardGenjutsuExp(player, amount, Math.min(maxGenjutsuValue, GENJUTSU_CAP));
    }

    /**
     * Gain is 45 plus chakraCost / 4, requiredGenjutsu / 8 and durationTicks / 10 up to 30, plus
     * 35 against a player and 60 against a dragon or wither, with no overall cap. A cost of 80,
     * requirement 40 and 200 ticks on an ordinary mob gives 45 + 20 + 5 + 20 = 90.
     */
    public static void awardGenjutsuExpFromCast(EntityPlayer player, Entity target, int chakraCost, int requiredGenjutsu, int durationTicks) {
        if (player == null || target == null || player.field_70170_p.field_72995_K) {
            return;
        }

        if (!(target instanceof EntityLivingBase) || target instanceof EntityArmorStand) {
            return;
        }

        int gain = 45;
        gain += Math.max(0, chakraCost) / 4;
        gain += Math.max(0, requiredGenjutsu) / 8;
        gain += Math.min(30, Math.max(0, durationTicks) / 10);

        if (target instanceof EntityPlayer) {
            gain += 35;
        }

        if (target instanceof EntityDragon || target instanceof EntityWither) {
            gain += 60;
        }

        awardGenjutsuExp(player, gain, GENJUTSU_CAP);
    }

    /**
     * Genjutsu leveling with a caller-given cap clamped to 0..GENJUTSU_CAP. Only the full
     * GENJUTSU_CAP zeroes experience; a lower training cap stops leveling but keeps the leftover,
     * so with cap 100 at level 99, experience past 1130 lands on 100 with the remainder still
     * stored.
     */
    private static void awardGenjutsuExp(EntityPlayer player, int amount, int cap) {
        if (player == null || player.field_70170_p.field_72995_K || amount <= 0) {
            return;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return;
        }

        int effectiveCap = Math.max(0, Math.min(GENJUTSU_CAP, cap));
        int currentGenjutsu = stats.getGenjutsu();
        // At or above the effective cap no experience is added; stored experience is cleared only
        // when the stat is at the full cap, so progress held below a training cap is preserved.
        if (currentGenjutsu >= effectiveCap) {
            if (currentGenjutsu >= GENJUTSU_CAP && stats.getGenjutsuExp() != 0) {
                stats.setGenjutsuExp(0);
            }
            return;
        }

        int totalExp = stats.getGenjutsuExp() + amount;
        int updatedGenjutsu = currentGenjutsu;
        boolean leveled = false;

        while (updatedGenjutsu < effectiveCap) {
            int required = getGenjutsuExpRequirement(updatedGenjutsu);
            if (totalExp < required) {
                break;
            }
            totalExp -= required;
            updatedGenjutsu += 1;
            leveled = true;
        }

        if (updatedGenjutsu >= effectiveCap) {
            updatedGenjutsu = effectiveCap;
            // Leftover is discarded only when the effective cap is the full cap.
            if (effectiveCap >= GENJUTSU_CAP) {
                totalExp = 0;
            }
        }

        boolean changed = leveled || totalExp != stats.getGenjutsuExp();
        if (!changed) {
            return;
        }

        stats.setGenjutsu(updatedGenjutsu);
        stats.setGenjutsuExp(totalExp);

        if (player instanceof EntityPlayerMP) {
            EntityPlayerMP mp = (EntityPlayerMP) player;
            if (leveled || shouldSyncGenjutsuExp(mp)) {
                ModNetwork.sendTo(new MessageSyncStats(stats), mp);
            }
        }
    }

    /**
     * 140 + 10 per level; level 0 needs 140 and level 249 needs 2630.
     */
    public static int getGenjutsuExpRequirement(int genjutsuValue) {
        int clamped = Math.max(0, Math.min(GENJUTSU_CAP, genjutsuValue));
        if (clamped >= GENJUTSU_CAP) {
            return 0;
        }
        return 140 + clamped * 10;
    }

    /**
     * Gain is 10, plus round(damage * 2) up to 30, plus requiredBukijutsu / 20, plus 12 for a
     * critical hit, 8 against a player and 20 against a dragon or wither. Damage 6.5 with
     * requirement 100 and a critical hit gives 10 + 13 + 5 + 12 = 40; the damage part maxes out at
     * 15 damage.
     */
    public static void awardBukijutsuExpFromHit(EntityPlayer player, Entity target, float damageDealt, int requiredBukijutsu, boolean criticalHit) {
        if (player == null || target == null || player.field_70170_p.field_72995_K || damageDealt <= 0.0F) {
            return;
        }

        if (!(target instanceof EntityLivingBase) || target instanceof EntityArmorStand) {
            return;
        }

        int gain = 10;
        gain += Math.min(30, Math.max(0, Math.round(damageDealt * 2.0F)));
        gain += Math.max(0, requiredBukijutsu) / 20;

        if (criticalHit) {
            gain += 12;
        }

        if (target instanceof EntityPlayer) {
            gain += 8;
        }

        if (target instanceof EntityDragon || target instanceof EntityWither) {
            gain += 20;
        }

        awardBukijutsuExp(player, gain);
    }

    /**
     * Bukijutsu version of the shared leveling scheme, with BUKIJUTSU_CAP,
     * getBukijutsuExpRequirement and shouldSyncBukijutsuExp.
     */
    private static void awardBukijutsuExp(EntityPlayer player, int amount) {
        if (player == null || player.field_70170_p.field_72995_K || amount <= 0) {
            return;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return;
        }

        int currentBukijutsu = stats.getBukijutsu();
        if (currentBukijutsu >= BUKIJUTSU_CAP) {
            if (stats.getBukijutsuExp() != 0) {
                stats.setBukijutsuExp(0);
            }
            return;
        }

        int totalExp = stats.getBukijutsuExp() + amount;
        int updatedBukijutsu = currentBukijutsu;
        boolean leveled = false;

        while (updatedBukijutsu < BUKIJUTSU_CAP) {
            int required = getBukijutsuExpRequirement(updatedBukijutsu);
            if (totalExp < required) {
                break;
            }
            totalExp -= required;
            updatedBukijutsu += 1;
            leveled = true;
        }

        if (updatedBukijutsu >= BUKIJUTSU_CAP) {
            updatedBukijutsu = BUKIJUTSU_CAP;
            totalExp = 0;
        }

        boolean changed = leveled || totalExp != stats.getBukijutsuExp();
        if (!changed) {
            return;
        }

        stats.setBukijutsu(updatedBukijutsu);
        stats.setBukijutsuExp(totalExp);

        if (player instanceof EntityPlayerMP) {
            EntityPlayerMP mp = (EntityPlayerMP) player;
            if (leveled || shouldSyncBukijutsuExp(mp)) {
                ModNetwork.sendTo(new MessageSyncStats(stats), mp);
            }
        }
    }

    /**
     * 100 + 7 per level, so level 0 needs 100 and level 299 needs 2193.
     */
    public static int getBukijutsuExpRequirement(int bukijutsuValue) {
        int clamped = Math.max(0, Math.min(BUKIJUTSU_CAP, bukijutsuValue));
        if (clamped >= BUKIJUTSU_CAP) {
            return 0;
        }
        return 100 + clamped * 7;
    }

    /**
     * Gain is 8, plus round(damage * 2) up to 30, plus requiredShurikenjutsu / 20, plus a distance
     * bonus and the same player and dragon or wither bonuses as weapon hits. The projectile only
     * has to be non-null; its other properties do not affect the gain.
     */
    public static void awardShurikenjutsuExpFromHit(EntityPlayer player, Entity projectile, Entity target, float damageDealt, int requiredShurikenjutsu) {
        if (player == null || projectile == null || target == null || player.field_70170_p.field_72995_K || damageDealt <= 0.0F) {
            return;
        }

        if (!(target instanceof EntityLivingBase) || target instanceof EntityArmorStand) {
            return;
        }

        int gain = 8;
        gain += Math.min(30, Math.max(0, Math.round(damageDealt * 2.0F)));
        gain += Math.max(0, requiredShurikenjutsu) / 20;

        // Distance bands are tested from far to near, so exactly one applies: 35 or more adds 25,
        // 20 to under 35 adds 12, 10 to under 20 adds 5, and below 10 adds nothing; a hit at 22
        // earns +12.
        double distance = player.func_70032_d(target);
        if (distance >= 35.0D) {
            gain += 25;
        } else if (distance >= 20.0D) {
            gain += 12;
        } else if (distance >= 10.0D) {
            gain += 5;
        }

        if (target instanceof EntityPlayer) {
            gain += 8;
        }

        if (target instanceof EntityDragon || target instanceof EntityWither) {
            gain += 20;
        }

        awardShurikenjutsuExp(player, gain);
    }

    /**
     * Shurikenjutsu version of the shared leveling scheme, with SHURIKENJUTSU_CAP and
     * shouldSyncShurikenjutsuExp.
     */
    private static void awardShurikenjutsuExp(EntityPlayer player, int amount) {
        if (player == null || player.field_70170_p.field_72995_K || amount <= 0) {
            return;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return;
        }

        int currentShurikenjutsu = stats.getShurikenjutsu();
        if (currentShurikenjutsu >= SHURIKENJUTSU_CAP) {
            if (stats.getShurikenjutsuExp() != 0) {
                stats.setShurikenjutsuExp(0);
            }
            return;
        }

        int totalExp = stats.getShurikenjutsuExp() + amount;
        int updatedShurikenjutsu = currentShurikenjutsu;
        boolean leveled = false;

        while (updatedShurikenjutsu < SHURIKENJUTSU_CAP) {
            int required = getShurikenjutsuExpRequirement(updatedShurikenjutsu);
            if (totalExp < required) {
                break;
            }
            totalExp -= required;
            updatedShurikenjutsu += 1;
            leveled = true;
        }

        if (updatedShurikenjutsu >= SHURIKENJUTSU_CAP) {
            updatedShurikenjutsu = SHURIKENJUTSU_CAP;
            totalExp = 0;
        }

        boolean changed = leveled || totalExp != stats.getShurikenjutsuExp();
        if (!changed) {
            return;
        }

        stats.setShurikenjutsu(updatedShurikenjutsu);
        stats.setShurikenjutsuExp(totalExp);

        if (player instanceof EntityPlayerMP) {
            EntityPlayerMP mp = (EntityPlayerMP) player;
            if (leveled || shouldSyncShurikenjutsuExp(mp)) {
                ModNetwork.sendTo(new MessageSyncStats(stats), mp);
            }
        }
    }

    /**
     * 90 + 6 per level, so level 0 needs 90 and level 99 needs 684.
     */
    public static int getShurikenjutsuExpRequirement(int shurikenjutsuValue) {
        int clamped = Math.max(0, Math.min(SHURIKENJUTSU_CAP, shurikenjutsuValue));
        if (clamped >= SHURIKENJUTSU_CAP) {
            return 0;
        }
        return 90 + clamped * 6;
    }

    /**
     * A summon gives 20 plus chakraCost / 10; a cost of 100 yields 30.
     */
    public static void awardKuchiyoseExpFromSummon(EntityPlayer player, int chakraCost) {
        if (player == null || player.field_70170_p.field_72995_K) {
            return;
        }

        int gain = 20 + Math.max(0, chakraCost) / 10;
        awardKuchiyoseExp(player, gain);
    }

    /**
     * A failed summon gives 70 plus chakraCost / 5, so the same cost of 100 yields 90, three times
     * the successful summon's gain.
     */
    public static void awardKuchiyoseExpFromFailedSummon(EntityPlayer player, int chakraCost) {
        if (player == null || player.field_70170_p.field_72995_K) {
            return;
        }

        int gain = 70 + Math.max(0, chakraCost) / 5;
        awardKuchiyoseExp(player, gain);
    }

    /**
     * Credits owner with 8 plus round(damage * 2) up to 35, plus 12 against a player and 35
     * against a dragon or wither; damage 20 against a mob gives 8 + 35 = 43.
     */
    public static void awardKuchiyoseExpFromSummonDamage(EntityPlayer owner, Entity target, float damageDealt) {
        if (owner == null || target == null || owner.field_70170_p.field_72995_K || damageDealt <= 0.0F) {
            return;
        }

        if (!(target instanceof EntityLivingBase) || target instanceof EntityArmorStand) {
            return;
        }

        int gain = 8 + Math.min(35, Math.max(0, Math.round(damageDealt * 2.0F)));

        if (target instanceof EntityPlayer) {
            gain += 12;
        }

        if (target instanceof EntityDragon || target instanceof EntityWither) {
            gain += 35;
        }

        awardKuchiyoseExp(owner, gain);
    }

    /**
     * Flat 25 per kill, plus 25 for a player and 75 for a dragon or wither; a target cannot be
     * both, so the most is 100.
     */
    public static void awardKuchiyoseExpFromSummonKill(EntityPlayer owner, Entity target) {
        if (owner == null || target == null || owner.field_70170_p.field_72995_K) {
            return;
        }

        if (!(target instanceof EntityLivingBase) || target instanceof EntityArmorStand) {
            return;
        }

        int gain = 25;
        if (target instanceof EntityPlayer) {
            gain += 25;
        }

        if (target instanceof EntityDragon || target instanceof EntityWither) {
            gain += 75;
        }

        awardKuchiyoseExp(owner, gain);
    }

    /**
     * Kuchiyose version of the shared leveling scheme, with KUCHIYOSE_CAP and
     * shouldSyncKuchiyoseExp.
     */
    private static void awardKuchiyoseExp(EntityPlayer player, int amount) {
        if (player == null || player.field_70170_p.field_72995_K || amount <= 0) {
            return;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return;
        }

        int currentKuchiyose = stats.getKuchiyose();
        if (currentKuchiyose >= KUCHIYOSE_CAP) {
            if (stats.getKuchiyoseExp() != 0) {
                stats.setKuchiyoseExp(0);
            }
            return;
        }

        int totalExp = stats.getKuchiyoseExp() + amount;
        int updatedKuchiyose = currentKuchiyose;
        boolean leveled = false;

        while (updatedKuchiyose < KUCHIYOSE_CAP) {
            int required = getKuchiyoseExpRequirement(updatedKuchiyose);
            if (totalExp < required) {
                break;
            }
            totalExp -= required;
            updatedKuchiyose += 1;
            leveled = true;
        }

        if (updatedKuchiyose >= KUCHIYOSE_CAP) {
            updatedKuchiyose = KUCHIYOSE_CAP;
            totalExp = 0;
        }

        boolean changed = leveled || totalExp != stats.getKuchiyoseExp();
        if (!changed) {
            return;
        }

        stats.setKuchiyose(updatedKuchiyose);
        stats.setKuchiyoseExp(totalExp);

        if (player instanceof EntityPlayerMP) {
            EntityPlayerMP mp = (EntityPlayerMP) player;
            if (leveled || shouldSyncKuchiyoseExp(mp)) {
                ModNetwork.sendTo(new MessageSyncStats(stats), mp);
            }
        }
    }

    /**
     * 120 + 8 per level, so level 0 needs 120 and level 299 needs 2512; iryo and speed use the
     * same curve.
     */
    public static int getKuchiyoseExpRequirement(int kuchiyoseValue) {
        int clamped = Math.max(0, Math.min(KUCHIYOSE_CAP, kuchiyoseValue));
        if (clamped >= KUCHIYOSE_CAP) {
            return 0;
        }
        return 120 + clamped * 8;
    }

    /**
     * Gain starts at 10 plus round(restoredHealth * 6), with that second part at least 1; 2.5
     * health restored gives 10 + 15 = 25.
     */
    public static void awardIryoExpFromHeal(EntityPlayer healer, Entity target, float restoredHealth) {
        if (healer == null || target == null || healer.field_70170_p.field_72995_K || restoredHealth <= 0.0F) {
            return;
        }

        if (!(target instanceof EntityLivingBase) || target instanceof EntityArmorStand) {
            return;
        }

        int gain = 10 + Math.max(1, Math.round(restoredHealth * 6.0F));

        // The branches are exclusive and self-healing is tested first, so a player healing
        // themself gets the halved value instead of the player bonus: 25 becomes round(12.5) = 13.
        if (target == healer) {
            gain = Math.max(1, Math.round(gain * 0.5F));
        } else if (target instanceof EntityPlayer) {
            gain += 20;
        } else if (target instanceof IOwnedSummon) {
            gain += 10;
        }

        // This +15 is added after the halving, so it applies in full even to self-heals.
        if (((EntityLivingBase) target).field_70737_aN > 0) {
            gain += 15;
        }

        awardIryoExp(healer, gain);
    }

    /**
     * Iryo version of the shared leveling scheme, with IRYO_CAP and shouldSyncIryoExp.
     */
    private static void awardIryoExp(EntityPlayer player, int amount) {
        if (player == null || player.field_70170_p.field_72995_K || amount <= 0) {
            return;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return;
        }

        int currentIryo = stats.getIryo();
        if (currentIryo >= IRYO_CAP) {
            if (stats.getIryoExp() != 0) {
                stats.setIryoExp(0);
            }
            return;
        }

        int totalExp = stats.getIryoExp() + amount;
        int updatedIryo = currentIryo;
        boolean leveled = false;

        while (updatedIryo < IRYO_CAP) {
            int required = getIryoExpRequirement(updatedIryo);
            if (totalExp < required) {
                break;
            }
            totalExp -= required;
            updatedIryo += 1;
            leveled = true;
        }

        if (updatedIryo >= IRYO_CAP) {
            updatedIryo = IRYO_CAP;
            totalExp = 0;
        }

        boolean changed = leveled || totalExp != stats.getIryoExp();
        if (!changed) {
            return;
        }

        stats.setIryo(updatedIryo);
        stats.setIryoExp(totalExp);

        if (player instanceof EntityPlayerMP) {
            EntityPlayerMP mp = (EntityPlayerMP) player;
            if (leveled || shouldSyncIryoExp(mp)) {
                ModNetwork.sendTo(new MessageSyncStats(stats), mp);
            }
        }
    }

    public static int getIryoExpRequirement(int iryoValue) {
        int clamped = Math.max(0, Math.min(IRYO_CAP, iryoValue));
        if (clamped >= IRYO_CAP) {
            return 0;
        }
        return 120 + clamped * 8;
    }

    /**
     * Public speed leveling with the shared scheme, where callers supply the amount directly. On a
     * level-up, PlayerStatEvents.applySpeedToPlayer runs after the new value is stored and before
     * the sync packet is sent.
     */
    public static void awardSpeedExp(EntityPlayer player, int amount) {
        if (player == null || player.field_70170_p.field_72995_K || amount <= 0) {
            return;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return;
        }

        int currentSpeed = stats.getSpeed();
        if (currentSpeed >= SPEED_CAP) {
            if (stats.getSpeedExp() != 0) {
                stats.setSpeedExp(0);
            }
            return;
        }

        int totalExp = stats.getSpeedExp() + amount;
        int updatedSpeed = currentSpeed;
        boolean leveled = false;

        while (updatedSpeed < SPEED_CAP) {
            int required = getSpeedExpRequirement(updatedSpeed);
            if (totalExp < required) {
                break;
            }
            totalExp -= required;
            updatedSpeed += 1;
            leveled = true;
        }

        if (updatedSpeed >= SPEED_CAP) {
            updatedSpeed = SPEED_CAP;
            totalExp = 0;
        }

        boolean changed = leveled || totalExp != stats.getSpeedExp();
        if (!changed) {
            return;
        }

        stats.setSpeed(updatedSpeed);
        stats.setSpeedExp(totalExp);

        if (leveled) {
            PlayerStatEvents.applySpeedToPlayer(player);
        }

        if (player instanceof EntityPlayerMP) {
            EntityPlayerMP mp = (EntityPlayerMP) player;
            if (leveled || shouldSyncSpeedExp(mp)) {
                ModNetwork.sendTo(new MessageSyncStats(stats), mp);
            }
        }
    }

    /**
     * 120 + 8 per level, so level 0 needs 120 and level 24 needs 312; returns 0 at SPEED_CAP.
     */
    public static int getSpeedExpRequirement(int speedValue) {
        int clamped = Math.max(0, Math.min(SPEED_CAP, speedValue));
        if (clamped >= SPEED_CAP) {
            return 0;
        }
        return 120 + clamped * 8;
    }

    /**
     * Throttle for chakra packets: returns true and records now only when at least
     * CHAKRA_SYNC_INTERVAL_TICKS have passed since the stored tick. A false result leaves the
     * stored tick alone, so after a send at tick 100, a call at 105 is refused and one at 110 is
     * allowed.
     */
    private static boolean shouldSyncChakraExp(EntityPlayerMP player) {
        long now = player.field_70170_p.func_82737_E();
        NBTTagCompound data = player.getEntityData();
        NBTTagCompound syncTag = data.func_74775_l(TAG_SYNC_STATE);
        long last = syncTag.func_74763_f(TAG_CHAKRA_LAST_SYNC_TICK);
        if ((now - last) < CHAKRA_SYNC_INTERVAL_TICKS) {
            return false;
        }

        syncTag.func_74772_a(TAG_CHAKRA_LAST_SYNC_TICK, now);
        // The compound is stored back under TAG_SYNC_STATE so the written tick is kept in the
        // player's entity data.
        data.func_74782_a(TAG_SYNC_STATE, syncTag);
        return true;
    }

    /**
     * Same throttle over its own key with a 20-tick interval; each stat keeps a separate timer, so
     * a chakra send does not delay a ninjutsu send.
     */
    private static boolean shouldSyncNinjutsuExp(EntityPlayerMP player) {
        long now = player.field_70170_p.func_82737_E();
        NBTTagCompound data = player.getEntityData();
        NBTTagCompound syncTag = data.func_74775_l(TAG_SYNC_STATE);
        long last = syncTag.func_74763_f(TAG_NINJUTSU_LAST_SYNC_TICK);
        if ((now - last) < NINJUTSU_SYNC_INTERVAL_TICKS) {
            return false;
        }

        syncTag.func_74772_a(TAG_NINJUTSU_LAST_SYNC_TICK, now);
        data.func_74782_a(TAG_SYNC_STATE, syncTag);
        return true;
    }

    /**
     * Taijutsu throttle over its own key, 20-tick interval, advancing the stored tick only when it
     * returns true.
     */
    private static boolean shouldSyncTaijutsuExp(EntityPlayerMP player) {
        long now = player.field_70170_p.func_82737_E();
        NBTTagCompound data = player.getEntityData();
        NBTTagCompound syncTag = data.func_74775_l(TAG_SYNC_STATE);
        long last = syncTag.func_74763_f(TAG_TAIJUTSU_LAST_SYNC_TICK);
        if ((now - last) < TAIJUTSU_SYNC_INTERVAL_TICKS) {
            return false;
        }

        syncTag.func_74772_a(TAG_TAIJUTSU_LAST_SYNC_TICK, now);
        data.func_74782_a(TAG_SYNC_STATE, syncTag);
        return true;
    }

    /**
     * Genjutsu throttle over its own key, 20-tick interval; training and cast awards share this
     * one timer.
     */
    private static boolean shouldSyncGenjutsuExp(EntityPlayerMP player) {
        long now = player.field_70170_p.func_82737_E();
        NBTTagCompound data = player.getEntityData();
        NBTTagCompound syncTag = data.func_74775_l(TAG_SYNC_STATE);
        long last = syncTag.func_74763_f(TAG_GENJUTSU_LAST_SYNC_TICK);
        if ((now - last) < GENJUTSU_SYNC_INTERVAL_TICKS) {
            return false;
        }

        syncTag.func_74772_a(TAG_GENJUTSU_LAST_SYNC_TICK, now);
        data.func_74782_a(TAG_SYNC_STATE, syncTag);
        return true;
    }

    /**
     * Bukijutsu throttle over its own key, 20-tick interval.
     */
    private static boolean shouldSyncBukijutsuExp(EntityPlayerMP player) {
        long now = player.field_70170_p.func_82737_E();
        NBTTagCompound data = player.getEntityData();
        NBTTagCompound syncTag = data.func_74775_l(TAG_SYNC_STATE);
        long last = syncTag.func_74763_f(TAG_BUKIJUTSU_LAST_SYNC_TICK);
        if ((now - last) < BUKIJUTSU_SYNC_INTERVAL_TICKS) {
            return false;
        }

        syncTag.func_74772_a(TAG_BUKIJUTSU_LAST_SYNC_TICK, now);
        data.func_74782_a(TAG_SYNC_STATE, syncTag);
        return true;
    }

    /**
     * Shurikenjutsu throttle over its own key, 20-tick interval.
     */
    private static boolean shouldSyncShurikenjutsuExp(EntityPlayerMP player) {
        long now = player.field_70170_p.func_82737_E();
        NBTTagCompound data = player.getEntityData();
        NBTTagCompound syncTag = data.func_74775_l(TAG_SYNC_STATE);
        long last = syncTag.func_74763_f(TAG_SHURIKENJUTSU_LAST_SYNC_TICK);
        if ((now - last) < SHURIKENJUTSU_SYNC_INTERVAL_TICKS) {
            return false;
        }

        syncTag.func_74772_a(TAG_SHURIKENJUTSU_LAST_SYNC_TICK, now);
        data.func_74782_a(TAG_SYNC_STATE, syncTag);
        return true;
    }

    /**
     * Kuchiyose throttle over its own key, 20-tick interval; summon, failed summon, damage and
     * kill awards all share it.
     */
    private static boolean shouldSyncKuchiyoseExp(EntityPlayerMP player) {
        long now = player.field_70170_p.func_82737_E();
        NBTTagCompound data = player.getEntityData();
        NBTTagCompound syncTag = data.func_74775_l(TAG_SYNC_STATE);
        long last = syncTag.func_74763_f(TAG_KUCHIYOSE_LAST_SYNC_TICK);
        if ((now - last) < KUCHIYOSE_SYNC_INTERVAL_TICKS) {
            return false;
        }

        syncTag.func_74772_a(TAG_KUCHIYOSE_LAST_SYNC_TICK, now);
        data.func_74782_a(TAG_SYNC_STATE, syncTag);
        return true;
    }

    /**
     * Iryo throttle over its own key, 20-tick interval.
     */
    private static boolean shouldSyncIryoExp(EntityPlayerMP player) {
        long now = player.field_70170_p.func_82737_E();
        NBTTagCompound data = player.getEntityData();
        NBTTagCompound syncTag = data.func_74775_l(TAG_SYNC_STATE);
        long last = syncTag.func_74763_f(TAG_IRYO_LAST_SYNC_TICK);
        if ((now - last) < IRYO_SYNC_INTERVAL_TICKS) {
            return false;
        }

        syncTag.func_74772_a(TAG_IRYO_LAST_SYNC_TICK, now);
        data.func_74782_a(TAG_SYNC_STATE, syncTag);
        return true;
    }

    /**
     * Speed throttle over its own key, 20-tick interval.
     */
    private static boolean shouldSyncSpeedExp(EntityPlayerMP player) {
        long now = player.field_70170_p.func_82737_E();
        NBTTagCompound data = player.getEntityData();
        NBTTagCompound syncTag = data.func_74775_l(TAG_SYNC_STATE);
        long last = syncTag.func_74763_f(TAG_SPEED_LAST_SYNC_TICK);
        if ((now - last) < SPEED_SYNC_INTERVAL_TICKS) {
            return false;
        }

        syncTag.func_74772_a(TAG_SPEED_LAST_SYNC_TICK, now);
        data.func_74782_a(TAG_SYNC_STATE, syncTag);
        return true;
    }

    /**
     * Bounds value to min..max; if max were below min the result would be min, because Math.max is
     * applied last.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
