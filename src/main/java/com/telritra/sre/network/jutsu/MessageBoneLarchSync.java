/*
 * Synchronises the remaining Bone Larch tick count for one entity to the client, kept as the int
 * "boneLarchTicks" in that entity's data. Two ints travel in a fixed order, the entity id and then
 * the ticks, and fromBytes must mirror toBytes. The Handler resolves the id in the client world,
 * writes a positive count, and deletes the tag for zero or less, so a count of 0 clears the
 * effect.
 */
package com.telritra.sre.network.jutsu;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageBoneLarchSync implements IMessage {
    private int entityId;
    private int ticks;

    public MessageBoneLarchSync() {}

    public MessageBoneLarchSync(int entityId, int ticks) {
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

    public static class Handler implements IMessageHandler<MessageBoneLarchSync, IMessage> {
        @Override
        public IMessage onMessage(MessageBoneLarchSync msg, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                // No client world means the id cannot be resolved, so the update is ignored.
                if (Minecraft.func_71410_x().field_71441_e == null) {
                    return;
                }

                Entity entity = Minecraft.func_71410_x().field_71441_e.func_73045_a(msg.entityId);
                if (entity == null) {
                    return;
                }

                // Example: ticks 20 stores 20, while ticks 0 removes "boneLarchTicks" rather than
                // leaving a stale value.
                if (msg.ticks > 0) {
                    entity.getEntityData().func_74768_a("boneLarchTicks", msg.ticks);
                } else {
                    entity.getEntityData().func_82580_o("boneLarchTicks");
                }
            });
            return null;
        }
    }
}
