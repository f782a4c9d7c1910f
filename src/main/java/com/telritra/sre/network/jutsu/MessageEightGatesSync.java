/*
 * Carries an entity's Eight Gates level and remaining time from server to client, and writes both
 * into that entity's NBT extra data on the client main thread. The wire format is three ints in
 * the fixed order entityId, level, time, and toBytes and fromBytes must stay in step. The
 * two-argument constructor sets the id to -1, which makes the handler update the receiving
 * client's own player instead of looking an entity up in the world.
 */
package com.telritra.sre.network.jutsu;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageEightGatesSync implements IMessage {

    /**
     * Entity to update. Any negative value means the local player rather than a world lookup.
     */
    private int entityId;
    private int level;
    private int time;

    /**
     * Empty constructor that the network layer needs before fromBytes fills the fields.
     */
    public MessageEightGatesSync() {
    }

    public MessageEightGatesSync(int level, int time) {
        this(-1, level, time);
    }

    public MessageEightGatesSync(int entityId, int level, int time) {
        this.entityId = entityId;
        this.level = level;
        this.time = time;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeInt(level);
        buf.writeInt(time);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        entityId = buf.readInt();
        level = buf.readInt();
        time = buf.readInt();
    }

    public static class Handler implements IMessageHandler<MessageEightGatesSync, IMessage> {
        @Override
        public IMessage onMessage(MessageEightGatesSync message, MessageContext ctx) {
            // Defers the update to the client main thread, because onMessage runs on the network
            // thread.
            Minecraft.func_71410_x().func_152344_a(() -> {
                // Skips the update when no client world is loaded.
                if (Minecraft.func_71410_x().field_71441_e == null) return;
                // A negative id targets the local player
                Entity entity = message.entityId >= 0
                        ? Minecraft.func_71410_x().field_71441_e.func_73045_a(message.entityId)
                        : Minecraft.func_71410_x().field_71439_g;
                // The id can name an entity this client does not have, so the lookup may return
                // null and the update is dropped.
                if (entity != null) {
                    entity.getEntityData().func_74768_a("eightGatesLevel", message.level);
                    entity.getEntityData().func_74768_a("eightGatesTime", message.time);
                }
            });
            // No reply message is sent.
            return null;
        }
    }
}
