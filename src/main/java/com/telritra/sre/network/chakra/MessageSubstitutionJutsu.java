package com.telritra.sre.network.chakra;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Empty client request sent by the substitution key before the player moves away: the server
 * leaves the log where its player stands and gives the hurt resistance. The player comes from the
 * connection, never from the payload.
 */
public class MessageSubstitutionJutsu implements IMessage {
    @Override
    public void fromBytes(ByteBuf buf) {}

    @Override
    public void toBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<MessageSubstitutionJutsu, IMessage> {
        @Override
        public IMessage onMessage(MessageSubstitutionJutsu message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
                long now = System.currentTimeMillis();
                // The same five-second cooldown as the key's, on the server's copy.
                if (chakra == null || now - chakra.getLastSubstitutionUse() < 5000L) {
                    return;
                }
                chakra.setLastSubstitutionUse(now);
                player.field_70170_p.func_175656_a(player.func_180425_c(), Blocks.field_150364_r.func_176223_P());
                // 40 ticks, two seconds, of hurt resistance after the swap.
                player.field_70172_ad = 40;
            });
            return null;
        }
    }
}
