/*
 * Syncs a steel armor timer onto an entity on the client. A positive tick count is stored under
 * steelArmorTicks in the entity's extra data, while zero or less removes that key. The payload is
 * the entity id followed by the ticks, as two ints.
 */
package com.telritra.sre.network.jutsu;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageSteelArmorSync implements IMessage {

    /**
     * Always looked up in the client world. A negative id has no special meaning.
     */
    private int entityId;
    private int ticks;

    public MessageSteelArmorSync() {
    }

    public MessageSteelArmorSync(int entityId, int ticks) {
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

    public static class Handler implements IMessageHandler<MessageSteelArmorSync, IMessage> {

        @Override
        public IMessage onMessage(MessageSteelArmorSync message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                // Drops the message when no client world is loaded.
                if (Minecraft.func_71410_x().field_71441_e == null) return;
                Entity entity = Minecraft.func_71410_x().field_71441_e.func_73045_a(message.entityId);
                // An entity this client does not have is not found, and the message is ignored.
                if (entity == null) return;
                // A count of 0 or below deletes the key instead of storing it. After a 0 arrives,
                // the entity's data has no steelArmorTicks entry at all.
                if (message.ticks > 0) {
                    entity.getEntityData().func_74768_a("steelArmorTicks", message.ticks);
                } else {
                    entity.getEntityData().func_82580_o("steelArmorTicks");
                }
            });
            return null;
        }
    }
}
