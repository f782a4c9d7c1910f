/*
 * Carries a player's eye state (texture, clan, mangekyo type, sharingan and byakugan flags and
 * stages) to the client and applies it to the matching player entity there. The constructor
 * snapshots an IPlayerStats into plain fields, flattening enums to names or ordinals. toBytes and
 * fromBytes move those fields in one fixed order. Handler looks the player up by entityId and
 * writes each value back, checking every enum on arrival.
 */
package com.telritra.sre.network.stats;

import com.telritra.sre.stats.ByakuganStage;
import com.telritra.sre.stats.Clan;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.MangekyoType;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.SharinganStage;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageSyncPlayerEyes implements IMessage {
    /**
     * Caps each string's UTF-8 byte length on both write and read, so a longer value arrives cut
     * at 128 bytes, possibly in the middle of a multi-byte character.
     */
    private static final int MAX_STRING_BYTES = 128;

    private int entityId;
    private String eyeTexture;
    private String clan;
    private String mangekyoType;
    private boolean sharinganActive;
    private boolean mangekyoMode;
    private int sharinganStage;
    private boolean byakuganActive;
    private int byakuganStage;

    public MessageSyncPlayerEyes() {}

    /**
     * Clan and mangekyo type travel by name() and the two stages by ordinal(), so stage values
     * only mean the same thing if both sides share the same enum order.
     */
    public MessageSyncPlayerEyes(EntityPlayer player, IPlayerStats stats) {
        this.entityId = player.func_145782_y();
        this.eyeTexture = stats.getEyeTexture();
        this.clan = stats.getClan().name();
        this.mangekyoType = stats.getMangekyoType().name();
        this.sharinganActive = stats.isSharinganActive();
        this.mangekyoMode = stats.isMangekyoMode();
        this.sharinganStage = stats.getSharinganStage().ordinal();
        this.byakuganActive = stats.isByakuganActive();
        this.byakuganStage = stats.getByakuganStage().ordinal();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(entityId);
        writeString(buf, eyeTexture);
        writeString(buf, clan);
        writeString(buf, mangekyoType);
        buf.writeBoolean(sharinganActive);
        buf.writeBoolean(mangekyoMode);
        buf.writeInt(sharinganStage);
        buf.writeBoolean(byakuganActive);
        buf.writeInt(byakuganStage);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        entityId = buf.readInt();
        eyeTexture = readString(buf);
        clan = readString(buf);
        mangekyoType = readString(buf);
        sharinganActive = buf.readBoolean();
        mangekyoMode = buf.readBoolean();
        sharinganStage = buf.readInt();
        byakuganActive = buf.readBoolean();
        byakuganStage = buf.readInt();
    }

    /**
     * Writes a 4-byte length and then that many bytes, with null sent as an empty string of length
     * 0; a 200-byte texture is sent as 128 followed by its first 128 bytes.
     */
    private void writeString(ByteBuf buf, String string) {
        byte[] bytes = (string != null ? string : "").getBytes(StandardCharsets.UTF_8);
        int len = Math.min(bytes.length, MAX_STRING_BYTES);
        buf.writeInt(len);
        buf.writeBytes(bytes, 0, len);
    }

    /**
     * The prefix is clamped to 0..128 and then to the bytes left, so prefix -5 gives "" and prefix
     * 300 with 40 bytes left reads 40 bytes.
     */
    private String readString(ByteBuf buf) {
        int len = Math.max(0, Math.min(buf.readInt(), MAX_STRING_BYTES));
        len = Math.min(len, buf.readableBytes());
        byte[] bytes = new byte[len];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static class Handler implements IMessageHandler<MessageSyncPlayerEyes, IMessage> {
        @Override
        public IMessage onMessage(MessageSyncPlayerEyes message, MessageContext ctx) {
            // The update runs in a lambda handed to the client instance rather than inline, and
            // the handler returns null, so no reply is sent.
            Minecraft.func_71410_x().func_152344_a(() -> {
                Entity entity = Minecraft.func_71410_x().field_71441_e != null
                        ? Minecraft.func_71410_x().field_71441_e.func_73045_a(message.entityId)
                        : null;
                // A missing world, an unknown id or a non-player entity ends the update with
                // nothing changed.
                if (!(entity instanceof EntityPlayer)) {
                    return;
                }
                IPlayerStats stats = PlayerStatsProvider.get((EntityPlayer) entity);
                if (stats == null) {
                    return;
                }
                stats.setEyeTexture(message.eyeTexture);
                try {
                    // valueOf throws on a name with no matching constant, which is mapped to
                    // Clan.UNKNOWN instead of leaving the old clan.
                    stats.setClan(Clan.valueOf(message.clan));
                } catch (IllegalArgumentException ignored) {
                    stats.setClan(Clan.UNKNOWN);
                }
                stats.setMangekyoType(MangekyoType.fromName(message.mangekyoType, MangekyoType.SASUKE));
                stats.setSharinganActive(message.sharinganActive);
                SharinganStage[] sharinganStages = SharinganStage.values();
                // An ordinal outside the enum, such as -1 or values().length, leaves the current
                // stage as it is.
                if (message.sharinganStage >= 0 && message.sharinganStage < sharinganStages.length) {
                    stats.setSharinganStage(sharinganStages[message.sharinganStage]);
                }
                stats.setMangekyoMode(message.mangekyoMode);
                stats.setByakuganActive(message.byakuganActive);
                ByakuganStage[] byakuganStages = ByakuganStage.values();
                if (message.byakuganStage >= 0 && message.byakuganStage < byakuganStages.length) {
                    stats.setByakuganStage(byakuganStages[message.byakuganStage]);
                }
            });
            return null;
        }
    }
}
