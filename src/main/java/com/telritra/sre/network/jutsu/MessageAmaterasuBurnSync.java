/*
 * Tells the client until when a given entity burns from Amaterasu, by setting the long
 * "sreAmaterasuBurnUntil" in that entity's data. The message carries an int entity id followed by
 * a long, written and read in that order. The Handler looks the entity up in the client world and
 * either stores the value or removes the tag, so a non-positive value acts as a clear command.
 */
package com.telritra.sre.network.jutsu;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageAmaterasuBurnSync implements IMessage {
    private int entityId;
    /**
     * Compared with zero on the client: any value above zero is stored, while zero or below
     * removes the tag.
     */
    private long burnUntil;

    public MessageAmaterasuBurnSync() {}

    public MessageAmaterasuBurnSync(int entityId, long burnUntil) {
        this.entityId  = entityId;
        this.burnUntil = burnUntil;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeLong(burnUntil);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        entityId  = buf.readInt();
        burnUntil = buf.readLong();
    }

    public static class Handler implements IMessageHandler<MessageAmaterasuBurnSync, IMessage> {
        @Override
        public IMessage onMessage(MessageAmaterasuBurnSync msg, MessageContext ctx) {

            Minecraft.func_71410_x().func_152344_a(() -> {
                // Dropped when there is no client world or no entity with this id, for example
                // when the entity is not loaded on that client.
                if (Minecraft.func_71410_x().field_71441_e == null) {
                    return;
                }
                Entity entity = Minecraft.func_71410_x().field_71441_e.func_73045_a(msg.entityId);
                if (entity == null) {
                    return;
                }
                if (msg.burnUntil > 0) {
                    entity.getEntityData().func_74772_a("sreAmaterasuBurnUntil", msg.burnUntil);
                } else {
                    entity.getEntityData().func_82580_o("sreAmaterasuBurnUntil");
                }
            });
            return null;
        }
    }
}
