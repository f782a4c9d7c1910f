/*
 * Switches Mangekyo mode for a player whose Sharingan is active and whose stage is MS or later;
 * any other request is dropped without a message. After the toggle, the player gets a chat notice
 * and a stats sync, and every player tracking them gets an eye-appearance sync.
 */
package com.telritra.sre.network.jutsu;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.stats.MessageSyncPlayerEyes;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.SharinganStage;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.translation.I18n;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageToggleMangekyoMode implements IMessage {

    @Override public void toBytes(ByteBuf buf) {}
    @Override public void fromBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<MessageToggleMangekyoMode, IMessage> {
        @Override
        public IMessage onMessage(MessageToggleMangekyoMode message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                IPlayerStats stats = PlayerStatsProvider.get(player);
                if (stats == null || !stats.isSharinganActive()) return;
                // The comparison relies on enum declaration order: any SharinganStage declared at
                // or after MS qualifies.
                if (stats.getSharinganStage().ordinal() < SharinganStage.MS.ordinal()) return;

                boolean newMode = !stats.isMangekyoMode();
                stats.setMangekyoMode(newMode);

                String translationKey = newMode ? "message.mangekyo.activated" : "message.mangekyo.deactivated";
                // The text is translated on the server with the server's own language data and
                // sent as a literal string. The other toggles send translation keys for the client
                // to resolve.
                TextComponentString msg = new TextComponentString(I18n.func_74838_a(translationKey));
                msg.func_150256_b().func_150238_a(newMode ? TextFormatting.DARK_RED : TextFormatting.RED);

                player.func_145747_a(msg);
                ModNetwork.sendTo(new MessageSyncStats(stats), player);
                
                MessageSyncPlayerEyes eyesSync = new MessageSyncPlayerEyes(player, stats);
                // Tracking players receive the new eye state; the stats sync above reaches only
                // the owner.
                ModNetwork.INSTANCE.sendToAllTracking(eyesSync, player);
            });
            return null;
        }
    }
}
