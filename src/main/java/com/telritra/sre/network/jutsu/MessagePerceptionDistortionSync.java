/*
 * Delivers a perception distortion duration from the server to the receiving client. There,
 * PerceptionDistortionHandler.applyClient applies it to the local player. The payload is one int
 * of ticks, and the handler keeps no state of its own.
 */
package com.telritra.sre.network.jutsu;

import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSmadara.PerceptionDistortionHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessagePerceptionDistortionSync implements IMessage {

    /**
     * Duration in ticks, passed through to applyClient unchanged.
     */
    private int ticks;

    public MessagePerceptionDistortionSync() {
    }

    public MessagePerceptionDistortionSync(int ticks) {
        this.ticks = ticks;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(ticks);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        ticks = buf.readInt();
    }

    public static class Handler implements IMessageHandler<MessagePerceptionDistortionSync, IMessage> {
        @Override
        public IMessage onMessage(MessagePerceptionDistortionSync message, MessageContext ctx) {
            // Queued onto the client main thread, so applyClient runs there and not on the network
            // thread.
            Minecraft.func_71410_x().func_152344_a(() -> {
                EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
                // Skipped when no local player exists yet.
                if (player != null) {
                    PerceptionDistortionHandler.applyClient(player, message.ticks);
                }
            });
            return null;
        }
    }
}
