/*
 * Pushes a Tsukuyomi tick count from the server to a client, which writes it into the data of the
 * entity with the given id under "tsukuyomiTicks". The handler runs on the client thread and does
 * nothing when no world is loaded or the id matches no entity.
 */
package com.telritra.sre.network.jutsu;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageTsukuyomiSync implements IMessage {

    /**
     * There is no negative-id fallback here, and any entity type can be targeted, not only
     * players.
     */
    private int entityId;
    private int ticks;

    public MessageTsukuyomiSync() {}

    public MessageTsukuyomiSync(int entityId, int ticks) {
        this.entityId = entityId;
        this.ticks = ticks;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // The write order must match fromBytes: id first, then ticks.
        buf.writeInt(entityId);
        buf.writeInt(ticks);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        entityId = buf.readInt();
        ticks = buf.readInt();
    }

    public static class Handler implements IMessageHandler<MessageTsukuyomiSync, IMessage> {
        @Override
        public IMessage onMessage(MessageTsukuyomiSync message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                if (Minecraft.func_71410_x().field_71441_e == null) return;
                Entity entity = Minecraft.func_71410_x().field_71441_e.func_73045_a(message.entityId);
                if (entity != null) {
                    entity.getEntityData().func_74768_a("tsukuyomiTicks", message.ticks);
                }
            });
            return null;
        }
    }
}
