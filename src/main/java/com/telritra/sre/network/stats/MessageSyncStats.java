/*
 * Sends a full snapshot of the player's stats to the client and applies it to the local player.
 * The constructor reads every value from IPlayerStats, turning enums into names or ordinals and
 * mission counts into one array in MissionRank order. toBytes writes these fields and fromBytes
 * reads them back, with strings and arrays bounded on read. Handler writes each value back through
 * the setters, mirrors the shinobi flag into the player's entity data, then calls PlayerStatEvents
 * for speed and health and acts on an open GuiPlayerStats screen.
 */
package com.telritra.sre.network.stats;

import com.telritra.sre.client.gui.GuiPlayerStats;
import com.telritra.sre.entities.npc.SummonBeast;
import com.telritra.sre.missions.MissionRank;
import com.telritra.sre.stats.ByakuganStage;
import com.telritra.sre.stats.Clan;
import com.telritra.sre.stats.Element;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.KekkeiGenkai;
import com.telritra.sre.stats.Locations;
import com.telritra.sre.stats.MangekyoType;
import com.telritra.sre.stats.PlayerStatEvents;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.Rank;
import com.telritra.sre.stats.SharinganStage;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Full stat snapshot for the player read in the handler. The wire layout is 25 fixed ints, three
 * length-prefixed int arrays, then strings, ints and flags, and fromBytes must mirror the toBytes
 * order exactly.
 */
public class MessageSyncStats implements IMessage {
    /**
     * Upper bound on a string's encoded byte length, used both when writing and when reading.
     */
    private static final int MAX_STRING_BYTES = 128;

    // Chakra
    private int chakra;
    private int chakraExp;
    // Jutsu
    private int ninjutsu;
    private int ninjutsuExp;
    private int taijutsu;
    private int taijutsuExp;
    private int genjutsu;
    private int genjutsuExp;
    private int bukijutsu;
    private int bukijutsuExp;
    private int shurikenjutsu;
    private int shurikenjutsuExp;
    private int kinjutsu;
    private int fuinjutsu;
    private int senjutsu;
    private int kuchiyose;
    private int kuchiyoseExp;
    private int iryo;
    private int iryoExp;
    // Status
    private int speed;
    private int speedExp;
    private int intelligence;
    private int chakraControl;
    // Elements
    private int elements;
    private int kekkeiGenkai;
    /**
     * The length is written as the array's actual size, but on read it is capped at
     * Element.values().length, and kekkeiMastery likewise at KekkeiGenkai.values().length.
     */
    private int[] elementMastery;
    private int[] kekkeiMastery;
    // Missions
    private int[] missions;
    // Clan and location
    private String clan;
    /**
     * The clan, location and rank fields hold enum constant names, which the handler turns back
     * with valueOf.
     */
    private String location;
    // Other
    private String rank;
    private int exp;
    private int level;
    // Eyes and summon
    private String eyeTexture;
    private String mangekyoType;
    /**
     * Holds a SummonBeast name, or "NONE" when the player has no beast.
     */
    private String summonBeast;
    // Shinobi and eye state
    private boolean shinobi;
    private boolean sharinganActive;
    private boolean mangekyoMode;
    /**
     * Both stage fields hold ordinals rather than names.
     */
    private int sharinganStage;
    private boolean byakuganActive;
    private int byakuganStage;
    // Masteries
    private int byakuganMastery;
    private int sharinganMastery;
    private int mangekyoMastery;

    public MessageSyncStats() {}

