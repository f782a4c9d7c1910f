/*
 * Mirrors a Shisui crow mirage timer onto a chosen entity on the client. The server sends an
 * entity id and a tick count as two ints in that order. On the main thread the handler looks the
 * entity up in the client world and stores the count under shisuiCrowMirageTicks in its extra
 * data.
 */
package com.telritra.sre.network.jutsu;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageShisuiMirageSync implements IMessage {

    /**
     * Always looked up in the client world. A negative id has no local-player meaning here.
     */
    private int entityId;
    private int ticks;

    public MessageShisuiMirageSync() {
    }

    public MessageShisuiMirageSync(int entityId, int ticks) {
        this.entityId = entityId;
        this.ticks = ticks;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeInt(ticks);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        entityId = buf.readInt();
        ticks = buf.readInt();
    }

    public static class Handler implements IMessageHandler<MessageShisuiMirageSync, IMessage> {
        @Override
        public IMessage onMessage(MessageShisuiMirageSync message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                // Drops the message when no client world is loaded.
                if (Minecraft.func_71410_x().field_71441_e == null) return;
                Entity entity = Minecraft.func_71410_x().field_71441_e.func_73045_a(message.entityId);
                // An entity this client does not have is not found, and the update is dropped.
                if (entity != null) {
                    entity.getEntityData().func_74768_a("shisuiCrowMirageTicks", message.ticks);
                }
            });
            return null;
        }
    }
}
