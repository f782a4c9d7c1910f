/*
 * Toggles Sharingan for the requesting player on the server thread. Requests are ignored during
 * Chakra Exhaustion or when stats are missing. A stage that cannot activate gets an explanatory
 * message, and switching on is refused while Byakugan is active. When Mangekyo mode is set and the
 * stage is MS or later, the chat notice uses Mangekyo wording. The owner then receives a stats
 * sync, and tracking players an eye sync.
 */
package com.telritra.sre.network.jutsu;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.core.ModPotions;
import com.telritra.sre.network.stats.MessageSyncPlayerEyes;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.SharinganStage;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageToggleSharingan implements IMessage {

    /**
     * No payload; the player comes from the sending connection.
     */
    @Override public void toBytes(ByteBuf buf) {}
    @Override public void fromBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<MessageToggleSharingan, IMessage> {
        @Override
        public IMessage onMessage(MessageToggleSharingan message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                // Блокировка: при Chakra Exhaustion Sharingan переключать нельзя
                if (player.func_70644_a(ModPotions.CHAKRA_EXHAUSTION)) return;

                IPlayerStats stats = PlayerStatsProvider.get(player);
                if (stats == null) return;

                SharinganStage stage = stats.getSharinganStage();
                if (!stage.canActivate()) {
                    // T0 is singled out as not awakened; any other stage that cannot activate gets
                    // the generic unavailable message.
                    String msgKey = stage == SharinganStage.T0
                            ? "message.sharingan.not_awakened"
                            : "message.sharingan.unavailable";
                    TextComponentTranslation msg = new TextComponentTranslation(msgKey, new Object[0]);
                    msg.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(msg);
                    return;
                }

                // Holds the state before the toggle. The key and colour below use it, so true
                // means Sharingan was just turned off.
                boolean active = stats.isSharinganActive();
                // Взаимное исключение: если включаем Sharingan — Byakugan должен быть выключен
                if (!active && stats.isByakuganActive()) {
                    TextComponentTranslation conflictMsg = new TextComponentTranslation("message.sharingan.blocked_byakugan", new Object[0]);
                    conflictMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(conflictMsg);
                    return;
                }
                stats.setSharinganActive(!active);

                // The Mangekyo flag alone is not enough: stages declared before MS fall back to
                // plain Sharingan wording. Example: stage MS, mode on and Sharingan off before the
                // request gives "message.mangekyo.activated" in dark red.
                boolean mangekyoMode = stats.isMangekyoMode() && stage.ordinal() >= SharinganStage.MS.ordinal();
                String msgKey;
                TextFormatting color;
                if (mangekyoMode) {
                    msgKey = active ? "message.mangekyo.deactivated" : "message.mangekyo.activated";
                    color = active ? TextFormatting.GRAY : TextFormatting.DARK_RED;
                } else {
                    msgKey = active ? "message.sharingan.deactivated" : "message.sharingan.activated";
                    color = active ? TextFormatting.GRAY : TextFormatting.RED;
                }
                TextComponentTranslation msg = new TextComponentTranslation(msgKey, new Object[0]);
                msg.func_150256_b().func_150238_a(color);

                player.func_145747_a(msg);
                // Stats go to the owner only; the eye sync below reaches the other clients that
                // track this player.
                ModNetwork.sendTo(new MessageSyncStats(stats), player);
                
                MessageSyncPlayerEyes eyesSync = new MessageSyncPlayerEyes(player, stats);
                ModNetwork.INSTANCE.sendToAllTracking(eyesSync, player);
            });
            return null;
        }
    }
}