    public MessageSyncStats(IPlayerStats stats) {
        this.chakra = stats.getChakra();
        this.chakraExp = stats.getChakraExp();
        this.ninjutsu = stats.getNinjutsu();
        this.ninjutsuExp = stats.getNinjutsuExp();
        this.taijutsu = stats.getTaijutsu();
        this.taijutsuExp = stats.getTaijutsuExp();
        this.genjutsu = stats.getGenjutsu();
        this.genjutsuExp = stats.getGenjutsuExp();
        this.bukijutsu = stats.getBukijutsu();
        this.bukijutsuExp = stats.getBukijutsuExp();
        this.shurikenjutsu = stats.getShurikenjutsu();
        this.shurikenjutsuExp = stats.getShurikenjutsuExp();
        this.kinjutsu = stats.getKinjutsu();
        this.fuinjutsu = stats.getFuinjutsu();
        this.senjutsu = stats.getSenjutsu();
        this.kuchiyose = stats.getKuchiyose();
        this.kuchiyoseExp = stats.getKuchiyoseExp();
        this.iryo = stats.getIryo();
        this.iryoExp = stats.getIryoExp();
        this.speed = stats.getSpeed();
        this.speedExp = stats.getSpeedExp();
        this.intelligence = stats.getIntelligence();
        this.chakraControl = stats.getChakraControl();
        this.clan = stats.getClan().name();
        this.elements = stats.getElements();
        this.kekkeiGenkai = stats.getKekkeiGenkai();
        this.elementMastery = stats.getElementMasteries();
        this.kekkeiMastery = stats.getKekkeiMasteries();

        // The array is sized to the current MissionRank count, so it always fits the cap used by
        // readIntArray on a client with the same enum.
        MissionRank[] ranks = MissionRank.values();
        this.missions = new int[ranks.length];
        for (int i = 0; i < ranks.length; i++) {
            this.missions[i] = stats.getMissionCount(ranks[i]);
        }

        this.location = stats.getLocation().name();
        this.rank = stats.getRank().name();
        this.exp = stats.getExp();
        this.level = stats.getLevel();
        this.eyeTexture = stats.getEyeTexture();
        this.mangekyoType = stats.getMangekyoType().name();
        this.sharinganActive = stats.isSharinganActive();
        this.mangekyoMode = stats.isMangekyoMode();
        this.sharinganStage = stats.getSharinganStage().ordinal();
        this.byakuganActive = stats.isByakuganActive();
        this.byakuganStage = stats.getByakuganStage().ordinal();
        this.byakuganMastery = stats.getByakuganMastery();
        this.sharinganMastery = stats.getSharinganMastery();
        this.mangekyoMastery = stats.getMangekyoMastery();
        this.shinobi = stats.isShinobi();

        SummonBeast beast = stats.getSummonBeast();
        // A null beast is encoded as "NONE", which the handler turns back into null.
        this.summonBeast = beast != null ? beast.name() : "NONE";
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(chakra);
        buf.writeInt(chakraExp);
        buf.writeInt(ninjutsu);
        buf.writeInt(ninjutsuExp);
        buf.writeInt(taijutsu);
        buf.writeInt(taijutsuExp);
        buf.writeInt(genjutsu);
        buf.writeInt(genjutsuExp);
        buf.writeInt(bukijutsu);
        buf.writeInt(bukijutsuExp);
        buf.writeInt(shurikenjutsu);
        buf.writeInt(shurikenjutsuExp);
        buf.writeInt(kinjutsu);
        buf.writeInt(fuinjutsu);
        buf.writeInt(senjutsu);
        buf.writeInt(kuchiyose);
        buf.writeInt(kuchiyoseExp);
        buf.writeInt(iryo);
        buf.writeInt(iryoExp);
        buf.writeInt(speed);
        buf.writeInt(speedExp);
        buf.writeInt(intelligence);
        buf.writeInt(chakraControl);

        // These two ints close the fixed-size block. Everything that follows has variable length.
        buf.writeInt(elements);
        buf.writeInt(kekkeiGenkai);

        // Each array is written as its length and then its elements, so a 3-element array takes 4
        // ints, or 16 bytes.
        buf.writeInt(elementMastery.length);
        for (int val : elementMastery) buf.writeInt(val);

        buf.writeInt(kekkeiMastery.length);
        for (int val : kekkeiMastery) buf.writeInt(val);

        // The reader caps this length at MissionRank.values().length. A sender with more ranks
        // would leave ints unread ahead of the strings.
        buf.writeInt(missions.length);
        for (int missionCount : missions) {
            buf.writeInt(missionCount);
        }

        writeString(buf, clan);
        writeString(buf, location);
        writeString(buf, rank);
        buf.writeInt(exp);
        buf.writeInt(level);
        writeString(buf, eyeTexture);
        writeString(buf, mangekyoType);
        // Guards again against null, so the string written is never null.
        writeString(buf, summonBeast != null ? summonBeast : "NONE");
        buf.writeBoolean(sharinganActive);
        buf.writeBoolean(mangekyoMode);
        buf.writeInt(sharinganStage);
        buf.writeBoolean(byakuganActive);
        buf.writeInt(byakuganStage);
        buf.writeInt(byakuganMastery);
        buf.writeInt(sharinganMastery);
        buf.writeInt(mangekyoMastery);
        buf.writeBoolean(shinobi);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        chakra = buf.readInt();
        chakraExp = buf.readInt();
        ninjutsu = buf.readInt();
        ninjutsuExp = buf.readInt();
        taijutsu = buf.readInt();
        taijutsuExp = buf.readInt();
        genjutsu = buf.readInt();
        genjutsuExp = buf.readInt();
        bukijutsu = buf.readInt();
        bukijutsuExp = buf.readInt();
        shurikenjutsu = buf.readInt();
        shurikenjutsuExp = buf.readInt();
        kinjutsu = buf.readInt();
        fuinjutsu = buf.readInt();
        senjutsu = buf.readInt();
        kuchiyose = buf.readInt();
        kuchiyoseExp = buf.readInt();
        iryo = buf.readInt();
        iryoExp = buf.readInt();
        speed = buf.readInt();
        speedExp = buf.readInt();
        intelligence = buf.readInt();
        chakraControl = buf.readInt();

        elements = buf.readInt();
        kekkeiGenkai = buf.readInt();

        // Each cap must be at least the count the sender wrote. Only that many ints are consumed
        // before the clan string is read.
        elementMastery = readIntArray(buf, Element.values().length);
        kekkeiMastery = readIntArray(buf, KekkeiGenkai.values().length);
        missions = readIntArray(buf, MissionRank.values().length);

        clan = readString(buf);
        location = readString(buf);
        rank = readString(buf);
        exp = buf.readInt();
        level = buf.readInt();
        eyeTexture = readString(buf);
        mangekyoType = readString(buf);
        // Comes back as "NONE" or a beast name, or an empty string when nothing was written.
        summonBeast = readString(buf);
        sharinganActive = buf.readBoolean();
        mangekyoMode = buf.readBoolean();
        sharinganStage = buf.readInt();
        byakuganActive = buf.readBoolean();
        byakuganStage = buf.readInt();
        byakuganMastery = buf.readInt();
        sharinganMastery = buf.readInt();
        mangekyoMastery = buf.readInt();
        shinobi = buf.readBoolean();
    }

