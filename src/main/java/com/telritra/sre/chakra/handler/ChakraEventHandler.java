/*
 * Drives the chakra capability through Forge events. It attaches ChakraProvider to players. Each
 * player tick it checks a pending war-pill crash and handles exhaustion at zero chakra. It then
 * either pauses regeneration because a chakra sink is active, or runs passive and manual
 * regeneration, and finally syncs state to the client. Most per-player state lives in the player's
 * entity data under string keys, which onPlayerTick reads at the start and writes back as it goes.
 * Boost and weakness effect levels feed the regen helpers, waking restores a share of chakra, and
 * exhaustion slows block breaking.
 */
package com.telritra.sre.chakra.handler;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.core.ModPotions;
import com.telritra.sre.network.chakra.MessageSyncChakra;
import com.telritra.sre.network.chakra.MessageSyncChakraControlState;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.potion.PotionEffectUtils;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber
public class ChakraEventHandler {
     /**
      * Keys into the player's entity data; the gentle-fist remainder is only ever reset to zero in
      * this class, and the war-pill flag is only checked and cleared here.
      */
     private static final String NBT_GENTLE_FIST_REMAINDER = "chakraChannelsDamageRemainder";
     private static final String NBT_WAR_PILL_PENDING_CRASH = "warPillPendingCrash";
    private static final String NBT_MANUAL_REGEN_REMAINDER = "chakraManualRegenRemainder";
    private static final String NBT_CHAKRA_CONTROL_LAST_SYNC_TICK = "chakraControlLastSyncTick";
    private static final String NBT_CHAKRA_CONTROL_LAST_SYNC_STATE = "chakraControlLastSyncState";
    private static final double SLEEP_CHAKRA_RESTORE_FRACTION = 0.20D;
    private static final int SLEEP_CHAKRA_RESTORE_MIN = 10;
    /**
     * 240 * 50 = 12000 ticks, which is 600 seconds at 20 ticks per second.
     */
    private static final int WAR_PILL_CRASH_DURATION_TICKS = 240 * 50;
    // amplifier 2 => level III weakness
    private static final int WAR_PILL_CRASH_AMPLIFIER = 2;

