/*
 * Syncs the remaining Crystal Armor ticks into "crystalArmorTicks" in a player's entity data on
 * the client. An entity id of -1, set by the one-argument constructor, means the receiving
 * client's own player; any id of 0 or above is looked up in the client world. Only players are
 * updated, and the stored count is never negative. Unlike the bone syncs, a count of zero is
 * stored rather than removing the tag.
 */
package com.telritra.sre.network.jutsu;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageCrystalArmorSync implements IMessage {
    private int entityId;
    private int ticks;

    public MessageCrystalArmorSync() {}

    // Self-sync: applies to the local player
    public MessageCrystalArmorSync(int ticks) {
        this(-1, ticks);
    }

    // Sync for a specific entity
    public MessageCrystalArmorSync(int entityId, int ticks) {
        this.entityId = entityId;
        this.ticks = ticks;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.entityId = buf.readInt();
        this.ticks = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeInt(ticks);
    }

    public static class Handler implements IMessageHandler<MessageCrystalArmorSync, IMessage> {
        @Override
        public IMessage onMessage(MessageCrystalArmorSync message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                Minecraft mc = Minecraft.func_71410_x();
                // Example: id -1 picks the local player, while id 57 picks the entity with id 57,
                // or null if there is none. With no client world the local player is used even for
                // a non-negative id.
                Entity e = (message.entityId >= 0 && mc.field_71441_e != null)
                        ? mc.field_71441_e.func_73045_a(message.entityId)
                        : mc.field_71439_g;

                // The instanceof test also rejects null, so an unknown id changes nothing.
                if (e instanceof EntityPlayer) {
                    // Negative counts are clamped; for example, ticks -5 is stored as 0.
                    e.getEntityData().func_74768_a("crystalArmorTicks", Math.max(0, message.ticks));
                }
            });
            return null;
        }
    }
}
