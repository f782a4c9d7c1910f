/*
 * Client-to-server trigger with no payload that asks the ice demonic mirror logic to perform a
 * dash for the sending player. The empty fromBytes and toBytes mean the request is simply the
 * packet arriving.
 */
package com.telritra.sre.network.jutsu;

import com.telritra.sre.entities.jutsu.icerelease.EntityIceDemonicMirrors;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageIceMirrorDash implements IMessage {

    @Override
    public void fromBytes(ByteBuf buf) {
    }

    @Override
    public void toBytes(ByteBuf buf) {
    }

    public static class Handler implements IMessageHandler<MessageIceMirrorDash, IMessage> {
        @Override
        public IMessage onMessage(MessageIceMirrorDash message, MessageContext ctx) {
            // The player is taken from the server-side connection, so the request always acts on
            // the sender.
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // Runs the dash on the server world's thread rather than on the network thread.
            player.func_71121_q().func_152344_a(() -> EntityIceDemonicMirrors.handleDashRequest(player));
            return null;
        }
    }
}
