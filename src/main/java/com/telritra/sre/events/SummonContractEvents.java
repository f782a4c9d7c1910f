/*
 * Drives three summon-beast contract trials and occasional quest-NPC spawns from Forge event
 * hooks. Interacting with an EntityGamabunta, EntityManda or EntityKatsuyu goes to a per-beast
 * handler. That handler gates on an earlier quest flag and reads the player's SummonBeast from the
 * stats capability. It then starts, reports on or signs a trial according to an integer stage kept
 * in the player's entity NBT. Live progress sits in three static maps keyed by player UUID; the
 * hurt and death hooks feed them, and the world-tick hook advances, fails or completes the trials,
 * dropping an entry once the matching NBT stage is no longer STAGE_ACTIVE. Signing stores the
 * beast in the capability, sends MessageSyncStats to the player and clears the trial.
 */
package com.telritra.sre.events;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.entities.npc.EntityGamabunta;
import com.telritra.sre.entities.npc.EntityHealer;
import com.telritra.sre.entities.npc.EntityKatsuyu;
import com.telritra.sre.entities.npc.EntityManda;
import com.telritra.sre.entities.npc.EntityOrochimaruApprentice;
import com.telritra.sre.entities.npc.EntityQuestSpider;
import com.telritra.sre.entities.npc.EntityToadHermit;
import com.telritra.sre.entities.npc.SummonBeast;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.block.BlockFlower;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.monster.EntityCaveSpider;
import net.minecraft.entity.monster.EntitySlime;
import net.minecraft.entity.monster.EntityWitch;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Biomes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber
public class SummonContractEvents {

    /**
     * Keys into the player's entity NBT. A stage key holds one of the STAGE_ values. A warnings
     * key counts refusals given before the prerequisite quest is done. A spawned flag is set true
     * by prepareSummonBeast and false once the contract is signed.
     */
    private static final String GAMABUNTA_STAGE = "summonGamabuntaStage";
    private static final String MANDA_STAGE = "summonMandaStage";
    private static final String KATSUYU_STAGE = "summonKatsuyuStage";
    private static final String GAMABUNTA_WARNINGS = "summonGamabuntaWarnings";
    private static final String MANDA_WARNINGS = "summonMandaWarnings";
    private static final String KATSUYU_WARNINGS = "summonKatsuyuWarnings";
    private static final String GAMABUNTA_SPAWNED = "summonGamabuntaSpawned";
    private static final String MANDA_SPAWNED = "summonMandaSpawned";
    private static final String KATSUYU_SPAWNED = "summonKatsuyuSpawned";
    /**
     * Trial mobs get the owning player's UUID under these keys, so death handling and cleanup can
     * match a mob to one trial when several players run trials at once.
     */
    private static final String MANDA_SPIDER_OWNER_TAG = "sreMandaTrialOwner";
    private static final String KATSUYU_SLIME_OWNER_TAG = "sreKatsuyuTrialOwner";
    /**
     * Stages run READY, ACTIVE, COMPLETE, CONTRACT, and a failed trial goes back to READY. The
     * interaction handlers treat any value at or below READY as ready, and anything above COMPLETE
     * the same as CONTRACT.
     */
    private static final int STAGE_READY = 0;
    private static final int STAGE_ACTIVE = 1;
    private static final int STAGE_COMPLETE = 2;
    private static final int STAGE_CONTRACT = 3;

    /**
     * Damage is counted toward 50 and capped there. The limit is 600 ticks; at 20 ticks per second
     * that is 30 seconds, which is why the start message shows GAMABUNTA_TIME_LIMIT / 20.
     */
    private static final int GAMABUNTA_REQUIRED_DAMAGE = 50;
    private static final int GAMABUNTA_TIME_LIMIT = 20 * 30;
    /**
     * Waves of 3, 6 and 9 cave spiders, 18 in total, with gaps of 200 and 300 ticks (10 and 15
     * seconds) before waves two and three.
     */
    private static final int MANDA_WAVE_ONE = 3;
    private static final int MANDA_WAVE_TWO = 6;
    private static final int MANDA_WAVE_THREE = 9;
    private static final int MANDA_SECOND_WAVE_DELAY = 20 * 10;
    private static final int MANDA_THIRD_WAVE_DELAY = 20 * 15;
    /**
     * Kept squared (400.0) because it is compared with a squared distance, so it means 20 blocks.
     */
    private static final double MANDA_FAIL_DISTANCE_SQ = 20.0D * 20.0D;

    /**
     * Per-player Gamabunta progress: ticks left on the countdown and damage dealt so far, both
     * reset by creating a new instance.
     */
    private static final class GamabuntaTrial {
        private int ticksRemaining = GAMABUNTA_TIME_LIMIT;
        private float damageDealt = 0.0F;
    }

    /**
     * Per-player Manda progress. wave counts waves already spawned (1 to 3 once started) and
     * spidersRemaining counts unkilled spiders of the current wave. pendingNextWave is true while
     * the delay before the next wave runs down. center is where spiders spawn and where the
     * distance rule is measured from.
     */
    private static final class MandaTrial {
        private int ticksUntilNextWave = 0;
        private int wave = 0;
        private int spidersRemaining = 0;
        private boolean pendingNextWave = false;
        private BlockPos center;
    }

    /**
     * Holds the UUID of the single slime spawned for a Katsuyu trial, so the tick updater can look
     * it up again.
     */
    private static final class KatsuyuTrial {
        private java.util.UUID slimeId;
    }

    /**
     * Kept in memory only and keyed by player UUID, so a player has at most one trial per beast;
     * unlike the NBT stage, this code writes them nowhere. The event hooks read and change them
     * with no locking.
     */
    private static final Map<UUID, GamabuntaTrial> GAMABUNTA_TRIALS = new HashMap<>();
    private static final Map<UUID, MandaTrial> MANDA_TRIALS = new HashMap<>();
    private static final Map<UUID, KatsuyuTrial> KATSUYU_TRIALS = new HashMap<>();

