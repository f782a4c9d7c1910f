/*
 * Toggles Byakugan for the requesting player on the server thread. The request is silently ignored
 * during Chakra Exhaustion or when stats are missing. Otherwise the stage must allow activation,
 * and switching on is refused while Sharingan is active. After the flip, the player gets a chat
 * message chosen from the previous state and a stats sync, which goes only to that player.
 */
package com.telritra.sre.network.jutsu;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.core.ModPotions;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageToggleByakugan implements IMessage {

    /**
     * No payload; the sending connection identifies the player.
     */
    @Override public void toBytes(ByteBuf buf) {}
    @Override public void fromBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<MessageToggleByakugan, IMessage> {
        @Override
        public IMessage onMessage(MessageToggleByakugan message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                // Блокировка: при Chakra Exhaustion Byakugan переключать нельзя
                if (player.func_70644_a(ModPotions.CHAKRA_EXHAUSTION)) return;

                IPlayerStats stats = PlayerStatsProvider.get(player);
                if (stats == null) return;

                // This check comes before the toggle in both directions, so a stage that cannot
                // activate also cannot switch Byakugan off through this message.
                if (!stats.getByakuganStage().canActivate()) {
                    TextComponentTranslation warn = new TextComponentTranslation("message.byakugan.unavailable", new Object[0]);
                    warn.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(warn);
                    return;
                }

                // Holds the state before the toggle. The Sharingan conflict is checked only when
                // this is false, so switching off is never blocked, and the key and colour below
                // read true as "just turned off".
                boolean active = stats.isByakuganActive();
                // Взаимное исключение: если включаем Byakugan — Sharingan должен быть выключен
                if (!active && stats.isSharinganActive()) {
                    TextComponentTranslation conflictMsg = new TextComponentTranslation("message.byakugan.blocked_sharingan", new Object[0]);
                    conflictMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(conflictMsg);
                    return;
                }
                stats.setByakuganActive(!active);

                String msgKey = active ? "message.byakugan.deactivated" : "message.byakugan.activated";
                TextComponentTranslation msg = new TextComponentTranslation(msgKey, new Object[0]);
                msg.func_150256_b().func_150238_a(active ? TextFormatting.GRAY : TextFormatting.AQUA);
                player.func_145747_a(msg);

                // Only the owning client receives the updated stats; no eye sync to tracking
                // players is sent here.
                ModNetwork.sendTo(new MessageSyncStats(stats), player);
            });
            return null;
        }
    }
}
