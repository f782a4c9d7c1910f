/*
 * Keeps each player's stat capability in step between server and clients, and turns those stats
 * into gameplay effects. Players get the capability when it is attached. On clone, the stats, the
 * shinobi marker, the PlayerPersisted compound and NPC quest progress move to the new entity.
 * Login, respawn and a short delayed pass after a dimension change push stats to the owner and eye
 * state to other players. Every server player tick handles Byakugan and Sharingan upkeep and
 * staged Sharingan awakening at low health. Kills award experience from a fixed per-mob table, and
 * the level and speed stats become attribute modifiers under fixed UUIDs.
 */
package com.telritra.sre.stats;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.handler.ChakraHandler;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.config.ModConfig;
import com.telritra.sre.core.ModItems;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.core.ModPotions;
import com.telritra.sre.entities.npc.EntityWhiteZetsu;
import com.telritra.sre.network.stats.MessageSyncPlayerEyes;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.quest.MangekyoAwakeningQuest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class PlayerStatEvents {

    /**
     * Key under which PlayerStatsProvider is attached to each player; capability lookups elsewhere
     * go through PlayerStatsProvider.STATS_CAP, not through this id.
     */
    public static final ResourceLocation STATS_CAP_ID = new ResourceLocation("sre", "player_stats");
    /**
     * Fixed modifier ids let applySpeedToPlayer and applyHealthToPlayer find and remove their
     * previous modifier before adding a new one, so repeated syncs replace bonuses instead of
     * stacking them.
     */
    public static final UUID SPEED_BOOST_UUID = UUID.fromString("cbf3b8e8-bc85-4781-b7e2-35d9a54d13df");
    public static final UUID HEALTH_BOOST_UUID = UUID.fromString("7c8b06a0-6cb4-4c02-9afe-2bea844e3ee7");

    /**
     * Duration given to long-lived Byakugan and Sharingan effects; ensureInfiniteEffect re-applies
     * them once the value read back drops under the threshold below.
     */
    private static final int INFINITE_EFFECT_DURATION = Integer.MAX_VALUE;
    /**
     * At 20 ticks per second, 20 × 300 gives 6000 ticks. An effect reading under this, such as the
     * 200-tick effects applied on awakening, is replaced by a long one.
     */
    private static final int EFFECT_UPGRADE_DURATION_THRESHOLD = 20 * 300;
    /**
     * Byakugan is charged BYAKUGAN_CHAKRA_DRAIN chakra once every 20 player ticks, about one point
     * per second at the normal tick rate.
     */
    private static final int BYAKUGAN_DRAIN_INTERVAL_TICKS = 20;
    private static final int BYAKUGAN_CHAKRA_DRAIN = 1;

    /**
     * After a dimension change, stats are re-sent this many server ticks later rather than inside
     * the event itself.
     */
    private static final int DIMENSION_SYNC_DELAY_TICKS = 5;
    /**
     * Pending post-dimension-change syncs, shared by all players and drained by onServerTick.
     */
    private static final List<DelayedDimensionSync> DELAYED_DIMENSION_SYNCS = new ArrayList<>();

    /**
     * Wait after reaching T1 before T2 can awaken: 20 × 60 × 30 = 36000 ticks, or 30 minutes. The
     * T2-to-T3 wait below is 72000 ticks, or an hour. Both are compared against world time.
     */
    private static final long SHARINGAN_T1_TO_T2_DELAY_TICKS = 20L * 60L * 30L;
    private static final long SHARINGAN_T2_TO_T3_DELAY_TICKS = 20L * 60L * 60L;
    /**
     * Minimum levels for each awakening; T2 and T3 also need the mastery values below, while T1
     * needs only the level.
     */
    private static final int SHARINGAN_T1_REQUIRED_LEVEL = 15;
    private static final int SHARINGAN_T2_REQUIRED_LEVEL = 25;
    private static final int SHARINGAN_T3_REQUIRED_LEVEL = 75;
    private static final int SHARINGAN_T2_REQUIRED_MASTERY = 10;
    private static final int SHARINGAN_T3_REQUIRED_MASTERY = 25;
    /**
     * Flag kept inside the PlayerPersisted compound so the info scroll is handed out once per
     * player, across deaths too.
     */
    private static final String FIRST_JOIN_INFO_SCROLL_TAG = "sre_info_scroll_given_on_first_join";

    /**
     * Each player's eye state is broadcast to trackers when world time is a multiple of this
     * value.
     */
    private static final int EYE_SYNC_INTERVAL_TICKS = 20;

    /**
     * Only players receive the stats capability; other entities get nothing.
     */
    @SubscribeEvent
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof EntityPlayer) {
            event.addCapability(STATS_CAP_ID, new PlayerStatsProvider());
        }
    }

    /**
     * Copies the whole stat set by serializing the old capability into the new one, so the casts
     * require both to be PlayerStats instances. If either player lacks the capability, the method
     * returns before anything is copied, quest data included. Runs for death and non-death clones
     * alike.
     */
    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        IPlayerStats oldStats = event.getOriginal().getCapability(PlayerStatsProvider.STATS_CAP, null);
        IPlayerStats newStats = event.getEntityPlayer().getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (oldStats == null || newStats == null) return;

        // 1. Clonar stats
        ((PlayerStats) newStats).deserializeNBT(((PlayerStats) oldStats).serializeNBT());

        // 2. Al morir, el clon (respawn) debe empezar con los Doujutsu apagados.
        if (event.isWasDeath()) {
            // Only the active flags are cleared on death; stage, mastery and the rest of the copy
            // stay. Non-death clones keep the eyes active.
            newStats.setSharinganActive(false);
            newStats.setByakuganActive(false);
        }

        // 3. Preservar el flag de shinobi en el spawn y data persistente
        if (oldStats.isShinobi()) {
            // Re-sets the shinobi string marker on the new entity's data whenever the old stats
            // say shinobi; syncStats writes the same marker.
            event.getEntityPlayer().getEntityData().func_74778_a("shinobi", "1");
        }

        NBTTagCompound oldData = event.getOriginal().getEntityData();
        NBTTagCompound newData = event.getEntityPlayer().getEntityData();

        // The PlayerPersisted compound is carried over as a whole, which is what keeps the
        // once-only info scroll flag alive after death.
        if (oldData.func_74764_b("PlayerPersisted")) {
            newData.func_74782_a("PlayerPersisted", oldData.func_74775_l("PlayerPersisted").func_74737_b());
        }

        // Preservar progreso de todas las misiones NPC al morir.
        if (oldData.func_74764_b("elderQuestStage")) {
            // Elder keys are copied inline with the same present-only check that copyQuestData and
            // copyQuestBoolean apply to the toad, Orochi and healer keys below. A key missing on
            // the old player stays missing on the new one.
            newData.func_74768_a("elderQuestStage", oldData.func_74762_e("elderQuestStage"));
        }
        if (oldData.func_74764_b("elderQuestComplete")) {
            newData.func_74757_a("elderQuestComplete", oldData.func_74767_n("elderQuestComplete"));
        }
        if (oldData.func_74764_b("elderQuestGolemDone")) {
            newData.func_74757_a("elderQuestGolemDone", oldData.func_74767_n("elderQuestGolemDone"));
        }
        copyQuestData(oldData, newData, "toadQuestStage");
        copyQuestBoolean(oldData, newData, "toadQuestComplete");
        copyQuestData(oldData, newData, "toadQuestSlimeKills");
        copyQuestData(oldData, newData, "toadQuestSlimeTarget");
        copyQuestData(oldData, newData, "toadQuestSlimeX");
        copyQuestData(oldData, newData, "toadQuestSlimeY");
        copyQuestData(oldData, newData, "toadQuestSlimeZ");
        copyQuestData(oldData, newData, "toadQuestHintX");
        copyQuestData(oldData, newData, "toadQuestHintY");
        copyQuestData(oldData, newData, "toadQuestHintZ");
        copyQuestData(oldData, newData, "orochiQuestStage");
        copyQuestBoolean(oldData, newData, "orochiQuestComplete");
        copyQuestBoolean(oldData, newData, "orochiQuestSpiderSpawned");
        copyQuestBoolean(oldData, newData, "orochiQuestSpiderDelivered");
        copyQuestData(oldData, newData, "orochiQuestSpiderX");
        copyQuestData(oldData, newData, "orochiQuestSpiderY");
        copyQuestData(oldData, newData, "orochiQuestSpiderZ");
        copyQuestBoolean(oldData, newData, "orochiQuestFightStarted");
        copyQuestData(oldData, newData, "orochiQuestWitchesRemaining");
        copyQuestBoolean(oldData, newData, "orochiQuestWitchesCleared");
        copyQuestData(oldData, newData, "orochiQuestHintX");
        copyQuestData(oldData, newData, "orochiQuestHintY");
        copyQuestData(oldData, newData, "orochiQuestHintZ");
        copyQuestData(oldData, newData, "healerQuestStage");
        copyQuestBoolean(oldData, newData, "healerQuestComplete");
        copyQuestData(oldData, newData, "healerQuestHintX");
        copyQuestData(oldData, newData, "healerQuestHintY");
        copyQuestData(oldData, newData, "healerQuestHintZ");
    }

    /**
     * Copies one quest value under the same key with the accessor pair used for stages and
     * coordinates; copyQuestBoolean does the same for flags. A key survives a clone only if it is
     * listed in onPlayerClone.
     */
    private void copyQuestData(NBTTagCompound oldData, NBTTagCompound newData, String key) {
        if (oldData.func_74764_b(key)) {
            newData.func_74768_a(key, oldData.func_74762_e(key));
        }
    }

    private void copyQuestBoolean(NBTTagCompound oldData, NBTTagCompound newData, String key) {
        if (oldData.func_74764_b(key)) {
            newData.func_74757_a(key, oldData.func_74767_n(key));
        }
    }

    /**
     * Server players only. Sends the joining player their own stats, then the eye state of each
     * other player in their world, then grants the info scroll if due.
     */
    @SubscribeEvent
    public void onPlayerLogin(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        syncStats(player);
        syncKnownVisibleStatsTo(player);
        grantFirstJoinInfoScrollIfNeeded(player);
    }

    /**
     * Does nothing when the config option is off or the flag is already set. The scroll first goes
     * to field_71071_by; if that add returns false, it is passed to func_71019_a instead. Setting
     * the flag and storing the compound back under PlayerPersisted, which onPlayerClone carries
     * over, makes the grant happen once.
     */
    private void grantFirstJoinInfoScrollIfNeeded(EntityPlayerMP player) {
        if (!ModConfig.shouldGiveInfoScrollOnFirstJoin()) return;

        NBTTagCompound entityData = player.getEntityData();
        NBTTagCompound persisted = entityData.func_74775_l("PlayerPersisted");
        if (persisted.func_74767_n(FIRST_JOIN_INFO_SCROLL_TAG)) return;

        ItemStack infoScroll = new ItemStack(ModItems.INFO_SCROLL);
        if (!player.field_71071_by.func_70441_a(infoScroll)) {
            player.func_71019_a(infoScroll, false);
        }

        persisted.func_74757_a(FIRST_JOIN_INFO_SCROLL_TAG, true);
        entityData.func_74782_a("PlayerPersisted", persisted);
    }

    /**
     * Re-runs the full syncStats for the respawned server player, reapplying the health and speed
     * modifiers as well.
     */
    @SubscribeEvent
    public void onPlayerRespawn(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        syncStats(player);
    }

    /**
     * Only queues the work; onServerTick does the sync five server ticks later. A player who
     * changes dimension twice before then gets two entries and is synced twice.
     */
    @SubscribeEvent
    public void onPlayerChangedDimension(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        DELAYED_DIMENSION_SYNCS.add(new DelayedDimensionSync(player, DIMENSION_SYNC_DELAY_TICKS));
    }

    /**
     * Runs only in the END phase and only while something is queued. Entries whose player or
     * field_71135_a is null are dropped unsynced. Otherwise the counter is decremented before the
     * check, so an entry queued with 5 syncs on the fifth pass (5→4→3→2→1→0). Removal goes through
     * the iterator, which avoids a ConcurrentModificationException while looping.
     */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || DELAYED_DIMENSION_SYNCS.isEmpty()) return;

        Iterator<DelayedDimensionSync> iterator = DELAYED_DIMENSION_SYNCS.iterator();
        while (iterator.hasNext()) {
            DelayedDimensionSync sync = iterator.next();
            if (sync.player == null || sync.player.field_71135_a == null) {
                iterator.remove();
                continue;
            }

            sync.ticksRemaining--;
            if (sync.ticksRemaining > 0) continue;

            syncStats(sync.player);
            syncKnownVisibleStatsTo(sync.player);
            iterator.remove();
        }
    }

    /**
     * Returns early if the player lacks stats. Otherwise it syncs chakra from the stat, sends the
     * owner a full MessageSyncStats, sends eye state to their trackers, refreshes the shinobi
     * marker and recomputes the health and speed modifiers.
     */
    private static void syncStats(EntityPlayerMP player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) return;

        ChakraHandler.syncChakraFromStat(player);
        ModNetwork.sendTo(new MessageSyncStats(stats), player);
        syncVisibleStatsToNearby(player);

        if (stats.isShinobi()) {
            player.getEntityData().func_74778_a("shinobi", "1");
        }

        applyHealthToPlayer(player);
        applySpeedToPlayer(player);
    }

    /**
     * One pending sync: the player and the server ticks left, a counter changed only by
     * onServerTick.
     */
    private static class DelayedDimensionSync {
        private final EntityPlayerMP player;
        private int ticksRemaining;

        private DelayedDimensionSync(EntityPlayerMP player, int ticksRemaining) {
            this.player = player;
            this.ticksRemaining = ticksRemaining;
        }
    }

    /**
     * When a server player starts tracking another player, the watcher is sent that player's eye
     * state at once instead of waiting for the 20-tick broadcast in onPlayerTick.
     */
    @SubscribeEvent
    public void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getEntityPlayer() instanceof EntityPlayerMP)) return;
        if (!(event.getTarget() instanceof EntityPlayer)) return;

        EntityPlayerMP watcher = (EntityPlayerMP) event.getEntityPlayer();
        EntityPlayer target = (EntityPlayer) event.getTarget();
        sendVisibleStats(target, watcher);
    }

    // --- Velocidad por stat, sumada a la base del jugador ---
    public static void applySpeedToPlayer(EntityPlayer player) {
        // Server side only. The old modifier is removed by SPEED_BOOST_UUID before the new one is
        // added. Unlike health, a zero bonus still adds a modifier: speed 0 gives an amount of
        // 0.0.
        if (player.field_70170_p.field_72995_K) return;
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) return;

        // Cálculo de bonus de stats
        // Operation 0 adds this straight to movement speed. A speed stat of 100 adds 0.15.
        double bonus = stats.getSpeed() * 0.0015D;

        IAttributeInstance attr = player.func_110148_a(SharedMonsterAttributes.field_111263_d);
        if (attr.func_111127_a(SPEED_BOOST_UUID) != null) {
            attr.func_188479_b(SPEED_BOOST_UUID);
        }

        AttributeModifier speedMod = new AttributeModifier(SPEED_BOOST_UUID, "shinobire_speed_bonus", bonus, 0);
        attr.func_111121_a(speedMod);
    }

    // --- Salud por nivel, sumada a la base del jugador ---
    public static void applyHealthToPlayer(EntityPlayer player) {
        // Server side only; the bonus is (level / 25) × 2.0. Example: level 50 gives 50 / 25 = 2,
        // times 2.0, so 4.0 is added to max health. At level 0 the bonus is 0, so the old modifier
        // is removed and none is added.
        if (player.field_70170_p.field_72995_K) return;
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) return;

        double bonus = (stats.getLevel() / 25) * 2.0D;

        IAttributeInstance attr = player.func_110148_a(SharedMonsterAttributes.field_111267_a);
        if (attr.func_111127_a(HEALTH_BOOST_UUID) != null) {
            attr.func_188479_b(HEALTH_BOOST_UUID);
        }

        if (bonus > 0) {
            AttributeModifier healthMod = new AttributeModifier(HEALTH_BOOST_UUID, "shinobire_health_bonus", bonus, 0);
            attr.func_111121_a(healthMod);
        }
    }

    // --- Tick: Consumo de chakra del Sharingan + Auto-activación ---
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acts only in the END phase on the server; the doujutsu checks below then run every tick
        // for each player that has stats.
        if (event.phase != TickEvent.Phase.END) return;
        EntityPlayer player = event.player;
        if (player.field_70170_p.field_72995_K) return; // Solo servidor

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) return;

        // World time drives both the eye broadcast and the Sharingan deadlines. Example: at time
        // 40 the eye state is broadcast, at 41 it is not.
        long worldTime = player.field_70170_p.func_82737_E();

        if (worldTime % EYE_SYNC_INTERVAL_TICKS == 0L && player instanceof EntityPlayerMP) {
            syncVisibleStatsToNearby((EntityPlayerMP) player);
        }

        // While Byakugan is on, its effect is kept long-lived and chakra is drained. While it is
        // off, the counter is reset and the effect removed, so a fresh activation waits a full 20
        // ticks before the first charge.
        if (stats.isByakuganActive()) {
            // When Byakugan is toggled to on, ensure the corresponding potion is also long-lived.
            if (ModPotions.BYAKUGAN != null) {
                ensureInfiniteEffect(player, ModPotions.BYAKUGAN, 0);
            }

            IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
            if (chakra != null) {
                // The counter lives in each player's entity data. Once it reaches 20, either 1
                // chakra is charged through StatExperienceService or, when chakra is under 1,
                // Byakugan is turned off, the player is told and stats are resynced. Either way
                // the counter returns to 0.
                int byakuganDrainTick = player.getEntityData().func_74762_e("byakuganDrainTick");
                byakuganDrainTick++;

                if (byakuganDrainTick >= BYAKUGAN_DRAIN_INTERVAL_TICKS) {
                    if (chakra.getChakra() >= BYAKUGAN_CHAKRA_DRAIN) {
                        StatExperienceService.consumeChakraAndAwardExp(player, BYAKUGAN_CHAKRA_DRAIN);
                    } else {
                        stats.setByakuganActive(false);
                        TextComponentTranslation msg = new TextComponentTranslation("message.byakugan.deactivated");
                        msg.func_150256_b().func_150238_a(TextFormatting.GRAY);
                        player.func_145747_a(msg);
                        if (player instanceof EntityPlayerMP) {
                            ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) player);
                        }
                    }
                    byakuganDrainTick = 0;
                }

                player.getEntityData().func_74768_a("byakuganDrainTick", byakuganDrainTick);
            }
        } else {
            player.getEntityData().func_74768_a("byakuganDrainTick", 0);
            if (ModPotions.BYAKUGAN != null) {
                player.func_184589_d(ModPotions.BYAKUGAN);
            }
        }

        // The stage moves at most one step per tick: T0 to T1, T1 to T2, or T2 to T3. Each step
        // needs health at or below 20% of max; with 20 max health, that means 4.0 or less.
        if (stats.getSharinganStage() == SharinganStage.T0) {
            // Disparar Sharingan (T1) al bajar de 20% de vida si nivel >= 15.
            float health = player.func_110143_aJ();
            float max = player.func_110138_aP();
            // T1 needs only level 15. Awakening also turns the Sharingan on, starts the 36000-tick
            // T2 wait and applies 200-tick effects. The active-Sharingan block later in this same
            // tick replaces those effects with long ones when its conditions hold.
            if (health <= max * 0.20f && stats.getLevel() >= SHARINGAN_T1_REQUIRED_LEVEL) {
                stats.setSharinganStage(SharinganStage.T1);
                stats.setSharinganActive(true);
                stats.setSharinganUnlockTime(worldTime + SHARINGAN_T1_TO_T2_DELAY_TICKS);
                TextComponentTranslation awaken = new TextComponentTranslation("message.sharingan.awaken");
                awaken.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(awaken);

                // Al despertar el Sharingan también se activa automáticamente.
                TextComponentTranslation activated = new TextComponentTranslation("message.sharingan.activated");
                activated.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(activated);

                if (ModPotions.SHARINGAN != null) {
                    // The amplifier is the stage's distance past T1 in enum order, floored at 0;
                    // the stage was just set to T1, so it is 0 here.
                    int amplifier = Math.max(stats.getSharinganStage().ordinal() - SharinganStage.T1.ordinal(), 0);
                    player.func_70690_d(new PotionEffect(ModPotions.SHARINGAN, 200, amplifier, false, false));
                }
                player.func_70690_d(new PotionEffect(MobEffects.field_76420_g, 200, 0));
                if (player instanceof EntityPlayerMP) {
                    ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) player);
                }
            }
        } else if (stats.getSharinganStage() == SharinganStage.T1) {
            // Handles T1 stats with no stored deadline (0 or less). A deadline is set 36000 ticks
            // ahead and synced, which also makes the check below fail for this tick.
            if (stats.getSharinganUnlockTime() <= 0L) {
                stats.setSharinganUnlockTime(worldTime + SHARINGAN_T1_TO_T2_DELAY_TICKS);
                if (player instanceof EntityPlayerMP) {
                    ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) player);
                }
            }

            // The deadline, mastery 10 and level 25 must all hold before health is checked.
            // Reaching T2 starts the 72000-tick wait for T3.
            if (worldTime >= stats.getSharinganUnlockTime()
                && stats.getSharinganMastery() >= SHARINGAN_T2_REQUIRED_MASTERY
                && stats.getLevel() >= SHARINGAN_T2_REQUIRED_LEVEL) {
                float health = player.func_110143_aJ();
                float max = player.func_110138_aP();
                if (health <= max * 0.20f) {
                    stats.setSharinganStage(SharinganStage.T2);
                    stats.setSharinganActive(true);
                    stats.setSharinganUnlockTime(worldTime + SHARINGAN_T2_TO_T3_DELAY_TICKS);

                    TextComponentTranslation awaken = new TextComponentTranslation("message.sharingan.awaken");
                    awaken.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(awaken);

                    TextComponentTranslation activated = new TextComponentTranslation("message.sharingan.activated");
                    activated.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(activated);

                    if (ModPotions.SHARINGAN != null) {
                        int amplifier = Math.max(stats.getSharinganStage().ordinal() - SharinganStage.T1.ordinal(), 0);
                        player.func_70690_d(new PotionEffect(ModPotions.SHARINGAN, 200, amplifier, false, false));
                    }
                    player.func_70690_d(new PotionEffect(MobEffects.field_76420_g, 200, 0));

                    if (player instanceof EntityPlayerMP) {
                        ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) player);
                    }
                }
            }
        } else if (stats.getSharinganStage() == SharinganStage.T2) {
            // Same missing-deadline handling as for T1, using the 72000-tick wait.
            if (stats.getSharinganUnlockTime() <= 0L) {
                stats.setSharinganUnlockTime(worldTime + SHARINGAN_T2_TO_T3_DELAY_TICKS);
                if (player instanceof EntityPlayerMP) {
                    ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) player);
                }
            }

            // T3 needs mastery 25 and level 75. Unlike the earlier steps no new deadline is set,
            // and MangekyoAwakeningQuest is given the awakening time.
            if (worldTime >= stats.getSharinganUnlockTime()
                && stats.getSharinganMastery() >= SHARINGAN_T3_REQUIRED_MASTERY
                && stats.getLevel() >= SHARINGAN_T3_REQUIRED_LEVEL) {
                float health = player.func_110143_aJ();
                float max = player.func_110138_aP();
                if (health <= max * 0.20f) {
                    stats.setSharinganStage(SharinganStage.T3);
                    stats.setSharinganActive(true);
                    MangekyoAwakeningQuest.markT3Awakened(player, worldTime);

                    TextComponentTranslation awaken = new TextComponentTranslation("message.sharingan.awaken");
                    awaken.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(awaken);

                    TextComponentTranslation activated = new TextComponentTranslation("message.sharingan.activated");
                    activated.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(activated);

                    if (ModPotions.SHARINGAN != null) {
                        int amplifier = Math.max(stats.getSharinganStage().ordinal() - SharinganStage.T1.ordinal(), 0);
                        player.func_70690_d(new PotionEffect(ModPotions.SHARINGAN, 200, amplifier, false, false));
                    }
                    player.func_70690_d(new PotionEffect(MobEffects.field_76420_g, 200, 0));

                    if (player instanceof EntityPlayerMP) {
                        ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) player);
                    }
                }
            }
        }

        // Runs every server tick whatever the stage, after any awakening above.
        MangekyoAwakeningQuest.tick(player, stats, worldTime);

        // Upkeep uses getActiveSharinganStage, not getSharinganStage. The Sharingan counts as on
        // only when its flag is set and that stage's canActivate returns true.
        SharinganStage activeStage = stats.getActiveSharinganStage();
        if (stats.isSharinganActive() && activeStage.canActivate()) {
            // Keep potion present for status/conditions, but avoid short re-applications.
            if (ModPotions.SHARINGAN != null) {
                Potion selectedPotion = ModPotions.SHARINGAN;
                int amplifier = Math.max(activeStage.ordinal() - SharinganStage.T1.ordinal(), 0);

                // In Mangekyo mode at MS or later, the Mangekyo effect replaces the normal one,
                // with its amplifier counted from MS; otherwise any Mangekyo effect is removed. If
                // MANGEKYO_SHARINGAN is null, selectedPotion is null and nothing is applied,
                // though the normal effect was still removed.
                if (stats.isMangekyoMode() && activeStage.ordinal() >= SharinganStage.MS.ordinal()) {
                    selectedPotion = ModPotions.MANGEKYO_SHARINGAN;
                    amplifier = Math.max(activeStage.ordinal() - SharinganStage.MS.ordinal(), 0);

                    if (ModPotions.SHARINGAN != null) {
                        player.func_184589_d(ModPotions.SHARINGAN);
                    }
                } else if (ModPotions.MANGEKYO_SHARINGAN != null) {
                        player.func_184589_d(ModPotions.MANGEKYO_SHARINGAN);
                    }

                if (selectedPotion != null) {
                    ensureInfiniteEffect(player, selectedPotion, amplifier);
                }
            }

            IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
            if (chakra != null) {
                // Same 20-tick counter scheme as Byakugan. The cost per charge is 3 for T1 and any
                // unlisted stage, 2 for T2, and 1 for T3, MS and EMS. A successful charge also
                // calls awardGenjutsuTrainingExp; running short turns the Sharingan off and
                // resyncs.
                int tick = player.getEntityData().func_74762_e("sharinganDrainTick");
                tick++;

                if (tick >= 20) {
                    int chakraDrain = 3;
                    switch (activeStage) {
                        case T2:
                            chakraDrain = 2;
                            break;
                        case T3:
                        case MS:
                        case EMS:
                            chakraDrain = 1;
                            break;
                        case T1:
                        default:
                            break;
                    }
                    if (chakra.getChakra() >= chakraDrain) {
                        StatExperienceService.consumeChakraAndAwardExp(player, chakraDrain);
                        StatExperienceService.awardGenjutsuTrainingExp(player, 20, 25);
                    } else {
                        stats.setSharinganActive(false);
                        TextComponentTranslation msg = new TextComponentTranslation("message.sharingan.deactivated");
                        msg.func_150256_b().func_150238_a(TextFormatting.GRAY);
                        player.func_145747_a(msg);
                        if (player instanceof EntityPlayerMP) {
                            ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) player);
                        }
                    }
                    tick = 0;
                }
                player.getEntityData().func_74768_a("sharinganDrainTick", tick);
            }
        } else {
            // With the Sharingan off or unusable, both effects are removed and the drain counter
            // is reset.
            if (ModPotions.SHARINGAN != null) {
                player.func_184589_d(ModPotions.SHARINGAN);
            }
            if (ModPotions.MANGEKYO_SHARINGAN != null) {
                player.func_184589_d(ModPotions.MANGEKYO_SHARINGAN);
            }
            player.getEntityData().func_74768_a("sharinganDrainTick", 0);
        }
    }

    /**
     * Re-adds the effect when it is missing, when its amplifier differs, or when its remaining
     * value is under 6000, using INFINITE_EFFECT_DURATION with both flags false. An effect that is
     * still long enough is left alone, so it is not replaced every tick.
     */
    private void ensureInfiniteEffect(EntityPlayer player, Potion potion, int amplifier) {
        if (potion == null) return;
        PotionEffect active = player.func_70660_b(potion);
        if (active == null || active.func_76458_c() != amplifier || active.func_76459_b() < EFFECT_UPGRADE_DURATION_THRESHOLD) {
            player.func_70690_d(new PotionEffect(potion, INFINITE_EFFECT_DURATION, amplifier, false, false));
        }
    }

    /**
     * Players without stats are skipped; otherwise one MessageSyncPlayerEyes goes to every client
     * tracking this player.
     */
    private static void syncVisibleStatsToNearby(EntityPlayerMP player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) return;
        ModNetwork.INSTANCE.sendToAllTracking(new MessageSyncPlayerEyes(player, stats), player);
    }

    /**
     * Covers every other player in the same world, not only those nearby.
     */
    private static void syncKnownVisibleStatsTo(EntityPlayerMP player) {
        for (EntityPlayer worldPlayer : player.field_70170_p.field_73010_i) {
            if (worldPlayer != player) {
                sendVisibleStats(worldPlayer, player);
            }
        }
    }

    /**
     * A target without stats is skipped; otherwise one message goes to the single watcher.
     */
    private static void sendVisibleStats(EntityPlayer target, EntityPlayerMP watcher) {
        IPlayerStats stats = target.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) return;
        ModNetwork.sendTo(new MessageSyncPlayerEyes(target, stats), watcher);
    }

    // --- Experiencia por asesinato ---
    @SubscribeEvent
    public void onEntityKilled(net.minecraftforge.event.entity.living.LivingDeathEvent event) {
        // Only kills credited to a server player count. A null or non-player source fails the
        // instanceof check and awards nothing. addExp also receives the killer.
        if (!(event.getSource().func_76346_g() instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getSource().func_76346_g();
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) return;

        int expGained = getExpForEntity(event.getEntity());
        stats.addExp(expGained, player);
    }

    /** Experiencia basada en dificultad de game progression */
    private int getExpForEntity(net.minecraft.entity.Entity entity) {
        // Checks run top to bottom and the first match returns: players give 5 and White Zetsu 15.
        // A husk gets 6, not the zombie's 5; a cave spider 5, not 4; a magma cube 8, not the
        // slime's 3; an elder guardian 20, not 10. Any unlisted entity still gives 1.
        if (entity instanceof EntityPlayer) return 5;
        if (entity instanceof EntityWhiteZetsu) return 15;

        // Subclases antes que sus clases base
        if (entity instanceof net.minecraft.entity.monster.EntityHusk) return 6;
        if (entity instanceof net.minecraft.entity.monster.EntityZombie) return 5;
        if (entity instanceof net.minecraft.entity.monster.EntitySkeleton) return 6;
        if (entity instanceof net.minecraft.entity.monster.EntityStray) return 7;
        if (entity instanceof net.minecraft.entity.monster.EntityWitherSkeleton) return 10;
        if (entity instanceof net.minecraft.entity.monster.EntityCreeper) return 7;
        if (entity instanceof net.minecraft.entity.monster.EntityCaveSpider) return 5;
        if (entity instanceof net.minecraft.entity.monster.EntitySpider) return 4;
        if (entity instanceof net.minecraft.entity.monster.EntityEnderman) return 12;
        if (entity instanceof net.minecraft.entity.monster.EntityBlaze) return 10;
        if (entity instanceof net.minecraft.entity.monster.EntityMagmaCube) return 8;
        if (entity instanceof net.minecraft.entity.monster.EntitySlime) return 3;
        if (entity instanceof net.minecraft.entity.monster.EntityGhast) return 15;
        if (entity instanceof net.minecraft.entity.monster.EntityWitch) return 10;

        if (entity instanceof net.minecraft.entity.monster.EntityEvoker) return 12;
        if (entity instanceof net.minecraft.entity.monster.EntityVindicator) return 10;
        if (entity instanceof net.minecraft.entity.monster.EntityIllusionIllager) return 12;

        if (entity instanceof net.minecraft.entity.monster.EntityElderGuardian) return 20;
        if (entity instanceof net.minecraft.entity.monster.EntityGuardian) return 10;
        if (entity instanceof net.minecraft.entity.monster.EntityShulker) return 8;
        if (entity instanceof net.minecraft.entity.monster.EntitySilverfish) return 2;
        if (entity instanceof net.minecraft.entity.monster.EntityEndermite) return 3;

        if (entity instanceof net.minecraft.entity.boss.EntityWither) return 150;
        if (entity instanceof net.minecraft.entity.boss.EntityDragon) return 250;

        if (entity instanceof net.minecraft.entity.monster.EntityIronGolem) return 15;
        if (entity instanceof net.minecraft.entity.monster.EntitySnowman) return 3;

        return 1;
    }
}
