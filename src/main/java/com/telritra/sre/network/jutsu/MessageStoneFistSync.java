/*
 * Carries a stone-fist tick count from server to clients and stores it in the matching player's
 * entity data under "stoneFistTicks". `send` builds the message from a player and sends it both to
 * that player and to everyone tracking them, so the owner and nearby observers hold the same
 * value. On the client, the handler looks the entity id up in the current world, or uses the local
 * player when the id is negative.
 */
package com.telritra.sre.network.jutsu;

import com.telritra.sre.core.ModNetwork;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageStoneFistSync implements IMessage {

    /**
     * Network id of the target entity; -1 means the receiving client's own player.
     */
    private int entityId;
    private int ticks;

    public MessageStoneFistSync() {}

    public MessageStoneFistSync(int ticks) {
        // A value of -1 sends the handler to its local-player branch instead of a world lookup.
        this.entityId = -1;
        this.ticks = ticks;
    }

    public MessageStoneFistSync(EntityPlayer player, int ticks) {
        this.entityId = player.func_145782_y();
        this.ticks = ticks;
    }

    public static void send(EntityPlayerMP player, int ticks) {
        MessageStoneFistSync message = new MessageStoneFistSync(player, ticks);
        ModNetwork.INSTANCE.sendTo(message, player);
        ModNetwork.INSTANCE.sendToAllTracking(message, player);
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

    public static class Handler implements IMessageHandler<MessageStoneFistSync, IMessage> {
        @Override
        public IMessage onMessage(MessageStoneFistSync message, MessageContext ctx) {
            // The work is queued onto the client's main thread, so the world and entity data are
            // not touched from the network thread.
            Minecraft.func_71410_x().func_152344_a(() -> {
                EntityPlayer player = null;

                // A negative id, or no loaded world, falls to the local-player branch. An id that
                // resolves to a non-player entity leaves player null, and nothing is written.
                if (message.entityId >= 0 && Minecraft.func_71410_x().field_71441_e != null) {
                    Entity entity = Minecraft.func_71410_x().field_71441_e.func_73045_a(message.entityId);
                    if (entity instanceof EntityPlayer) {
                        player = (EntityPlayer) entity;
                    }
                } else {
                    player = Minecraft.func_71410_x().field_71439_g;
                }

                if (player != null) {
                    player.getEntityData().func_74768_a("stoneFistTicks", message.ticks);
                }
            });
            return null;
        }
    }
}
