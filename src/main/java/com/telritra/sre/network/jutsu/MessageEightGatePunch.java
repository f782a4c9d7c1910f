/*
 * Empty client-to-server request that triggers an Eight Gates punch for the sender through
 * EightGatesHandler.handlePunchFromPacket. Because there is no payload, the only input is the
 * player behind the sending connection, and no checks are made here before that call.
 */
package com.telritra.sre.network.jutsu;

import com.telritra.sre.items.jutsu.taijutsu.EightGatesHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageEightGatePunch implements IMessage {
	
	public MessageEightGatePunch() {}
	

    @Override public void fromBytes(ByteBuf buf) {}
    @Override public void toBytes(ByteBuf buf) {}

    
    public static class Handler implements IMessageHandler<MessageEightGatePunch, IMessage> {
        @Override
        public IMessage onMessage(MessageEightGatePunch msg, MessageContext ctx) {
            // The player comes from the connection rather than from message data, so a client can
            // only trigger the punch for itself.
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                EightGatesHandler.handlePunchFromPacket(player);
            });
            return null;
        }
    }
}
