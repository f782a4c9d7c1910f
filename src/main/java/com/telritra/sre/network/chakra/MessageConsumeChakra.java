/*
 * Handles a client request to spend an amount of chakra. The server reads one int and, on the
 * server thread, passes it with the sender to StatExperienceService.consumeChakraAndAwardExp. The
 * amount is forwarded unchanged; no range check happens in this class.
 */
package com.telritra.sre.network.chakra;

import com.telritra.sre.stats.StatExperienceService;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageConsumeChakra implements IMessage {
    private int amount;

    public MessageConsumeChakra() {} // Required default constructor

    public MessageConsumeChakra(int amount) {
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

    public static class Handler implements IMessageHandler<MessageConsumeChakra, IMessage> {
        @Override
        public IMessage onMessage(MessageConsumeChakra message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                // The player comes from the connection, not the packet, so the service is always
                // called for the sender.
                StatExperienceService.consumeChakraAndAwardExp(player, message.amount);
            });
            return null;
        }
    }
}
