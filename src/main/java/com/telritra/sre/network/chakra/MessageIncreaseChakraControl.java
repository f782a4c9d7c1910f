/*
 * Handles a client request to add a signed amount directly to chakra control. On the server thread
 * it requires the stats capability and command permission level 4 for "sre". It then clamps the
 * sum to 0–100, stores it, and syncs the stats to the sender. If either check fails, it does
 * nothing and sends nothing back.
 */
package com.telritra.sre.network.chakra;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageIncreaseChakraControl implements IMessage {
    private int amount;

    public MessageIncreaseChakraControl() {}

    public MessageIncreaseChakraControl(int amount) {
        this.amount = amount;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.amount = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.amount);
    }

    public static class Handler implements IMessageHandler<MessageIncreaseChakraControl, IMessage> {
        @Override
        public IMessage onMessage(MessageIncreaseChakraControl message, MessageContext ctx) {
            EntityPlayerMP serverPlayer = ctx.getServerHandler().field_147369_b;
            serverPlayer.func_71121_q().func_152344_a(() -> {
                IPlayerStats stats = serverPlayer.getCapability(PlayerStatsProvider.STATS_CAP, null);
                // Only a player with the right that /sre, which sets this stat too, asks for.
                if (stats != null && serverPlayer.func_70003_b(4, "sre")) {
                    int current = stats.getChakraControl();
                    // The clamp lets a negative amount lower the stat without going below 0, and
                    // caps gains: a current value of 95 plus 10 stores 100.
                    int updated = MathHelper.func_76125_a(current + message.amount, 0, 100);
                    stats.setChakraControl(updated);

                    // sync to client
                    ModNetwork.sendTo(new MessageSyncStats(stats), serverPlayer);
                }
            });
            return null;
        }
    }
}
