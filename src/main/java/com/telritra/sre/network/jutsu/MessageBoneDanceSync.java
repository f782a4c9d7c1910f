/*
 * Synchronises the remaining Bone Dance tick count for one entity to the client, stored as the int
 * "boneDanceTicks" in that entity's data. The payload is the entity id and then the tick count,
 * both ints, in that order on both sides. A positive count is written, and zero or below removes
 * the tag, so sending 0 ends the effect on the client.
 */
package com.telritra.sre.network.jutsu;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageBoneDanceSync implements IMessage {
    private int entityId;
    private int ticks;

    public MessageBoneDanceSync() {}

    public MessageBoneDanceSync(int entityId, int ticks) {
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

    public static class Handler implements IMessageHandler<MessageBoneDanceSync, IMessage> {
        @Override
        public IMessage onMessage(MessageBoneDanceSync msg, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                // Updates that arrive with no loaded world, or for an unknown entity id, are
                // silently dropped.
                if (Minecraft.func_71410_x().field_71441_e == null) {
                    return;
                }
                Entity entity = Minecraft.func_71410_x().field_71441_e.func_73045_a(msg.entityId);
                if (entity == null) {
                    return;
                }
                // Example: ticks 40 stores 40, while ticks 0 or -1 removes "boneDanceTicks"
                // entirely rather than storing a non-positive number.
                if (msg.ticks > 0) {
                    entity.getEntityData().func_74768_a("boneDanceTicks", msg.ticks);
                } else {
                    entity.getEntityData().func_82580_o("boneDanceTicks");
                }
            });
            return null;
        }
    }
}
