/*
 * Sends one boolean to the client saying whether Boil Jet Fist is ready, and the Handler stores it
 * as "boilJetFistReady" in the local player's entity data. No entity id is sent, so the message
 * only ever affects the receiving client's own player.
 */
package com.telritra.sre.network.jutsu;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageBoilJetFistSync implements IMessage {
    private boolean ready;

    public MessageBoilJetFistSync() {}
    public MessageBoilJetFistSync(boolean ready) { this.ready = ready; }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeBoolean(ready);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        ready = buf.readBoolean();
    }

    public static class Handler implements IMessageHandler<MessageBoilJetFistSync, IMessage> {
        @Override
        public IMessage onMessage(MessageBoilJetFistSync message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
                // When there is no local player the value is simply discarded; it is not kept to
                // apply later.
                if (player != null) {
                    player.getEntityData().func_74757_a("boilJetFistReady", message.ready);
                }
            });
            return null;
        }
    }
}