    private void writeString(ByteBuf buf, String string) {
        byte[] bytes = (string != null ? string : "").getBytes(StandardCharsets.UTF_8);
        int len = Math.min(bytes.length, MAX_STRING_BYTES);
        buf.writeInt(len);
        buf.writeBytes(bytes, 0, len);
    }

    private String readString(ByteBuf buf) {
        // The prefix is clamped to 0..128 and then to the readable bytes, so a bad prefix can
        // neither over-allocate nor read past the buffer's end.
        int len = Math.max(0, Math.min(buf.readInt(), MAX_STRING_BYTES));
        len = Math.min(len, buf.readableBytes());
        byte[] bytes = new byte[len];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Clamps the prefix to 0..maxLen and then to the whole ints left. A prefix of 10 with maxLen 6
     * and 12 readable bytes yields 3 values.
     */
    private int[] readIntArray(ByteBuf buf, int maxLen) {
        int len = Math.max(0, Math.min(buf.readInt(), maxLen));
        len = Math.min(len, buf.readableBytes() / Integer.BYTES);
        int[] values = new int[len];
        for (int i = 0; i < len; i++) values[i] = buf.readInt();
        return values;
    }

    public static class Handler implements IMessageHandler<MessageSyncStats, IMessage> {
        @Override
        public IMessage onMessage(MessageSyncStats message, MessageContext ctx) {
            // The update runs in a lambda handed to the client instance, and it targets the local
            // player rather than an id carried in the message.
            Minecraft.func_71410_x().func_152344_a(() -> {
                EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
                // If the capability is absent, the whole snapshot is dropped and nothing changes.
                IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
                if (stats != null) {
                    stats.setChakra(message.chakra);
                    stats.setChakraExp(message.chakraExp);
                    stats.setNinjutsu(message.ninjutsu);
                    stats.setNinjutsuExp(message.ninjutsuExp);
                    stats.setTaijutsu(message.taijutsu);
                    stats.setTaijutsuExp(message.taijutsuExp);
                    stats.setGenjutsu(message.genjutsu);
                    stats.setGenjutsuExp(message.genjutsuExp);
                    stats.setBukijutsu(message.bukijutsu);
                    stats.setBukijutsuExp(message.bukijutsuExp);
                    stats.setShurikenjutsu(message.shurikenjutsu);
                    stats.setShurikenjutsuExp(message.shurikenjutsuExp);
                    stats.setKinjutsu(message.kinjutsu);
                    stats.setFuinjutsu(message.fuinjutsu);
                    stats.setSenjutsu(message.senjutsu);
                    stats.setSpeed(message.speed);
                    stats.setSpeedExp(message.speedExp);
                    stats.setKuchiyose(message.kuchiyose);
                    stats.setKuchiyoseExp(message.kuchiyoseExp);
                    stats.setIryo(message.iryo);
                    stats.setIryoExp(message.iryoExp);
                    stats.setIntelligence(message.intelligence);
                    stats.setChakraControl(message.chakraControl);
                    stats.setElements(message.elements);
                    stats.setKekkeiGenkai(message.kekkeiGenkai);
                    stats.setElementMasteries(message.elementMastery);
                    stats.setKekkeiMasteries(message.kekkeiMastery);
                    // Location and rank go through plain valueOf, unlike clan and summon beast,
                    // which catch IllegalArgumentException.
                    stats.setLocation(Locations.valueOf(message.location));
                    stats.setRank(Rank.valueOf(message.rank));
                    stats.setExp(message.exp);
                    stats.setLevel(message.level);
                    stats.setEyeTexture(message.eyeTexture);
                    // An unrecognised mangekyo name falls back to MangekyoType.SASUKE via
                    // fromName's default argument.
                    stats.setMangekyoType(MangekyoType.fromName(message.mangekyoType, MangekyoType.SASUKE));

                    // An empty string, "NONE" in any letter case, and an unknown name all end as a
                    // null beast.
                    SummonBeast beast = null;
                    if (message.summonBeast != null
                            && !message.summonBeast.isEmpty()
                            && !"NONE".equalsIgnoreCase(message.summonBeast)) {
                        try {
                            beast = SummonBeast.valueOf(message.summonBeast);
                        } catch (IllegalArgumentException ignored) {
                            beast = null;
                        }
                    }
                    stats.setSummonBeast(beast);

                    stats.setSharinganActive(message.sharinganActive);
                    SharinganStage[] sharinganStages = SharinganStage.values();
                    // An out-of-range sharingan ordinal keeps the current stage instead of
                    // throwing.
                    if (message.sharinganStage >= 0 && message.sharinganStage < sharinganStages.length) {
                        stats.setSharinganStage(sharinganStages[message.sharinganStage]);
                    }
                    stats.setMangekyoMode(message.mangekyoMode);
                    stats.setByakuganActive(message.byakuganActive);
                    stats.setByakuganStage(ByakuganStage.values()[message.byakuganStage]);
                    stats.setByakuganMastery(message.byakuganMastery);
                    stats.setSharinganMastery(message.sharinganMastery);
                    stats.setMangekyoMastery(message.mangekyoMastery);
                    stats.setShinobi(message.shinobi);
                    // The flag is also kept in the player's entity data under the key "shinobi"
                    // with value "1", and the key is removed when the flag is false.
                    if (message.shinobi) {
                        player.getEntityData().func_74778_a("shinobi", "1");
                    } else {
                        player.getEntityData().func_82580_o("shinobi");
                    }
                    MissionRank[] ranks = MissionRank.values();
                    // The loop stops at the shorter of the two lengths, so a short missions array
                    // leaves the counts of later ranks unchanged.
                    for (int i = 0; i < Math.min(ranks.length, message.missions.length); i++) {
                        stats.setMissionCount(ranks[i], message.missions[i]);
                    }
                    try {
                        // The clan is set after every other field, so an unknown name affects only
                        // the clan.
                        stats.setClan(Clan.valueOf(message.clan));
                    } catch (IllegalArgumentException e) {
                        // An unknown clan name leaves the current clan unchanged.
                    }

                    // These calls come after every setter, so whatever they read from the stats
                    // comes from this snapshot.
                    PlayerStatEvents.applySpeedToPlayer(player);
                    PlayerStatEvents.applyHealthToPlayer(player);

                    // This branch runs only when the current screen is a GuiPlayerStats. Other
                    // screens are not touched.
                    if (Minecraft.func_71410_x().field_71462_r instanceof GuiPlayerStats) {
                        Minecraft.func_71410_x().field_71462_r.func_73866_w_();
                    }
                }
            });
            // Returns null, so the client sends no reply message.
            return null;
        }
    }
}
