/*
 * Sets the local player's sharinganGenjutsuTicks entry in its extra data to the count sent by the
 * server. The whole payload is one int, and the write is deferred to the client main thread.
 */
package com.telritra.sre.network.jutsu;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageSharinganGenjutsuSync implements IMessage {

    /**
     * Tick count, stored exactly as sent, including zero.
     */
    private int ticks;

    public MessageSharinganGenjutsuSync() {
    }

    public MessageSharinganGenjutsuSync(int ticks) {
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

    public static class Handler implements IMessageHandler<MessageSharinganGenjutsuSync, IMessage> {
        @Override
        public IMessage onMessage(MessageSharinganGenjutsuSync message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                // Always targets the receiving client's own player, because no entity id is sent.
                EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
                player.getEntityData().func_74768_a("sharinganGenjutsuTicks", message.ticks);
            });
            return null;
        }
    }
}