    /**
     * Credits kills only when the damage source's func_76346_g is a player. Slime kills feed the
     * toad quest, witch kills feed the apprentice quest, and cave spider kills go to the Manda
     * trial.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getSource() == null) return;
        if (!(event.getSource().func_76346_g() instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) event.getSource().func_76346_g();
        World world = player.field_70170_p;
        // Returns on the world flag before touching NBT; handleMandaSpiderDeath checks the same
        // flag before casting to WorldServer.
        if (world.field_72995_K) return;

        NBTTagCompound data = player.getEntityData();
        // Slime kills count only while toadQuestStage is 1, and the method returns for any slime,
        // so a slime never reaches the later branches.
        if (event.getEntity() instanceof EntitySlime) {
            if (data.func_74762_e("toadQuestStage") == 1) {
                int kills = data.func_74762_e("toadQuestSlimeKills") + 1;
                data.func_74768_a("toadQuestSlimeKills", kills);
            }
            return;
        }

        if (event.getEntity() instanceof EntityWitch) {
            // Example: with 2 witches remaining, a kill stores 1 and reports 1 remaining. The next
            // kill stores 0, sets orochiQuestWitchesCleared and sends the cleared message. Because
            // the guard requires more than zero, the clamp at zero does not change the result.
            if (data.func_74762_e("orochiQuestStage") == 3 && data.func_74762_e("orochiQuestWitchesRemaining") > 0) {
                int remaining = data.func_74762_e("orochiQuestWitchesRemaining") - 1;
                if (remaining < 0) remaining = 0;
                data.func_74768_a("orochiQuestWitchesRemaining", remaining);
                if (remaining <= 0) {
                    data.func_74757_a("orochiQuestWitchesCleared", true);
                    player.func_145747_a(new TextComponentTranslation("message.orochi_apprentice.witches_cleared"));
                } else {
                    player.func_145747_a(new TextComponentTranslation("message.orochi_apprentice.witches_remaining", remaining));
                }
            }
            return;
        }

        // Any cave spider killed by a player is passed on; the called method ignores spiders
        // without the owner tag.
        if (event.getEntity() instanceof EntityCaveSpider) {
            handleMandaSpiderDeath((EntityCaveSpider) event.getEntity(), player);
        }
    }

    /**
     * Adds damage a player deals to an EntityGamabunta to that player's running trial. Hits are
     * ignored when no trial object exists or when the NBT stage is not ACTIVE.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntityLiving().field_70170_p.field_72995_K) return;
        if (!(event.getEntityLiving() instanceof EntityGamabunta)) return;
        if (!(event.getSource().func_76346_g() instanceof EntityPlayer)) return;

        EntityPlayer player = (EntityPlayer) event.getSource().func_76346_g();
        GamabuntaTrial trial = GAMABUNTA_TRIALS.get(player.func_110124_au());
        if (trial == null) return;
        if (player.getEntityData().func_74762_e(GAMABUNTA_STAGE) != STAGE_ACTIVE) return;

        // Example: 45 dealt plus an 8-point hit gives min(50, 53) = 50, which completes the trial;
        // the event is then canceled so the finishing hit itself does not apply.
        trial.damageDealt = Math.min(GAMABUNTA_REQUIRED_DAMAGE, trial.damageDealt + event.getAmount());
        if (trial.damageDealt >= GAMABUNTA_REQUIRED_DAMAGE) {
            completeGamabuntaTrial(player, (EntityGamabunta) event.getEntityLiving());
            event.setCanceled(true);
        }
    }

    /**
     * Handles right-clicks on the three beasts. Only the main hand is processed, because this
     * event fires once per hand and the handlers would otherwise run twice per click.
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteractSpecific event) {
        EntityPlayer player = event.getEntityPlayer();
        World world = player.field_70170_p;
        if (world.field_72995_K) return;
        if (event.getHand() != EnumHand.MAIN_HAND) return;

        boolean handled = false;
        if (event.getTarget() instanceof EntityGamabunta) {
            handled = handleGamabuntaInteraction(player, (EntityGamabunta) event.getTarget());
        } else if (event.getTarget() instanceof EntityManda) {
            handled = handleMandaInteraction(player, (EntityManda) event.getTarget());
        } else if (event.getTarget() instanceof EntityKatsuyu) {
            handled = handleKatsuyuInteraction(player, (EntityKatsuyu) event.getTarget());
        }

        // The three handlers return true on every path, so a click on any of the three beasts is
        // consumed and reported as SUCCESS.
        if (handled) {
            event.setCancellationResult(EnumActionResult.SUCCESS);
            event.setCanceled(true);
        }
    }

    /**
     * Runs at the END phase of each world's tick, skipping worlds where field_72995_K is set. The
     * trial updaters run every tick, while NPC spawn attempts run only when func_82737_E() is a
     * multiple of 200.
     */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.world.field_72995_K) return;

        World world = event.world;
        updateGamabuntaTrials(world);
        updateMandaTrials(world);
        updateKatsuyuTrials(world);

        // Example for the spawn rate: checks come every 200 ticks, and each spawner passes its
        // roll with chance 1/200. A player standing in a matching biome therefore sees about one
        // successful roll per 40,000 ticks, roughly 33 minutes at 20 ticks per second, before the
        // placement and uniqueness checks.
        if (world.func_82737_E() % 200 != 0) {
            return;
        }
        // Each entry of field_73010_i gets the quest-slime refresh and three independent spawn
        // attempts.
        for (EntityPlayer player : world.field_73010_i) {
            EntityToadHermit.refreshQuestSlimesForPlayer(player);
            attemptSpawnHermit(world, player);
            attemptSpawnApprentice(world, player);
            attemptSpawnHealer(world, player);
        }
    }

    /**
     * Tries to place an EntityToadHermit when the player stands in one of six listed biomes,
     * passes the 1-in-200 roll, and has no hermit inside their block's box grown by 64. The spot
     * comes from findSurfaceSpawn within 24 blocks.
     */
    private static void attemptSpawnHermit(World world, EntityPlayer player) {
        Biome biome = world.func_180494_b(player.func_180425_c());
        if (biome != Biomes.field_76789_p && biome != Biomes.field_76788_q
                && biome != Biomes.field_76780_h && biome != Biomes.field_150599_m
                && biome != Biomes.field_76769_d && biome != Biomes.field_76786_s) {
            return;
        }
        // nextFloat() returns values in [0, 1), so only values up to 0.005 continue, a 1/200
        // chance.
        if (world.field_73012_v.nextFloat() > (1.0F / 200.0F)) return;

        if (!world.func_72872_a(EntityToadHermit.class,
                new AxisAlignedBB(player.func_180425_c()).func_186662_g(64.0D)).isEmpty()) {
            return;
        }

        BlockPos pos = findSurfaceSpawn(world, player.func_180425_c(), world.field_73012_v, 24);
        if (pos == null) return;

        EntityToadHermit hermit = new EntityToadHermit(world);
        hermit.func_110163_bv();
        // Placed at the block's horizontal middle (x + 0.5, z + 0.5) with a random yaw in [0,
        // 360).
        hermit.func_70012_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D,
                world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        world.func_72838_d(hermit);
    }

    /**
     * Accepts either one of the five biomes in the inMountain list or a player below y = 40, then
     * uses the same roll and 64-block uniqueness check as the hermit.
     */
    private static void attemptSpawnApprentice(World world, EntityPlayer player) {
        BlockPos playerPos = player.func_180425_c();
        Biome biome = world.func_180494_b(playerPos);
        boolean inMountain = biome == Biomes.field_76770_e || biome == Biomes.field_150580_W
                || biome == Biomes.field_76783_v || biome == Biomes.field_185443_S
                || biome == Biomes.field_185434_af;
        // Example: a player at y = 39 in any biome qualifies, and the spot is then searched with
        // findCaveFloor downward from y = 39; at y = 40 only the biome list applies.
        boolean inCave = playerPos.func_177956_o() < 40;
        if (!inMountain && !inCave) return;
        if (world.field_73012_v.nextFloat() > (1.0F / 200.0F)) return;

        if (!world.func_72872_a(EntityOrochimaruApprentice.class,
                new AxisAlignedBB(playerPos).func_186662_g(64.0D)).isEmpty()) {
            return;
        }

        // inCave selects the downward cave-floor scan; otherwise the position from func_175672_r
        // is used. Both kinds of spot need the block below to pass func_175665_u.
        BlockPos pos = findCaveOrSurfaceSpawn(world, playerPos, world.field_73012_v, 24, inCave);
        if (pos == null) return;

        EntityOrochimaruApprentice apprentice = new EntityOrochimaruApprentice(world);
        apprentice.func_110163_bv();
        apprentice.func_70012_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D,
                world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        world.func_72838_d(apprentice);
    }

    /**
     * Healer spawns need one of two biomes. The two roll checks exclude each other, so either
     * biome rolls once at 1/200. For field_76772_c the chosen spot must also have six flowers
     * nearby; that check comes after the spot is found, so a failed flower check just skips this
     * attempt.
     */
    private static void attemptSpawnHealer(World world, EntityPlayer player) {
        Biome biome = world.func_180494_b(player.func_180425_c());
        if (biome != Biomes.field_185444_T && biome != Biomes.field_76772_c) return;
        if (biome == Biomes.field_76772_c && world.field_73012_v.nextFloat() > (1.0F / 200.0F)) return;
        if (biome == Biomes.field_185444_T && world.field_73012_v.nextFloat() > (1.0F / 200.0F)) return;

        if (!world.func_72872_a(EntityHealer.class,
                new AxisAlignedBB(player.func_180425_c()).func_186662_g(64.0D)).isEmpty()) {
            return;
        }

        // Searched within 16 blocks, smaller than the 24 used for the other NPCs.
        BlockPos pos = findSurfaceSpawn(world, player.func_180425_c(), world.field_73012_v, 16);
        if (pos == null) return;
        if (biome == Biomes.field_76772_c && !hasNearbyFlowers(world, pos)) return;

        EntityHealer healer = new EntityHealer(world);
        healer.func_110163_bv();
        healer.func_70012_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D,
                world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        world.func_72838_d(healer);
    }

    /**
     * Interaction flow shared by the three handlers. Refuse with escalating warnings until the
     * prerequisite quest flag is set. Refuse if the capability already holds a different beast.
     * Then act on the NBT stage. Every path returns true.
     */
    private static boolean handleGamabuntaInteraction(EntityPlayer player, EntityGamabunta gamabunta) {
        NBTTagCompound data = player.getEntityData();
        if (!data.func_74767_n("toadQuestComplete")) {
            issueWarning(player, gamabunta, GAMABUNTA_WARNINGS,
                    "message.summon_contract.gamabunta.warn1",
                    "message.summon_contract.gamabunta.warn2",
                    "message.summon_contract.gamabunta.warn3");
            return true;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // Without the capability the click is still consumed, with no message.
        if (stats == null) return true;
        SummonBeast current = stats.getSummonBeast();
        if (current != null && current != SummonBeast.GAMABUNTA) {
            player.func_145747_a(new TextComponentTranslation("message.summon_contract.different",
                    current.getDisplayName()));
            return true;
        }
        // The capability already naming this beast overrides the NBT stage. The stage is rewritten
        // to CONTRACT, which also restores a stage that prepareSummonBeast reset to READY, and
        // func_70106_y is called on the beast.
        if (current == SummonBeast.GAMABUNTA) {
            data.func_74768_a(GAMABUNTA_STAGE, STAGE_CONTRACT);
            player.func_145747_a(new TextComponentTranslation("message.summon_contract.already",
                    SummonBeast.GAMABUNTA.getDisplayName()));
            gamabunta.func_70106_y();
            return true;
        }

        int stage = data.func_74762_e(GAMABUNTA_STAGE);
        // Using <= means a missing or negative stage also starts a fresh trial.
        if (stage <= STAGE_READY) {
            startGamabuntaTrial(player, gamabunta);
            return true;
        }
        if (stage == STAGE_ACTIVE) {
            // If the stage is ACTIVE but the map has no trial, such as after the updater removed
            // it while the player could not be found, progress reads 0. Otherwise it is rounded,
            // so 37.6 dealt shows as 38 of 50.
            GamabuntaTrial trial = GAMABUNTA_TRIALS.get(player.func_110124_au());
            int dealt = trial != null ? Math.round(trial.damageDealt) : 0;
            player.func_145747_a(new TextComponentTranslation("message.summon_contract.gamabunta.progress",
                    dealt, GAMABUNTA_REQUIRED_DAMAGE));
            return true;
        }
        // COMPLETE means the trial was passed; this second click signs the contract.
        if (stage == STAGE_COMPLETE) {
            signSummonContract(player, SummonBeast.GAMABUNTA, gamabunta, GAMABUNTA_STAGE, GAMABUNTA_SPAWNED);
            return true;
        }

        // Any stage above COMPLETE is handled like an existing contract.
        player.func_145747_a(new TextComponentTranslation("message.summon_contract.already",
                SummonBeast.GAMABUNTA.getDisplayName()));
        gamabunta.func_70106_y();
        return true;
    }

    /**
     * Same flow as the Gamabunta handler, gated on orochiQuestComplete. An ACTIVE stage only
     * reports that the trial is running, since wave progress is not shown.
     */
    private static boolean handleMandaInteraction(EntityPlayer player, EntityManda manda) {
        NBTTagCompound data = player.getEntityData();
        if (!data.func_74767_n("orochiQuestComplete")) {
            issueWarning(player, manda, MANDA_WARNINGS,
                    "message.summon_contract.manda.warn1",
                    "message.summon_contract.manda.warn2",
                    "message.summon_contract.manda.warn3");
            return true;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) return true;
        SummonBeast current = stats.getSummonBeast();
        if (current != null && current != SummonBeast.MANDA) {
            player.func_145747_a(new TextComponentTranslation("message.summon_contract.different",
                    current.getDisplayName()));
            return true;
        }
        if (current == SummonBeast.MANDA) {
            data.func_74768_a(MANDA_STAGE, STAGE_CONTRACT);
            player.func_145747_a(new TextComponentTranslation("message.summon_contract.already",
                    SummonBeast.MANDA.getDisplayName()));
            manda.func_70106_y();
            return true;
        }

        int stage = data.func_74762_e(MANDA_STAGE);
        if (stage <= STAGE_READY) {
            startMandaTrial(player, manda);
            return true;
        }
        if (stage == STAGE_ACTIVE) {
            player.func_145747_a(new TextComponentTranslation("message.summon_contract.manda.in_progress"));
            return true;
        }
        if (stage == STAGE_COMPLETE) {
            signSummonContract(player, SummonBeast.MANDA, manda, MANDA_STAGE, MANDA_SPAWNED);
            return true;
        }

        player.func_145747_a(new TextComponentTranslation("message.summon_contract.already",
                SummonBeast.MANDA.getDisplayName()));
        manda.func_70106_y();
        return true;
    }

    /**
     * Same flow again, gated on healerQuestComplete, with a plain in-progress message for an
     * ACTIVE stage.
     */
    private static boolean handleKatsuyuInteraction(EntityPlayer player, EntityKatsuyu katsuyu) {
        NBTTagCompound data = player.getEntityData();
        if (!data.func_74767_n("healerQuestComplete")) {
            issueWarning(player, katsuyu, KATSUYU_WARNINGS,
                    "message.summon_contract.katsuyu.warn1",
                    "message.summon_contract.katsuyu.warn2",
                    "message.summon_contract.katsuyu.warn3");
            return true;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) return true;
        SummonBeast current = stats.getSummonBeast();
        if (current != null && current != SummonBeast.KATSUYU) {
            player.func_145747_a(new TextComponentTranslation("message.summon_contract.different",
                    current.getDisplayName()));
            return true;
        }
        if (current == SummonBeast.KATSUYU) {
            data.func_74768_a(KATSUYU_STAGE, STAGE_CONTRACT);
            player.func_145747_a(new TextComponentTranslation("message.summon_contract.already",
                    SummonBeast.KATSUYU.getDisplayName()));
            katsuyu.func_70106_y();
            return true;
        }

        int stage = data.func_74762_e(KATSUYU_STAGE);
        if (stage <= STAGE_READY) {
            startKatsuyuTrial(player, katsuyu);
            return true;
        }
        if (stage == STAGE_ACTIVE) {
            player.func_145747_a(new TextComponentTranslation("message.summon_contract.katsuyu.in_progress"));
            return true;
        }
        if (stage == STAGE_COMPLETE) {
            signSummonContract(player, SummonBeast.KATSUYU, katsuyu, KATSUYU_STAGE, KATSUYU_SPAWNED);
            return true;
        }

        player.func_145747_a(new TextComponentTranslation("message.summon_contract.already",
                SummonBeast.KATSUYU.getDisplayName()));
        katsuyu.func_70106_y();
        return true;
    }

    /**
     * Sets ACTIVE and clears the warning counter before storing a fresh trial. put replaces any
     * older entry for this player, restarting at 600 ticks and 0 damage.
     */
    private static void startGamabuntaTrial(EntityPlayer player, EntityGamabunta gamabunta) {
        NBTTagCompound data = player.getEntityData();
        data.func_74768_a(GAMABUNTA_STAGE, STAGE_ACTIVE);
        data.func_82580_o(GAMABUNTA_WARNINGS);
        GamabuntaTrial trial = new GamabuntaTrial();
        GAMABUNTA_TRIALS.put(player.func_110124_au(), trial);
        player.func_145747_a(new TextComponentTranslation("message.summon_contract.gamabunta.start", GAMABUNTA_REQUIRED_DAMAGE));
        player.func_145747_a(new TextComponentTranslation("message.summon_contract.gamabunta.limit",
                GAMABUNTA_TIME_LIMIT / 20));
        gamabunta.func_70606_j(gamabunta.func_110138_aP());
    }

    /**
     * Records COMPLETE and removes the entry, so later hits on the beast no longer count; the
     * contract is signed only on the next interaction.
     */
    private static void completeGamabuntaTrial(EntityPlayer player, EntityGamabunta gamabunta) {
        NBTTagCompound data = player.getEntityData();
        data.func_74768_a(GAMABUNTA_STAGE, STAGE_COMPLETE);
        GAMABUNTA_TRIALS.remove(player.func_110124_au());
        player.func_145747_a(new TextComponentTranslation("message.summon_contract.gamabunta.complete"));
        player.func_145747_a(new TextComponentTranslation("message.summon_contract.ready",
                SummonBeast.GAMABUNTA.getDisplayName()));
        gamabunta.func_70606_j(gamabunta.func_110138_aP());
    }

    /**
     * Convenience overload that also removes the map entry.
     */
    private static void failGamabuntaTrial(EntityPlayer player) {
        failGamabuntaTrial(player, true);
    }

    /**
     * The tick updater passes false and removes the entry through its iterator. Removing from the
     * HashMap directly while iterating its entrySet would throw ConcurrentModificationException on
     * the next step.
     */
    private static void failGamabuntaTrial(EntityPlayer player, boolean removeFromMap) {
        NBTTagCompound data = player.getEntityData();
        data.func_74768_a(GAMABUNTA_STAGE, STAGE_READY);
        if (removeFromMap) {
            GAMABUNTA_TRIALS.remove(player.func_110124_au());
        }
        player.func_145747_a(new TextComponentTranslation("message.summon_contract.gamabunta.fail"));
    }

    /**
     * The beast's position becomes the trial center for spawning and for the 20-block rule, and
     * the first wave of 3 spawns immediately.
     */
    private static void startMandaTrial(EntityPlayer player, EntityManda manda) {
        NBTTagCompound data = player.getEntityData();
        data.func_74768_a(MANDA_STAGE, STAGE_ACTIVE);
        data.func_82580_o(MANDA_WARNINGS);
        MandaTrial trial = new MandaTrial();
        trial.center = manda.func_180425_c();
        MANDA_TRIALS.put(player.func_110124_au(), trial);
        player.func_145747_a(new TextComponentTranslation("message.summon_contract.manda.start"));
        spawnMandaWave(player.field_70170_p, player, trial, MANDA_WAVE_ONE);
    }

    /**
     * Advances the wave counter, resets the kill count to the wave size and stops any pending
     * countdown, then spawns count tagged spiders around center. After the first call wave is 1;
     * after the third it is 3. A missing center falls back to the owner's position.
     */
    private static void spawnMandaWave(World world, EntityPlayer owner, MandaTrial trial, int count) {
        if (world.field_72995_K) return;
        if (trial.center == null) {
            trial.center = owner.func_180425_c();
        }
        trial.wave++;
        trial.spidersRemaining = count;
        trial.pendingNextWave = false;

        world.func_175726_f(trial.center);
        java.util.UUID ownerId = owner.func_110124_au();
        for (int i = 0; i < count; i++) {
            EntityCaveSpider spider = new EntityCaveSpider(world);
            spider.func_110163_bv();
            spider.getEntityData().func_186854_a(MANDA_SPIDER_OWNER_TAG, ownerId);
            // Spiders land on a ring 3 to 7 blocks from the middle of the center block, at the
            // center's y. Example: center (100, 64, 200), angle 0 and distance 5 give x = 105.5, z
            // = 200.5.
            double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
            double distance = 3.0D + (world.field_73012_v.nextDouble() * 4.0D);
            double x = trial.center.func_177958_n() + 0.5D + Math.cos(angle) * distance;
            double z = trial.center.func_177952_p() + 0.5D + Math.sin(angle) * distance;
            spider.func_70012_b(x, trial.center.func_177956_o(), z, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
            world.func_72838_d(spider);
        }
    }

    /**
     * Counts a tagged spider's death toward its owner's trial. Only a kill by the owner counts;
     * spiders killed by another player, or without a player source (which onLivingDeath filters
     * out), leave spidersRemaining unchanged.
     */
    private static void handleMandaSpiderDeath(EntityCaveSpider spider, EntityPlayer killer) {
        if (spider.field_70170_p.field_72995_K) return;
        NBTTagCompound tag = spider.getEntityData();
        if (!tag.func_186855_b(MANDA_SPIDER_OWNER_TAG)) return;
        java.util.UUID ownerId = tag.func_186857_a(MANDA_SPIDER_OWNER_TAG);
        MandaTrial trial = MANDA_TRIALS.get(ownerId);
        if (trial == null) return;
        WorldServer world = (WorldServer) spider.field_70170_p;
        EntityPlayerMP owner = world.func_73046_m().func_184103_al()
                .func_177451_a(ownerId);
        // If the owner is not found in the player list, the trial's map entry is dropped without
        // touching NBT.
        if (owner == null) {
            MANDA_TRIALS.remove(ownerId);
            return;
        }
        if (killer == null || !killer.func_110124_au().equals(ownerId)) return;
        // A stale entry whose NBT stage has moved on is dropped here as well.
        if (owner.getEntityData().func_74762_e(MANDA_STAGE) != STAGE_ACTIVE) {
            MANDA_TRIALS.remove(ownerId);
            return;
        }

        if (trial.spidersRemaining > 0) {
            trial.spidersRemaining = Math.max(0, trial.spidersRemaining - 1);
        }
        // Example: wave 1 spawns 3, and kills take spidersRemaining from 3 to 2 to 1 to 0. That
        // sets pendingNextWave with 200 ticks and sends the wave-two message. The pending flag
        // stops re-entry if more deaths arrive during the delay, and reaching 0 after wave 3
        // completes the trial.
        if (trial.spidersRemaining <= 0 && !trial.pendingNextWave) {
            if (trial.wave == 1) {
                trial.pendingNextWave = true;
                trial.ticksUntilNextWave = MANDA_SECOND_WAVE_DELAY;
                owner.func_145747_a(new TextComponentTranslation("message.summon_contract.manda.wave_two"));
            } else if (trial.wave == 2) {
                trial.pendingNextWave = true;
                trial.ticksUntilNextWave = MANDA_THIRD_WAVE_DELAY;
                owner.func_145747_a(new TextComponentTranslation("message.summon_contract.manda.wave_three"));
            } else if (trial.wave >= 3) {
                completeMandaTrial(owner, trial);
            }
        }
    }

    /**
     * Marks COMPLETE, removes the entry and clears leftover tagged spiders; as with Gamabunta,
     * signing waits for the next interaction.
     */
    private static void completeMandaTrial(EntityPlayer player, MandaTrial trial) {
        NBTTagCompound data = player.getEntityData();
        data.func_74768_a(MANDA_STAGE, STAGE_COMPLETE);
        MANDA_TRIALS.remove(player.func_110124_au());
        player.func_145747_a(new TextComponentTranslation("message.summon_contract.manda.complete"));
        player.func_145747_a(new TextComponentTranslation("message.summon_contract.ready",
                SummonBeast.MANDA.getDisplayName()));
        removeMandaSpiders(player.field_70170_p, trial, player.func_110124_au());
    }

    /**
     * Overload that also removes the map entry; distance selects the fail_distance message instead
     * of the plain fail message.
     */
    private static void failMandaTrial(EntityPlayer player, MandaTrial trial, boolean distance) {
        failMandaTrial(player, trial, distance, true);
    }

    /**
     * Resets to READY so the next interaction restarts from wave one, and clears the owner's
     * spiders. The tick updater passes removeFromMap false, for the same iterator reason as the
     * Gamabunta overload.
     */
    private static void failMandaTrial(EntityPlayer player, MandaTrial trial, boolean distance, boolean removeFromMap) {
        NBTTagCompound data = player.getEntityData();
        data.func_74768_a(MANDA_STAGE, STAGE_READY);
        if (removeFromMap) {
            MANDA_TRIALS.remove(player.func_110124_au());
        }
        player.func_145747_a(new TextComponentTranslation(distance
                ? "message.summon_contract.manda.fail_distance"
                : "message.summon_contract.manda.fail"));
        removeMandaSpiders(player.field_70170_p, trial, player.func_110124_au());
    }

    /**
     * Scans the trial center's box grown by 32 and removes only spiders whose owner tag equals
     * ownerId, so spiders from another player's trial nearby stay. Spiders that have wandered
     * outside that box are not found.
     */
    private static void removeMandaSpiders(World world, MandaTrial trial, java.util.UUID ownerId) {
        if (trial == null || trial.center == null) return;
        AxisAlignedBB area = new AxisAlignedBB(trial.center).func_186662_g(32.0D);
        java.util.List<EntityCaveSpider> spiders = world.func_72872_a(EntityCaveSpider.class, area);
        for (EntityCaveSpider spider : spiders) {
            NBTTagCompound data = spider.getEntityData();
            if (data.func_186855_b(MANDA_SPIDER_OWNER_TAG)
                    && ownerId.equals(data.func_186857_a(MANDA_SPIDER_OWNER_TAG))) {
                spider.func_70106_y();
            }
        }
    }

    /**
     * Spawns one slime 2 blocks along x and z from Katsuyu, tags it with the owner UUID and stores
     * its UUID in the trial. It is built from a compound with Size 1 passed to func_70037_a and
     * given 1.0F through func_70606_j; updateKatsuyuTrials decides pass or fail from this entity.
     */
    private static void startKatsuyuTrial(EntityPlayer player, EntityKatsuyu katsuyu) {
        NBTTagCompound data = player.getEntityData();
        data.func_74768_a(KATSUYU_STAGE, STAGE_ACTIVE);
        data.func_82580_o(KATSUYU_WARNINGS);
        KatsuyuTrial trial = new KatsuyuTrial();

        EntitySlime slime = new EntitySlime(player.field_70170_p);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("Size", 1);
        slime.func_70037_a(tag);
        slime.func_110163_bv();
        slime.func_94061_f(true);
        slime.func_70606_j(1.0F);
        slime.getEntityData().func_186854_a(KATSUYU_SLIME_OWNER_TAG, player.func_110124_au());
        slime.func_70012_b(katsuyu.field_70165_t + 2.0D, katsuyu.field_70163_u, katsuyu.field_70161_v + 2.0D,
                player.field_70170_p.field_73012_v.nextFloat() * 360.0F, 0.0F);
        player.field_70170_p.func_72838_d(slime);
        trial.slimeId = slime.func_110124_au();

        KATSUYU_TRIALS.put(player.func_110124_au(), trial);
        player.func_145747_a(new TextComponentTranslation("message.summon_contract.katsuyu.start"));
    }

    /**
     * Does not remove the map entry; updateKatsuyuTrials removes it through its iterator right
     * after this call.
     */
    private static void completeKatsuyuTrial(EntityPlayer player, KatsuyuTrial trial, EntitySlime slime) {
        NBTTagCompound data = player.getEntityData();
        data.func_74768_a(KATSUYU_STAGE, STAGE_COMPLETE);
        if (slime != null) {
            slime.func_70106_y();
        }
        player.func_145747_a(new TextComponentTranslation("message.summon_contract.katsuyu.complete"));
        player.func_145747_a(new TextComponentTranslation("message.summon_contract.ready",
                SummonBeast.KATSUYU.getDisplayName()));
    }

    /**
     * Overload that also removes the map entry.
     */
    private static void failKatsuyuTrial(EntityPlayer player, KatsuyuTrial trial) {
        failKatsuyuTrial(player, trial, true);
    }

    /**
     * Resets to READY and removes the trial slime if it can still be found. The updater passes
     * false and removes the entry through its iterator.
     */
    private static void failKatsuyuTrial(EntityPlayer player, KatsuyuTrial trial, boolean removeFromMap) {
        NBTTagCompound data = player.getEntityData();
        data.func_74768_a(KATSUYU_STAGE, STAGE_READY);
        if (removeFromMap) {
            KATSUYU_TRIALS.remove(player.func_110124_au());
        }
        EntitySlime slime = getTrialSlime(player.field_70170_p, trial);
        if (slime != null) {
            slime.func_70106_y();
        }
        player.func_145747_a(new TextComponentTranslation("message.summon_contract.katsuyu.fail"));
    }

    /**
     * Looks the slime up by UUID on a WorldServer. Returns null on any other world, when no id is
     * stored, or when the lookup does not yield an EntitySlime.
     */
    private static EntitySlime getTrialSlime(World world, KatsuyuTrial trial) {
        if (!(world instanceof WorldServer)) return null;
        if (trial == null || trial.slimeId == null) return null;
        Entity entity = ((WorldServer) world).func_175733_a(trial.slimeId);
        return (entity instanceof EntitySlime) ? (EntitySlime) entity : null;
    }

    /**
     * Counts down Gamabunta trials. Entries whose player is missing from the server's player list,
     * or whose stage is not ACTIVE, are dropped. Players in another world are skipped, so a trial
     * is counted only by the tick of its player's world.
     */
    private static void updateGamabuntaTrials(World world) {
        if (!(world instanceof WorldServer)) return;
        Iterator<Map.Entry<UUID, GamabuntaTrial>> iterator = GAMABUNTA_TRIALS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, GamabuntaTrial> entry = iterator.next();
            EntityPlayerMP player = ((WorldServer) world).func_73046_m().func_184103_al()
                    .func_177451_a(entry.getKey());
            if (player == null) {
                iterator.remove();
                continue;
            }
            if (player.field_70170_p != world) continue;
            if (player.getEntityData().func_74762_e(GAMABUNTA_STAGE) != STAGE_ACTIVE) {
                iterator.remove();
                continue;
            }

            GamabuntaTrial trial = entry.getValue();
            // Example: starting at 600, the 600th counted tick brings the value to 0, which fails
            // the trial and resets the stage to READY.
            trial.ticksRemaining--;
            if (trial.ticksRemaining <= 0) {
                failGamabuntaTrial(player, false);
                iterator.remove();
            }
        }
    }

    /**
     * Advances Manda trials for players in this world, dropping entries the same way as the
     * Gamabunta updater.
     */
    private static void updateMandaTrials(World world) {
        if (!(world instanceof WorldServer)) return;
        Iterator<Map.Entry<UUID, MandaTrial>> iterator = MANDA_TRIALS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, MandaTrial> entry = iterator.next();
            EntityPlayerMP player = ((WorldServer) world).func_73046_m().func_184103_al()
                    .func_177451_a(entry.getKey());
            if (player == null) {
                iterator.remove();
                continue;
            }
            if (player.field_70170_p != world) continue;
            if (player.getEntityData().func_74762_e(MANDA_STAGE) != STAGE_ACTIVE) {
                iterator.remove();
                continue;
            }

            MandaTrial trial = entry.getValue();
            if (trial.center == null) {
                trial.center = player.func_180425_c();
            }
            double distanceSq = player.func_70092_e(trial.center.func_177958_n() + 0.5D,
                    trial.center.func_177956_o(), trial.center.func_177952_p() + 0.5D);
            // Example: at 21 blocks the squared distance is 441, above 400, so the trial fails
            // with the distance message and its spiders are removed.
            if (distanceSq > MANDA_FAIL_DISTANCE_SQ) {
                failMandaTrial(player, trial, true, false);
                iterator.remove();
                continue;
            }

            // Counts down the delay, and at 0 the next wave spawns; spawnMandaWave clears
            // pendingNextWave, which stops this block. Wave 3 never sets the flag, because its
            // last kill completes the trial.
            if (trial.pendingNextWave) {
                trial.ticksUntilNextWave--;
                if (trial.ticksUntilNextWave <= 0) {
                    if (trial.wave == 1) {
                        spawnMandaWave(world, player, trial, MANDA_WAVE_TWO);
                    } else if (trial.wave == 2) {
                        spawnMandaWave(world, player, trial, MANDA_WAVE_THREE);
                    }
                }
            }
        }
    }

    /**
     * Checks Katsuyu trials. A slime that cannot be found, or that fails func_70089_S, fails the
     * trial.
     */
    private static void updateKatsuyuTrials(World world) {
        if (!(world instanceof WorldServer)) return;
        Iterator<Map.Entry<UUID, KatsuyuTrial>> iterator = KATSUYU_TRIALS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, KatsuyuTrial> entry = iterator.next();
            EntityPlayerMP player = ((WorldServer) world).func_73046_m().func_184103_al()
                    .func_177451_a(entry.getKey());
            if (player == null) {
                iterator.remove();
                continue;
            }
            if (player.field_70170_p != world) continue;
            if (player.getEntityData().func_74762_e(KATSUYU_STAGE) != STAGE_ACTIVE) {
                iterator.remove();
                continue;
            }
            KatsuyuTrial trial = entry.getValue();
            EntitySlime slime = getTrialSlime(world, trial);
            if (slime == null || !slime.func_70089_S()) {
                failKatsuyuTrial(player, trial, false);
                iterator.remove();
                continue;
            }
            // The trial passes once the wounded slime has been healed back to full health.
            if (slime.func_110143_aJ() >= slime.func_110138_aP() - 0.1F) {
                completeKatsuyuTrial(player, trial, slime);
                iterator.remove();
            }
        }
    }

    /**
     * Increments the stored warning count and shows the message for that count, repeating the last
     * one once they run out. Counts 1, 2 and 3 show messages 0, 1 and 2, and count 5 shows message
     * 2. From the third warning on, an EntityCreature beast gets func_70624_b with the player. The
     * counter is cleared when a trial starts or prepareSummonBeast runs.
     */
    private static void issueWarning(EntityPlayer player, EntityLiving entity, String warningKey, String... messages) {
        NBTTagCompound data = player.getEntityData();
        int warnings = data.func_74762_e(warningKey) + 1;
        data.func_74768_a(warningKey, warnings);
        if (messages != null && messages.length > 0) {
            int index = Math.min(messages.length, warnings) - 1;
            if (index >= 0 && index < messages.length) {
                player.func_145747_a(new TextComponentTranslation(messages[index]));
            }
        }
        if (warnings >= 3 && entity instanceof EntityCreature) {
            ((EntityCreature) entity).func_70624_b(player);
        }
    }

    /**
     * Places a beast at pos unless one of its class is within 8 blocks, so repeated calls do not
     * stack beasts. It then resets the player's stage for that beast to READY, sets its spawned
     * flag, clears warnings and discards any running trial along with its spiders or slime. A null
     * argument makes it do nothing.
     */
    public static void prepareSummonBeast(EntityPlayerMP player, SummonBeast beast, BlockPos pos) {
        if (player == null || beast == null || pos == null) return;
        World world = player.field_70170_p;
        world.func_175726_f(pos);
        if (!isBeastPresent(world, beast, pos)) {
            spawnSummonBeast(world, beast, pos);
        }

        NBTTagCompound data = player.getEntityData();
        data.func_74768_a(getStageKey(beast), STAGE_READY);
        data.func_74757_a(getSpawnFlag(beast), true);
        data.func_82580_o(getWarningKey(beast));
        clearTrial(player, beast);
    }

    /**
     * Builds the beast through its class's World constructor. A reflective failure is printed and
     * swallowed, so prepareSummonBeast still writes its NBT changes even without a beast.
     */
    private static void spawnSummonBeast(World world, SummonBeast beast, BlockPos pos) {
        try {
            EntityLiving entity = (EntityLiving) beast.getEntityClass().getConstructor(World.class).newInstance(world);
            entity.func_110163_bv();
            entity.func_70012_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D,
                    world.field_73012_v.nextFloat() * 360.0F, 0.0F);
            world.func_72838_d(entity);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    private static boolean isBeastPresent(World world, SummonBeast beast, BlockPos pos) {
        AxisAlignedBB area = new AxisAlignedBB(pos).func_186662_g(8.0D);
        return !world.func_72872_a(beast.getEntityClass(), area).isEmpty();
    }

    /**
     * Maps a beast to its NBT key. Any other enum constant falls back to the Gamabunta key, as it
     * also does in getWarningKey and getSpawnFlag.
     */
    private static String getStageKey(SummonBeast beast) {
        switch (beast) {
            case GAMABUNTA:
                return GAMABUNTA_STAGE;
            case MANDA:
                return MANDA_STAGE;
            case KATSUYU:
                return KATSUYU_STAGE;
            default:
                return GAMABUNTA_STAGE;
        }
    }

    private static String getWarningKey(SummonBeast beast) {
        switch (beast) {
            case GAMABUNTA:
                return GAMABUNTA_WARNINGS;
            case MANDA:
                return MANDA_WARNINGS;
            case KATSUYU:
                return KATSUYU_WARNINGS;
            default:
                return GAMABUNTA_WARNINGS;
        }
    }

    private static String getSpawnFlag(SummonBeast beast) {
        switch (beast) {
            case GAMABUNTA:
                return GAMABUNTA_SPAWNED;
            case MANDA:
                return MANDA_SPAWNED;
            case KATSUYU:
                return KATSUYU_SPAWNED;
            default:
                return GAMABUNTA_SPAWNED;
        }
    }

    /**
     * Removes the player's running trial for one beast. For Manda and Katsuyu it also removes the
     * spiders or slime tied to that trial, which needs the trial object, so the value returned by
     * the map removal is used.
     */
    private static void clearTrial(EntityPlayerMP player, SummonBeast beast) {
        java.util.UUID id = player.func_110124_au();
        switch (beast) {
            case GAMABUNTA:
                GAMABUNTA_TRIALS.remove(id);
                break;
            case MANDA: {
                MandaTrial trial = MANDA_TRIALS.remove(id);
                if (trial != null) {
                    removeMandaSpiders(player.field_70170_p, trial, id);
                }
                break;
            }
            case KATSUYU: {
                KatsuyuTrial trial = KATSUYU_TRIALS.remove(id);
                if (trial != null) {
                    EntitySlime slime = getTrialSlime(player.field_70170_p, trial);
                    if (slime != null) slime.func_70106_y();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Signs a contract once a trial is COMPLETE. It re-reads the capability and refuses if another
     * beast is held. If this beast is already held, it only reports and calls func_70106_y on the
     * entity. Otherwise the beast is stored before MessageSyncStats is built, so the synced stats
     * carry it. Then the stage becomes CONTRACT, the spawned flag false, and the trial is cleared.
     */
    private static void signSummonContract(EntityPlayer player, SummonBeast beast, EntityLiving entity,
                                           String stageKey, String spawnFlag) {
        // Requires an EntityPlayerMP because the sync message is sent to that player.
        if (!(player instanceof EntityPlayerMP)) return;
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) return;
        SummonBeast current = stats.getSummonBeast();
        if (current != null && current != beast) {
            player.func_145747_a(new TextComponentTranslation("message.summon_contract.different",
                    current.getDisplayName()));
            return;
        }
        if (current == beast) {
            player.func_145747_a(new TextComponentTranslation("message.summon_contract.already",
                    beast.getDisplayName()));
            if (entity != null) entity.func_70106_y();
            return;
        }

        stats.setSummonBeast(beast);
        ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) player);
        player.func_145747_a(new TextComponentTranslation("message.summon_contract.signed",
                beast.getDisplayName()));
        NBTTagCompound data = player.getEntityData();
        data.func_74768_a(stageKey, STAGE_CONTRACT);
        data.func_74757_a(spawnFlag, false);
        if (entity != null) entity.func_70106_y();
        clearTrial((EntityPlayerMP) player, beast);
    }

    /**
     * Tries up to 16 random columns within radius of center; nextInt(2r + 1) - r gives offsets
     * from -r to r, so radius 24 uses nextInt(49) - 24 for -24 to 24. A column is accepted when
     * the position from func_175672_r passes the func_175623_d or material check and the block
     * below passes func_175665_u. Returns null after 16 misses, and the callers then skip the
     * spawn.
     */
    private static BlockPos findSurfaceSpawn(World world, BlockPos center, Random rand, int radius) {
        for (int i = 0; i < 16; i++) {
            int x = center.func_177958_n() + rand.nextInt(radius * 2 + 1) - radius;
            int z = center.func_177952_p() + rand.nextInt(radius * 2 + 1) - radius;
            BlockPos top = world.func_175672_r(new BlockPos(x, center.func_177956_o(), z));
            if (world.func_175623_d(top) || !world.func_180495_p(top).func_185904_a().func_76224_d()) {
                BlockPos ground = top.func_177977_b();
                if (world.func_175665_u(ground)) {
                    return top;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same sampling as findSurfaceSpawn. The candidate comes from findCaveFloor when
     * preferCave is set and from func_175672_r otherwise, and only the block below it is checked.
     */
    private static BlockPos findCaveOrSurfaceSpawn(World world, BlockPos center, Random rand, int radius,
                                                   boolean preferCave) {
        for (int i = 0; i < 16; i++) {
            int x = center.func_177958_n() + rand.nextInt(radius * 2 + 1) - radius;
            int z = center.func_177952_p() + rand.nextInt(radius * 2 + 1) - radius;
            BlockPos base = new BlockPos(x, center.func_177956_o(), z);
            BlockPos pos = preferCave ? findCaveFloor(world, base)
                    : world.func_175672_r(base);
            if (pos != null && world.func_175665_u(pos.func_177977_b())) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Scans down from start's y to y = 11 and returns the position above the first block that
     * fails func_175623_d while the block above it passes. Example: from y = 30, if 30 and 29 pass
     * and 28 fails, it returns y = 29. Returns null when nothing qualifies above y = 10.
     */
    private static BlockPos findCaveFloor(World world, BlockPos start) {
        for (int y = start.func_177956_o(); y > 10; y--) {
            BlockPos pos = new BlockPos(start.func_177958_n(), y, start.func_177952_p());
            if (!world.func_175623_d(pos) && world.func_175623_d(pos.func_177984_a())) {
                return pos.func_177984_a();
            }
        }
        return null;
    }

    /**
     * Scans a 13 by 3 by 13 box, 507 positions, from one layer below pos to one above, and returns
     * true as soon as the sixth BlockFlower is counted.
     */
    private static boolean hasNearbyFlowers(World world, BlockPos pos) {
        BlockPos min = pos.func_177982_a(-6, -1, -6);
        BlockPos max = pos.func_177982_a(6, 1, 6);
        int flowers = 0;
        for (BlockPos p : BlockPos.func_177980_a(min, max)) {
            if (!world.func_175623_d(p) && world.func_180495_p(p).func_177230_c() instanceof BlockFlower) {
                flowers++;
                if (flowers >= 6) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Places an EntityQuestSpider at the middle of pos with a random yaw, owned by the player and
     * not following. It then sends a hint carrying the block coordinates.
     */
    public static void spawnQuestSpider(EntityPlayerMP player, BlockPos pos) {
        World world = player.field_70170_p;
        world.func_175726_f(pos);
        EntityQuestSpider spider = new EntityQuestSpider(world);
        spider.func_110163_bv();
        spider.func_70012_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D,
                world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        spider.setSummonOwner(player);
        spider.setFollowing(false);
        world.func_72838_d(spider);
        player.func_145747_a(new TextComponentTranslation("message.orochi_apprentice.spider_hint",
                pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()));
    }

    private SummonContractEvents() {
    }
}
