/*
 * Handles an empty client request on the server. Unless the sender has the chakra exhaustion
 * effect, every client tracking that player is told to play the burst effect. Unlike
 * MessageChakraJump, it changes no motion and sets no flag, and only relays the visual.
 */
package com.telritra.sre.network.chakra;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.core.ModPotions;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageChakraDoubleJumpFx implements IMessage {

    public MessageChakraDoubleJumpFx() {}

    @Override
    public void fromBytes(ByteBuf buf) {}

    @Override
    public void toBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<MessageChakraDoubleJumpFx, IMessage> {
        @Override
        public IMessage onMessage(MessageChakraDoubleJumpFx message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                // An exhausted player gets no effect, and nothing is sent.
                if (player.func_70644_a(ModPotions.CHAKRA_EXHAUSTION)) return;

                ModNetwork.INSTANCE.sendToAllTracking(
                        MessageChakraJumpFx.burst(player),
                        player
                );
            });
            return null;
        }
    }
}
