/*
 * Client-to-server message carrying the X and Z the player picked as a Kamui return point. The
 * server handler passes both coordinates, together with the sending player taken from the
 * connection, to ItemMangekyoKamui.handleReturnPointSelection on the server world's thread. The
 * payload is two ints in X, Z order.
 */
package com.telritra.sre.network.jutsu;

import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito.ItemMangekyoKamui;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageSelectKamuiReturnPoint implements IMessage {

    /**
     * Coordinates chosen on the return map. No Y value is sent.
     */
    private int selectedX;
    private int selectedZ;

    public MessageSelectKamuiReturnPoint() {
    }

    public MessageSelectKamuiReturnPoint(int selectedX, int selectedZ) {
        this.selectedX = selectedX;
        this.selectedZ = selectedZ;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(selectedX);
        buf.writeInt(selectedZ);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        selectedX = buf.readInt();
        selectedZ = buf.readInt();
    }

    public static class Handler implements IMessageHandler<MessageSelectKamuiReturnPoint, IMessage> {

        @Override
        public IMessage onMessage(MessageSelectKamuiReturnPoint message, MessageContext ctx) {
            // The player comes from the connection that delivered the packet, not from the
            // payload.
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // Deferred to the server world's thread instead of running on the network thread.
            player.func_71121_q().func_152344_a(() ->
                    ItemMangekyoKamui.handleReturnPointSelection(player, message.selectedX, message.selectedZ));
            return null;
        }
    }
}
