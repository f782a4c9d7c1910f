/*
 * Runs a per-player quest that takes a player from the T3 Sharingan stage to the Mangekyo stage,
 * keeping all progress in the player's "PlayerPersisted" NBT compound so it carries across server
 * ticks and reloads. tick is the entry point: it records when T3 began, hands over a letter once
 * time, level and mastery thresholds are met, and then drives an encounter at a remote meeting
 * point. readLetter picks and stores that point. The encounter runs as a numbered scene stage:
 * guards are fought while the leader harasses, then dialogue, then the leader leaves, then
 * awakening lines and the unlock. Each step reads the compound, changes it and writes it back.
 */
package com.telritra.sre.quest;

import com.telritra.sre.core.ModItems;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.entities.npc.EntityNukenin;
import com.telritra.sre.events.NpcMessageScheduler;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.MangekyoType;
import com.telritra.sre.stats.SharinganStage;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public final class MangekyoAwakeningQuest {
    /**
     * Ticks that must pass after the recorded T3 time before the letter is granted; 3600 ticks is
     * three minutes at 20 ticks per second.
     */
    private static final long REQUIRED_T3_AGE_TICKS = 3600L;
    private static final int REQUIRED_LEVEL = 150;
    private static final int REQUIRED_SHARINGAN_MASTERY = 60;
    /**
     * Meeting points are placed 800 to 800 + 1700 = 2500 blocks from the reader, as traced in
     * generateMeetingPoint.
     */
    private static final int MEETING_MIN_DISTANCE = 800;
    private static final int MEETING_DISTANCE_RANGE = 1700;
    /**
     * Squared radius, so the encounter spawns once the player is within 12 blocks of the target.
     */
    private static final int MEETING_TRIGGER_DISTANCE_SQ = 12 * 12;
    private static final int DIALOGUE_INTERVAL_TICKS = 80;
    private static final int LEADER_LEAVE_DELAY_TICKS = 60;
    private static final int LEADER_HARASS_INTERVAL_TICKS = 100;

    /**
     * Keys in the player's persisted compound; TAG_LEADER_ENTITY is the only one written on an
     * entity instead.
     */
    private static final String TAG_T3_TIME = "sre_mangekyo_t3_time";
    private static final String TAG_LETTER_GIVEN = "sre_mangekyo_letter_given";
    private static final String TAG_LETTER_READ = "sre_mangekyo_letter_read";
    private static final String TAG_TARGET_X = "sre_mangekyo_target_x";
    private static final String TAG_TARGET_Y = "sre_mangekyo_target_y";
    private static final String TAG_TARGET_Z = "sre_mangekyo_target_z";
    private static final String TAG_TARGET_DIM = "sre_mangekyo_target_dim";
    private static final String TAG_ENCOUNTER_SPAWNED = "sre_mangekyo_encounter_spawned";
    private static final String TAG_LEADER_UUID = "sre_mangekyo_leader_uuid";
    private static final String TAG_GUARD_1_UUID = "sre_mangekyo_guard_1_uuid";
    private static final String TAG_GUARD_2_UUID = "sre_mangekyo_guard_2_uuid";
    private static final String TAG_SCENE_STAGE = "sre_mangekyo_scene_stage";
    private static final String TAG_SCENE_TICK = "sre_mangekyo_scene_tick";
    private static final String TAG_SCENE_LINE = "sre_mangekyo_scene_line";
    private static final String TAG_COMPLETE = "sre_mangekyo_complete";
    private static final String TAG_LEADER_ENTITY = "sre_mangekyo_quest_leader";

    /**
     * Translation keys sent in order; index 7 is the only letter line that takes the X, Y, Z
     * arguments.
     */
    private static final String[] LETTER_LINES = new String[]{
        "message.mangekyo_letter.line1",
        "message.mangekyo_letter.line2",
        "message.mangekyo_letter.line3",
        "message.mangekyo_letter.line4",
        "message.mangekyo_letter.line5",
        "message.mangekyo_letter.line6",
        "message.mangekyo_letter.line7",
        "message.mangekyo_letter.line8",
        "message.mangekyo_letter.line9"
    };

    private static final String[] LEADER_LINES = new String[]{
        "message.mangekyo_quest.leader1",
        "message.mangekyo_quest.leader2",
        "message.mangekyo_quest.leader3",
        "message.mangekyo_quest.leader4",
        "message.mangekyo_quest.leader5",
        "message.mangekyo_quest.leader6",
        "message.mangekyo_quest.leader7",
        "message.mangekyo_quest.leader8",
        "message.mangekyo_quest.leader9"
    };

    private static final String[] AWAKENING_LINES = new String[]{
        "message.mangekyo_quest.awaken1",
        "message.mangekyo_quest.awaken2",
        "message.mangekyo_quest.awaken3",
        "message.mangekyo_quest.awaken4",
        "message.mangekyo_quest.awaken5",
        "message.mangekyo_quest.awaken6"
    };

    private MangekyoAwakeningQuest() {
    }

    /**
     * Overwrites any earlier T3 time, which restarts the REQUIRED_T3_AGE_TICKS wait for the
     * letter.
     */
    public static void markT3Awakened(EntityPlayer player, long worldTime) {
        NBTTagCompound persisted = getPersisted(player);
        persisted.func_74772_a(TAG_T3_TIME, worldTime);
        savePersisted(player, persisted);
    }

    /**
     * Order matters: MS-or-above and completed players exit first, then anything other than
     * exactly T3. The letter step runs before the encounter step in the same call.
     */
    public static void tick(EntityPlayer player, IPlayerStats stats, long worldTime) {
        if (!(player instanceof EntityPlayerMP) || stats == null) {
            return;
        }
        if (stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()) {
            return;
        }

        NBTTagCompound persisted = getPersisted(player);
        if (persisted.func_74767_n(TAG_COMPLETE)) {
            return;
        }
        if (stats.getSharinganStage() != SharinganStage.T3) {
            return;
        }

        // Players who reached T3 without markT3Awakened get the current time here, so their wait
        // starts on the first tick seen at T3.
        if (!persisted.func_74764_b(TAG_T3_TIME)) {
            persisted.func_74772_a(TAG_T3_TIME, worldTime);
            savePersisted(player, persisted);
        }

        grantLetterIfReady((EntityPlayerMP) player, stats, persisted, worldTime);
        handleEncounter((EntityPlayerMP) player, stats, persisted);
    }

    /**
     * Target priority is the letter's own tag, then the player's stored target, then a freshly
     * generated point. The result is written to both the item and the player, so reading again
     * returns the same point, and the dimension saved is the reader's current one.
     */
    public static BlockPos readLetter(EntityPlayer player, ItemStack stack) {
        NBTTagCompound persisted = getPersisted(player);
        // A stack with no tag gets a new compound, which is attached to the stack further down.
        NBTTagCompound itemTag = stack.func_77942_o() ? stack.func_77978_p() : new NBTTagCompound();

        BlockPos target;
        if (hasItemTarget(itemTag)) {
            target = new BlockPos(itemTag.func_74762_e("TargetX"), itemTag.func_74762_e("TargetY"), itemTag.func_74762_e("TargetZ"));
        } else if (hasPersistedTarget(persisted)) {
            target = getPersistedTarget(persisted);
        } else {
            target = generateMeetingPoint(player);
        }

        itemTag.func_74757_a("Read", true);
        itemTag.func_74768_a("TargetX", target.func_177958_n());
        itemTag.func_74768_a("TargetY", target.func_177956_o());
        itemTag.func_74768_a("TargetZ", target.func_177952_p());
        itemTag.func_74768_a("TargetDim", player.field_71093_bK);
        stack.func_77982_d(itemTag);

        persisted.func_74757_a(TAG_LETTER_READ, true);
        persisted.func_74768_a(TAG_TARGET_X, target.func_177958_n());
        persisted.func_74768_a(TAG_TARGET_Y, target.func_177956_o());
        persisted.func_74768_a(TAG_TARGET_Z, target.func_177952_p());
        persisted.func_74768_a(TAG_TARGET_DIM, player.field_71093_bK);
        savePersisted(player, persisted);
        return target;
    }

    /**
     * The item's Read flag is checked first; a null or untagged stack falls back to the player's
     * own flag.
     */
    public static boolean hasReadLetter(EntityPlayer player, ItemStack stack) {
        if (stack != null && stack.func_77942_o() && stack.func_77978_p().func_74767_n("Read")) {
            return true;
        }
        return getPersisted(player).func_74767_n(TAG_LETTER_READ);
    }

    /**
     * Builds all lines at once and hands them to NpcMessageScheduler to be shown with delays
     * between them; only line8 gets the target coordinates as format arguments.
     */
    public static void sendLetterText(EntityPlayer player, BlockPos target) {
        ITextComponent[] messages = new ITextComponent[LETTER_LINES.length];
        for (int i = 0; i < LETTER_LINES.length; i++) {
            String key = LETTER_LINES[i];
            if ("message.mangekyo_letter.line8".equals(key)) {
                messages[i] = createMessage(
                    TextFormatting.WHITE,
                    key,
                    target.func_177958_n(),
                    target.func_177956_o(),
                    target.func_177952_p()
                );
            } else {
                messages[i] = createMessage(TextFormatting.WHITE, key);
            }
        }
        NpcMessageScheduler.sendWithDelay(player, messages);
    }

    /**
     * Sends only the coordinate line, right away and without the scheduler.
     */
    public static void sendLetterCoordinates(EntityPlayer player, BlockPos target) {
        send(player, TextFormatting.WHITE, "message.mangekyo_letter.line8", target.func_177958_n(), target.func_177956_o(), target.func_177952_p());
    }

    /**
     * Runs once per player: TAG_LETTER_GIVEN blocks repeats. Example: a T3 time of 1000 and a
     * worldTime of 4600 give 3600, which meets the wait, provided level is at least 150 and
     * mastery at least 60.
     */
    private static void grantLetterIfReady(EntityPlayerMP player, IPlayerStats stats, NBTTagCompound persisted, long worldTime) {
        if (persisted.func_74767_n(TAG_LETTER_GIVEN)) {
            return;
        }

        long t3Time = persisted.func_74763_f(TAG_T3_TIME);
        if (worldTime - t3Time < REQUIRED_T3_AGE_TICKS
            || stats.getLevel() < REQUIRED_LEVEL
            || stats.getSharinganMastery() < REQUIRED_SHARINGAN_MASTERY) {
            return;
        }

        ItemStack letter = new ItemStack(ModItems.MANGEKYO_LETTER);
        // When the inventory cannot take the letter it is dropped in the world instead, so it is
        // never lost.
        if (!player.field_71071_by.func_70441_a(letter)) {
            player.func_71019_a(letter, false);
        }
        send(player, TextFormatting.GRAY, "message.mangekyo_letter.fell");
        persisted.func_74757_a(TAG_LETTER_GIVEN, true);
        savePersisted(player, persisted);
    }

    /**
     * Does nothing until the letter has been read and a full X/Y/Z target is stored, and only runs
     * while the player is in the dimension saved with that target.
     */
    private static void handleEncounter(EntityPlayerMP player, IPlayerStats stats, NBTTagCompound persisted) {
        if (!persisted.func_74767_n(TAG_LETTER_READ) || !hasPersistedTarget(persisted)) {
            return;
        }

        int targetDim = persisted.func_74762_e(TAG_TARGET_DIM);
        if (targetDim != player.field_71093_bK) {
            return;
        }

        BlockPos target = getPersistedTarget(persisted);
        // Before the spawn, the only work is a distance check; the return means the scene stages
        // start on the following tick at the earliest.
        if (!persisted.func_74767_n(TAG_ENCOUNTER_SPAWNED)) {
            if (player.func_174818_b(target) <= MEETING_TRIGGER_DISTANCE_SQ) {
                spawnEncounter(player, persisted, target);
            }
            return;
        }

        // Stage 0 is the guard fight, 1 the leader's dialogue, 2 the wait before the leader
        // leaves, 3 the awakening lines. Stage 4 is set on completion and matches no branch here.
        int sceneStage = persisted.func_74762_e(TAG_SCENE_STAGE);
        if (sceneStage == 0) {
            handleLeaderHarass(player, persisted);
            if (guardsDefeated(player.field_70170_p, persisted)) {
                startLeaderDialogue(player, persisted);
            }
        } else if (sceneStage == 1) {
            tickLeaderDialogue(player, persisted);
        } else if (sceneStage == 2) {
            tickLeaderLeaving(player, persisted);
        } else if (sceneStage == 3) {
            tickAwakening(player, stats, persisted);
        }
    }

    /**
     * Guards stand at offsets (+3, +1) and (-3, -1) from the target and the leader at (0, +4),
     * each moved to the surface of its column. UUIDs are saved as text so later ticks can find the
     * entities again, and the scene counters are reset to stage 0.
     */
    private static void spawnEncounter(EntityPlayerMP player, NBTTagCompound persisted, BlockPos target) {
        BlockPos guard1Pos = surface(player.field_70170_p, target.func_177982_a(3, 0, 1));
        BlockPos guard2Pos = surface(player.field_70170_p, target.func_177982_a(-3, 0, -1));
        BlockPos leaderPos = surface(player.field_70170_p, target.func_177982_a(0, 0, 4));

        EntityNukenin guard1 = spawnNukenin(player.field_70170_p, guard1Pos, false);
        EntityNukenin guard2 = spawnNukenin(player.field_70170_p, guard2Pos, false);
        EntityNukenin leader = spawnNukenin(player.field_70170_p, leaderPos, true);

        persisted.func_74778_a(TAG_GUARD_1_UUID, guard1.func_110124_au().toString());
        persisted.func_74778_a(TAG_GUARD_2_UUID, guard2.func_110124_au().toString());
        persisted.func_74778_a(TAG_LEADER_UUID, leader.func_110124_au().toString());
        persisted.func_74757_a(TAG_ENCOUNTER_SPAWNED, true);
        persisted.func_74768_a(TAG_SCENE_STAGE, 0);
        persisted.func_74768_a(TAG_SCENE_TICK, 0);
        persisted.func_74768_a(TAG_SCENE_LINE, 0);
        savePersisted(player, persisted);
    }

    /**
     * Adding 0.5 centres the entity on its block horizontally. The leader flag is set on the
     * entity's own data before it joins the world.
     */
    private static EntityNukenin spawnNukenin(World world, BlockPos pos, boolean leader) {
        EntityNukenin nukenin = new EntityNukenin(world);
        nukenin.func_70634_a(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D);
        nukenin.configureForMangekyoQuest(leader);
        if (leader) {
            nukenin.getEntityData().func_74757_a(TAG_LEADER_ENTITY, true);
        }
        world.func_72838_d(nukenin);
        return nukenin;
    }

    /**
     * The counter advances on every call and resets every 100 ticks. The leader only strikes if it
     * is found and within a squared distance of 36, that is 6 blocks; after hitting for 4 damage
     * it is moved 5 blocks further out along the line from the player to itself.
     */
    private static void handleLeaderHarass(EntityPlayerMP player, NBTTagCompound persisted) {
        int tick = persisted.func_74762_e(TAG_SCENE_TICK) + 1;
        if (tick >= LEADER_HARASS_INTERVAL_TICKS) {
            tick = 0;
            Entity leader = findEntity(player.field_70170_p, persisted.func_74779_i(TAG_LEADER_UUID));
            if (leader instanceof EntityNukenin && leader.func_70068_e(player) <= 36.0D) {
                ((EntityNukenin) leader).func_184609_a(EnumHand.MAIN_HAND);
                player.func_70097_a(DamageSource.func_76358_a((EntityNukenin) leader), 4.0F);
                // The leader strikes and then jumps 5 blocks further away from the player
                double dx = leader.field_70165_t - player.field_70165_t;
                double dz = leader.field_70161_v - player.field_70161_v;
                // The 0.1 floor avoids dividing by zero when both stand at the same spot. Example:
                // leader at x 10, player at x 7, same z gives dx 3 and length 3, so the leader
                // lands at x 15.
                double length = Math.max(0.1D, Math.sqrt(dx * dx + dz * dz));
                BlockPos away = surface(player.field_70170_p, new BlockPos(
                    leader.field_70165_t + (dx / length) * 5.0D,
                    leader.field_70163_u,
                    leader.field_70161_v + (dz / length) * 5.0D
                ));
                leader.func_70634_a(away.func_177958_n() + 0.5D, away.func_177956_o(), away.func_177952_p() + 0.5D);
            }
        }
        persisted.func_74768_a(TAG_SCENE_TICK, tick);
        savePersisted(player, persisted);
    }

    /**
     * A guard counts once it cannot be found or is found but no longer alive, so a missing or
     * empty UUID also counts as defeated.
     */
    private static boolean guardsDefeated(World world, NBTTagCompound persisted) {
        return isDeadOrMissing(world, persisted.func_74779_i(TAG_GUARD_1_UUID))
            && isDeadOrMissing(world, persisted.func_74779_i(TAG_GUARD_2_UUID));
    }

    private static void startLeaderDialogue(EntityPlayerMP player, NBTTagCompound persisted) {
        // The effect lasts 9 lines × 80 ticks + 120 = 840 ticks, which covers the whole dialogue
        // and the leave delay.
        player.func_70690_d(new PotionEffect(MobEffects.field_76440_q, LEADER_LINES.length * DIALOGUE_INTERVAL_TICKS + 120, 0, false, false));
        persisted.func_74768_a(TAG_SCENE_STAGE, 1);
        persisted.func_74768_a(TAG_SCENE_TICK, 0);
        persisted.func_74768_a(TAG_SCENE_LINE, 0);
        savePersisted(player, persisted);
    }

    /**
     * One line is sent every 80 ticks. After the ninth line, one more interval passes before the
     * stage moves to 2, so stage 2 begins 800 ticks after the dialogue starts.
     */
    private static void tickLeaderDialogue(EntityPlayerMP player, NBTTagCompound persisted) {
        int tick = persisted.func_74762_e(TAG_SCENE_TICK) + 1;
        if (tick >= DIALOGUE_INTERVAL_TICKS) {
            tick = 0;
            int line = persisted.func_74762_e(TAG_SCENE_LINE);
            if (line < LEADER_LINES.length) {
                send(player, TextFormatting.DARK_RED, LEADER_LINES[line]);
                persisted.func_74768_a(TAG_SCENE_LINE, line + 1);
            } else {
                persisted.func_74768_a(TAG_SCENE_STAGE, 2);
                persisted.func_74768_a(TAG_SCENE_LINE, 0);
            }
        }
        persisted.func_74768_a(TAG_SCENE_TICK, tick);
        savePersisted(player, persisted);
    }

    /**
     * After 60 ticks the leader is removed if it can still be found, and the stage moves to 3 with
     * fresh counters; if it cannot be found the stage still advances.
     */
    private static void tickLeaderLeaving(EntityPlayerMP player, NBTTagCompound persisted) {
        int tick = persisted.func_74762_e(TAG_SCENE_TICK) + 1;
        if (tick >= LEADER_LEAVE_DELAY_TICKS) {
            send(player, TextFormatting.GRAY, "message.mangekyo_quest.leader_left");
            Entity leader = findEntity(player.field_70170_p, persisted.func_74779_i(TAG_LEADER_UUID));
            if (leader != null) {
                leader.func_70106_y();
            }
            persisted.func_74768_a(TAG_SCENE_STAGE, 3);
            persisted.func_74768_a(TAG_SCENE_TICK, 0);
            persisted.func_74768_a(TAG_SCENE_LINE, 0);
        } else {
            persisted.func_74768_a(TAG_SCENE_TICK, tick);
        }
        savePersisted(player, persisted);
    }

    /**
     * Lines go out every 80 ticks. The sixth and last line, at 480 ticks, triggers the unlock in
     * the same tick; the early return skips the save here because unlockMangekyo saves the
     * compound itself.
     */
    private static void tickAwakening(EntityPlayerMP player, IPlayerStats stats, NBTTagCompound persisted) {
        int tick = persisted.func_74762_e(TAG_SCENE_TICK) + 1;
        if (tick >= DIALOGUE_INTERVAL_TICKS) {
            tick = 0;
            int line = persisted.func_74762_e(TAG_SCENE_LINE);
            if (line < AWAKENING_LINES.length) {
                send(player, TextFormatting.DARK_RED, AWAKENING_LINES[line]);
                if (line == AWAKENING_LINES.length - 1) {
                    unlockMangekyo(player, stats, persisted);
                    return;
                }
                persisted.func_74768_a(TAG_SCENE_LINE, line + 1);
            }
        }
        persisted.func_74768_a(TAG_SCENE_TICK, tick);
        savePersisted(player, persisted);
    }

    /**
     * Picks a Mangekyo type uniformly from every enum value, then sets the stage, type and active
     * flags. It marks the quest complete so tick stops, then sends the stats to the client so it
     * sees the change.
     */
    private static void unlockMangekyo(EntityPlayerMP player, IPlayerStats stats, NBTTagCompound persisted) {
        MangekyoType[] types = MangekyoType.values();
        MangekyoType type = types[player.field_70170_p.field_73012_v.nextInt(types.length)];
        stats.setMangekyoType(type);
        stats.setSharinganStage(SharinganStage.MS);
        stats.setMangekyoMode(true);
        stats.setSharinganActive(true);

        // Types that have no case in getScrollForMangekyo give null and get no scroll; a scroll
        // that does not fit in the inventory is dropped at the player.
        Item scroll = getScrollForMangekyo(type);
        if (scroll != null) {
            ItemStack reward = new ItemStack(scroll);
            if (!player.field_71071_by.func_70441_a(reward)) {
                player.func_71019_a(reward, false);
            }
        }

        persisted.func_74757_a(TAG_COMPLETE, true);
        persisted.func_74768_a(TAG_SCENE_STAGE, 4);
        savePersisted(player, persisted);
        ModNetwork.sendTo(new MessageSyncStats(stats), player);
    }

    private static Item getScrollForMangekyo(MangekyoType type) {
        switch (type) {
            case ITACHI: return ModItems.MANGEKYO_ITACHI_SCROLL;
            case SHISUI: return ModItems.MANGEKYO_SHISUI_SCROLL;
            case MADARA: return ModItems.MANGEKYO_MADARA_SCROLL;
            case OBITO: return ModItems.MANGEKYO_OBITO_SCROLL;
            case SASUKE: return ModItems.MANGEKYO_SASUKE_SCROLL;
            case INDRA: return ModItems.MANGEKYO_INDRA_SCROLL;
            case IZUNA: return ModItems.MANGEKYO_IZUNA_SCROLL;
            default: return null;
        }
    }

    /**
     * Example: with a random angle of 0 and a distance of 1000, a player at x 100 gets x 1100 and
     * keeps the same z. The 1701 bound makes the largest distance 2500.
     */
    private static BlockPos generateMeetingPoint(EntityPlayer player) {
        World world = player.field_70170_p;
        double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
        int distance = MEETING_MIN_DISTANCE + world.field_73012_v.nextInt(MEETING_DISTANCE_RANGE + 1);
        int x = (int) Math.round(player.field_70165_t + Math.cos(angle) * distance);
        int z = (int) Math.round(player.field_70161_v + Math.sin(angle) * distance);
        return surface(world, new BlockPos(x, player.field_70163_u, z));
    }

    /**
     * Looks up the column starting at height 0; when the result is not above 0, the input
     * position, with its own height, is kept.
     */
    private static BlockPos surface(World world, BlockPos pos) {
        BlockPos surface = world.func_175672_r(new BlockPos(pos.func_177958_n(), 0, pos.func_177952_p()));
        return surface.func_177956_o() > 0 ? surface : pos;
    }

    /**
     * All three coordinates must be present; TargetDim is not needed to count as a target.
     */
    private static boolean hasItemTarget(NBTTagCompound tag) {
        return tag.func_74764_b("TargetX") && tag.func_74764_b("TargetY") && tag.func_74764_b("TargetZ");
    }

    private static boolean hasPersistedTarget(NBTTagCompound persisted) {
        return persisted.func_74764_b(TAG_TARGET_X) && persisted.func_74764_b(TAG_TARGET_Y) && persisted.func_74764_b(TAG_TARGET_Z);
    }

    private static BlockPos getPersistedTarget(NBTTagCompound persisted) {
        return new BlockPos(persisted.func_74762_e(TAG_TARGET_X), persisted.func_74762_e(TAG_TARGET_Y), persisted.func_74762_e(TAG_TARGET_Z));
    }

    private static boolean isDeadOrMissing(World world, String uuidText) {
        Entity entity = findEntity(world, uuidText);
        return entity == null || !entity.func_70089_S();
    }

    /**
     * Scans every entity in the world's collection in turn. Null, empty or malformed UUID text
     * yields null instead of an exception.
     */
    private static Entity findEntity(World world, String uuidText) {
        if (uuidText == null || uuidText.isEmpty()) {
            return null;
        }

        try {
            UUID uuid = UUID.fromString(uuidText);
            for (Entity entity : world.field_72996_f) {
                if (uuid.equals(entity.func_110124_au())) {
                    return entity;
                }
            }
        } catch (IllegalArgumentException ignored) {
            return null;
        }
        return null;
    }

    /**
     * Putting the compound back under "PlayerPersisted" attaches it even when it was just created,
     * so later edits land in the player's entity data.
     */
    private static NBTTagCompound getPersisted(EntityPlayer player) {
        NBTTagCompound data = player.getEntityData();
        NBTTagCompound persisted = data.func_74775_l("PlayerPersisted");
        data.func_74782_a("PlayerPersisted", persisted);
        return persisted;
    }

    private static void savePersisted(EntityPlayer player, NBTTagCompound persisted) {
        player.getEntityData().func_74782_a("PlayerPersisted", persisted);
    }

    private static void send(EntityPlayer player, TextFormatting color, String key, Object... args) {
        player.func_145747_a(createMessage(color, key, args));
    }

    /**
     * The args fill the placeholders of the translation key, and the colour is set on the
     * component's style.
     */
    private static ITextComponent createMessage(TextFormatting color, String key, Object... args) {
        TextComponentTranslation message = new TextComponentTranslation(key, args);
        message.func_150256_b().func_150238_a(color);
        return message;
    }
}