    /**
     * Key under which the chakra capability is attached to each player.
     */
    public static final ResourceLocation CHAKRA_ID = new ResourceLocation("sre", "chakra");

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent event) {
        // Other entities get no chakra provider.
        if (event.getObject() instanceof EntityPlayer) {
            event.addCapability(CHAKRA_ID, new ChakraProvider());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, and the tick is skipped when the world's field_72995_K
        // flag is set, so everything below runs at most once per player tick.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) return;
        EntityPlayer player = event.player;
        // chakraJumpUsed is reset before the capability null check, so this happens even for a
        // player without chakra.
        if (player.field_70122_E) {
            player.getEntityData().func_74757_a("chakraJumpUsed", false);
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // Stats may be null and are guarded at each use below; without chakra nothing else runs,
        // including the war-pill crash.
        if (chakra == null) return;

        // War pill crash — skip if boost is still active
        applyWarPillCrashIfNeeded(player);

        // Apply or keep exhaustion
        int chakraVal = chakra.getChakra();
        // At zero or below, exhaustion is given again every tick with a 500-tick duration, so it
        // outlasts the depletion by up to 500 ticks; the red message is sent only when exhaustion
        // was absent just before.
        if (chakraVal <= 0) {
            boolean alreadyHadExhaustion = player.func_70644_a(ModPotions.CHAKRA_EXHAUSTION);
            player.func_70690_d(PotionEffectUtils.uncurable(new PotionEffect(ModPotions.CHAKRA_EXHAUSTION, 500, 0, false, false)));
            if (!alreadyHadExhaustion) {
                TextComponentTranslation msg = new TextComponentTranslation("message.chakra_depleted");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
        }

        // Read after the block above so exhaustion applied this tick already counts; these locals
        // are snapshots that later blocks update when they switch something off.
        boolean exhausted = player.func_70644_a(ModPotions.CHAKRA_EXHAUSTION);
        boolean controlActive = player.getEntityData().func_74767_n("chakra_control_active");
        boolean sharinganActive = stats != null && stats.isSharinganActive();
        boolean byakuganActive = stats != null && stats.isByakuganActive();
        boolean lightningActive = player.getEntityData().func_74762_e("lightningChakraTicks") > 0;
        boolean regenActive = player.getEntityData().func_74767_n("chakra_regen_active");
        boolean gentleFistDamageActive = ModPotions.CHAKRA_CHANNELS_DAMAGED != null && player.func_70644_a(ModPotions.CHAKRA_CHANNELS_DAMAGED);

        // Once channel damage is gone, its stored remainder is zeroed so a later application
        // starts from nothing.
        if (!gentleFistDamageActive && player.getEntityData().func_74764_b(NBT_GENTLE_FIST_REMAINDER)) {
            player.getEntityData().func_74780_a(NBT_GENTLE_FIST_REMAINDER, 0.0D);
        }

        // If chakra exhausted, force all active effects off. Explicitly also queue their deactivation messages.
        if (exhausted) {
            // if chakra control active, turn it off and inform player
            if (controlActive || chakra.isChakraControlActive()) {
                // Both the capability flag and the entity-data flag are cleared, since either one
                // being true counts as active.
                chakra.setChakraControlActive(false);
                player.getEntityData().func_74757_a("chakra_control_active", false);
                player.getEntityData().func_74757_a("chakraJumpCharging", false);
                // Inform the client to toggle off if applicable
                if (player instanceof EntityPlayerMP) {
                    MessageSyncChakraControlState.send((EntityPlayerMP) player, false);
                }
                TextComponentTranslation msg = new TextComponentTranslation("message.chakra_control_off");
                msg.func_150256_b().func_150238_a(TextFormatting.GRAY);
                player.func_145747_a(msg);
                // Clearing the local copy stops control from pausing regen below and lets the
                // CHAKRA_CONTROL effect be removed this same tick.
                controlActive = false;
            }

            // Deactivate sharingan and byakugan if active and inform player
            if (stats != null) {
                // At most one stats sync message is sent, covering either or both eye techniques
                // being switched off.
                boolean changed = false;
                if (sharinganActive) {
                    stats.setSharinganActive(false);
                    TextComponentTranslation msg = new TextComponentTranslation("message.sharingan.deactivated");
                    msg.func_150256_b().func_150238_a(TextFormatting.GRAY);
                    player.func_145747_a(msg);
                    changed = true;
                    sharinganActive = false;
                }
                if (byakuganActive) {
                    stats.setByakuganActive(false);
                    TextComponentTranslation msg = new TextComponentTranslation("message.byakugan.deactivated");
                    msg.func_150256_b().func_150238_a(TextFormatting.GRAY);
                    player.func_145747_a(msg);
                    changed = true;
                    byakuganActive = false;
                }
                if (changed && player instanceof EntityPlayerMP) {
                    ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) player);
                }
            }
        }

        // If any chakra sink is active, pause regen; eye techniques and damaged channels also cancel manual regen.
        if (controlActive || sharinganActive || byakuganActive || gentleFistDamageActive) {
            // Chakra control alone leaves the manual regen toggle set, so manual regen resumes on
            // its own once control ends.
            if ((sharinganActive || byakuganActive || gentleFistDamageActive)
                    && player.getEntityData().func_74767_n("chakra_regen_active")) {
                player.getEntityData().func_74757_a("chakra_regen_active", false);
            }
            // All regen counters and the fractional remainder reset, so regen restarts a full
            // 20-tick cycle after the sink ends.
            player.getEntityData().func_74768_a("chakraRegenTick", 0);
            player.getEntityData().func_74768_a("chakraRegenActiveTick", 0);
            player.getEntityData().func_74780_a(NBT_MANUAL_REGEN_REMAINDER, 0.0D);
            if (player.func_70644_a(ModPotions.CHAKRA_REGEN)) {
                player.func_184589_d(ModPotions.CHAKRA_REGEN);
            }
        } else {
            // passive/manual regen tick (passive should still pause while lightning chakra is active)
            int tick = player.getEntityData().func_74762_e("chakraRegenTick");
            // Passive gain fires every 20th counted tick and only below max; e.g. a boost with
            // amplifier 1 is level 2, giving 1 + 2 = 3 per cycle.
            if (!lightningActive) {
                tick++;
                if (tick >= 20) {
                    if (chakra.getChakra() < chakra.getMaxChakra()) {
                        int passiveGain = getPassiveChakraRegenPerSecond(player);
                        if (passiveGain > 0) {
                            chakra.restoreChakra(passiveGain);
                        }
                    }
                    tick = 0;
                }
            } else {
                // keep passive regeneration paused during lightning chakra activity
                tick = 0;
            }
            // Stored back in both cases, since lightning activity forces the counter to 0 every
            // tick.
            player.getEntityData().func_74768_a("chakraRegenTick", tick);

            // Manual regen while toggled
            if (regenActive) {
                // Manual regen needs stats with a chakra stat of at least 50; otherwise the
                // toggle, the CHAKRA_REGEN effect and the remainder are all cleared.
                if (stats == null || stats.getChakra() < 50) {
                    player.getEntityData().func_74757_a("chakra_regen_active", false);
                    player.func_184589_d(ModPotions.CHAKRA_REGEN);
                    player.getEntityData().func_74780_a(NBT_MANUAL_REGEN_REMAINDER, 0.0D);
                    regenActive = false;
                } else {
                    int regenTick = player.getEntityData().func_74762_e("chakraRegenActiveTick");
                    regenTick++;
                    if (regenTick >= 20) {
                        // Integer division with a floor of 1; e.g. max 250 gives 5, while max 30
                        // gives 0, which is raised to 1.
                        int baseGain = Math.max(1, chakra.getMaxChakra() / 50); // 2%
                        double multiplier = getManualChakraRegenMultiplier(player);

                        // We allow fractional chakra via a remainder accumulator because restoreChakra() takes an int.
                        // Some effects scale regen amounts below whole numbers — keep the remainder so
                        // manual regen still works (it just ticks less often in practice).
                        double remainder = player.getEntityData().func_74769_h(NBT_MANUAL_REGEN_REMAINDER);
                        // Trace: base 5 at weakness level 2 (0.35) plus a remainder of 0.6 gives
                        // raw 2.35, so 2 is restored and 0.35 is kept for the next cycle.
                        double raw = baseGain * multiplier + remainder;
                        int restoreAmount = (int) Math.floor(raw);
                        double newRemainder = raw - restoreAmount;
                        player.getEntityData().func_74780_a(NBT_MANUAL_REGEN_REMAINDER, newRemainder);
                        if (restoreAmount > 0) {
                            chakra.restoreChakra(restoreAmount);
                        }
                        regenTick = 0;
                    }
                    // The effect is added only when absent, with Integer.MAX_VALUE duration, so it
                    // stays until one of the removal paths takes it off.
                    if (!player.func_70644_a(ModPotions.CHAKRA_REGEN)) {
                        player.func_70690_d(new PotionEffect(ModPotions.CHAKRA_REGEN, Integer.MAX_VALUE, 0, false, false));
                    }
                    player.getEntityData().func_74768_a("chakraRegenActiveTick", regenTick);
                }
            } else {
                // With the toggle off, the effect and the remainder are cleared only while the
                // effect is still present.
                if (player.func_70644_a(ModPotions.CHAKRA_REGEN)) {
                    player.func_184589_d(ModPotions.CHAKRA_REGEN);
                    player.getEntityData().func_74780_a(NBT_MANUAL_REGEN_REMAINDER, 0.0D);
                }
            }
        }

        // The CHAKRA_CONTROL effect follows the local flag, which comes from entity data and may
        // have been cleared by exhaustion above.
        if (controlActive) {
            if (!player.func_70644_a(ModPotions.CHAKRA_CONTROL)) {
                player.func_70690_d(new PotionEffect(ModPotions.CHAKRA_CONTROL, Integer.MAX_VALUE, 0, false, false));
            }
        } else {
            if (player.func_70644_a(ModPotions.CHAKRA_CONTROL)) {
                player.func_184589_d(ModPotions.CHAKRA_CONTROL);
            }
        }

        // The full chakra message goes every tick and carries the capability's control flag, while
        // the control-state message carries the entity-data flag and is throttled.
        if (player instanceof EntityPlayerMP) {
            syncChakraControlStateIfNeeded((EntityPlayerMP) player, controlActive);
            ModNetwork.INSTANCE.sendTo(new MessageSyncChakra(chakra.getChakra(), chakra.getMaxChakra(), chakra.isChakraControlActive()), (EntityPlayerMP) player);
        }
    }

    /**
     * Sends only when the state differs from the last one sent, or when func_82737_E has advanced
     * by 20 or more. E.g. with the same state last sent at 100, calls at 101 to 119 are skipped
     * and 120 resends.
     */
    private static void syncChakraControlStateIfNeeded(EntityPlayerMP player, boolean controlActive) {
        long tick = player.field_70170_p.func_82737_E();
        boolean lastState = player.getEntityData().func_74767_n(NBT_CHAKRA_CONTROL_LAST_SYNC_STATE);
        long lastTick = player.getEntityData().func_74763_f(NBT_CHAKRA_CONTROL_LAST_SYNC_TICK);

        if (controlActive == lastState && (tick - lastTick) < 20L) {
            return;
        }

        player.getEntityData().func_74757_a(NBT_CHAKRA_CONTROL_LAST_SYNC_STATE, controlActive);
        player.getEntityData().func_74772_a(NBT_CHAKRA_CONTROL_LAST_SYNC_TICK, tick);
        MessageSyncChakraControlState.send(player, controlActive);
    }

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
                if (!(event.getEntityLiving() instanceof EntityPlayer)) return;
                EntityPlayer player = (EntityPlayer) event.getEntityLiving();
                return;
    }

    @SubscribeEvent
    public static void onPlayerWakeUp(PlayerWakeUpEvent event) {
        // Only players with a capability and a positive max gain chakra; the gain is not reduced
        // to the missing amount here.
        if (event.getEntityPlayer() == null) return;
        EntityPlayer player = event.getEntityPlayer();
        if (player.field_70170_p.field_72995_K) return;

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null) return;

        int max = chakra.getMaxChakra();
        if (max <= 0) return;

        if (chakra.getChakra() < max) {
            // Larger of 10 and 20% of max rounded up; e.g. max 35 gives ceil(7.0) = 7, so 10 is
            // used, while max 200 gives 40.
            int gain = Math.max(SLEEP_CHAKRA_RESTORE_MIN, (int) Math.ceil(max * SLEEP_CHAKRA_RESTORE_FRACTION));
            chakra.restoreChakra(gain);
        }
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        EntityPlayer player = event.getEntityPlayer();
        if (player == null) return;

        // While Chakra Exhaustion is active, block breaking/mining becomes a lot slower.
        if (player.func_70644_a(ModPotions.CHAKRA_EXHAUSTION)) {
            // Scales whatever new speed the event already holds, so it compounds with other
            // listeners' changes.
            event.setNewSpeed(event.getNewSpeed() * 0.2f);
        }
    }

    /**
     * Runs each tick before exhaustion handling. The pending flag survives while CHAKRA_BOOST is
     * present; then level III weakness is applied once for 12000 ticks and the flag is cleared. If
     * CHAKRA_WEAKNESS is null, the flag is still cleared with no penalty.
     */
    private static void applyWarPillCrashIfNeeded(EntityPlayer player) {
        if (!player.getEntityData().func_74767_n(NBT_WAR_PILL_PENDING_CRASH)) return;

        // If still boosted, postpone the crash until the boost ends.
        boolean hasBoost = ModPotions.CHAKRA_BOOST != null && player.func_70644_a(ModPotions.CHAKRA_BOOST);
        if (hasBoost) return;

        // Boost ended: apply a real follow-up penalty.
        if (ModPotions.CHAKRA_WEAKNESS != null) {
            player.func_70690_d(PotionEffectUtils.uncurable(new PotionEffect(ModPotions.CHAKRA_WEAKNESS, WAR_PILL_CRASH_DURATION_TICKS, WAR_PILL_CRASH_AMPLIFIER, false, true)));
        }
        player.getEntityData().func_74757_a(NBT_WAR_PILL_PENDING_CRASH, false);
    }

    /**
     * Weakness at any level stops passive regen entirely and takes priority over boost; otherwise
     * the rate is 1 plus the boost level, e.g. 2 for amplifier 0.
     */
    private static int getPassiveChakraRegenPerSecond(EntityPlayer player) {
        if (getChakraWeaknessLevel(player) > 0) {
            return 0;
        }

        int rate = 1;
        int boostLevel = getChakraBoostLevel(player);
        if (boostLevel > 0) {
            rate += boostLevel;
        }

        return rate;
    }

    /**
     * Weakness also wins over boost here; e.g. weakness level 3 (the war-pill crash) gives 0.20,
     * and boost level 2 gives 1.5.
     */
    private static double getManualChakraRegenMultiplier(EntityPlayer player) {
        int weaknessLevel = getChakraWeaknessLevel(player);
        if (weaknessLevel > 0) {
            return getWeaknessManualRegenMultiplier(weaknessLevel);
        }

        int boostLevel = getChakraBoostLevel(player);
        if (boostLevel > 0) {
            return 1.0D + (0.25D * boostLevel);
        }

        return 1.0D;
    }

    /**
     * The level is the stored value plus one, matching the "amplifier 2 => level III" convention
     * above, so 0 means the effect is absent.
     */
    private static int getChakraBoostLevel(EntityPlayer player) {
        if (ModPotions.CHAKRA_BOOST == null) return 0;
        PotionEffect pe = player.func_70660_b(ModPotions.CHAKRA_BOOST);
        return pe == null ? 0 : pe.func_76458_c() + 1;
    }

    private static int getChakraWeaknessLevel(EntityPlayer player) {
        if (ModPotions.CHAKRA_WEAKNESS == null) return 0;
        PotionEffect pe = player.func_70660_b(ModPotions.CHAKRA_WEAKNESS);
        return pe == null ? 0 : pe.func_76458_c() + 1;
    }

    /**
     * Called only with levels above 0; level 3 and anything higher fall to 0.20.
     */
    private static double getWeaknessManualRegenMultiplier(int level) {
        switch (level) {
            case 1: return 0.50D;
            case 2: return 0.35D;
            default: return 0.20D;
        }
    }
}
