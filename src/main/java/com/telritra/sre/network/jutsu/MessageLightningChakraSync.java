/*
 * Syncs a player's lightning chakra tick count to clients. On the server, send builds one message
 * carrying the player's entity id and delivers it both to that player and to the clients tracking
 * them, so the owner and nearby viewers store the same value. On the client, the handler resolves
 * the id to a player and writes the count into its extra data under lightningChakraTicks. The
 * tick-only constructor uses id -1, which the handler reads as the local player.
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

public class MessageLightningChakraSync implements IMessage {

    /**
     * A negative value, such as the -1 from the tick-only constructor, selects the receiving
     * client's own player.
     */
    private int entityId;
    private int ticks;

    public MessageLightningChakraSync() {
    }

    public MessageLightningChakraSync(int ticks) {
        this.entityId = -1;
        this.ticks = ticks;
    }

    public MessageLightningChakraSync(EntityPlayer player, int ticks) {
        this.entityId = player.func_145782_y();
        this.ticks = ticks;
    }

    /**
     * The owner gets a direct copy through sendTo, and the second call covers the clients tracking
     * that player.
     */
    public static void send(EntityPlayerMP player, int ticks) {
        MessageLightningChakraSync message = new MessageLightningChakraSync(player, ticks);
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

    public static class Handler implements IMessageHandler<MessageLightningChakraSync, IMessage> {
        @Override
        public IMessage onMessage(MessageLightningChakraSync message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                EntityPlayer player = null;
                // A non-negative id with a loaded world is looked up, and the result is used only
                // if it is a player. A negative id goes to the else branch and uses the local
                // player.
                if (message.entityId >= 0 && Minecraft.func_71410_x().field_71441_e != null) {
                    Entity entity = Minecraft.func_71410_x().field_71441_e.func_73045_a(message.entityId);
                    if (entity instanceof EntityPlayer) {
                        player = (EntityPlayer) entity;
                    }
                } else {
                    player = Minecraft.func_71410_x().field_71439_g;
                }

                // player is still null when the id names a non-player or an unknown entity, or
                // when there is no local player. In those cases nothing is written.
                if (player != null) {
                    player.getEntityData().func_74768_a("lightningChakraTicks", message.ticks);
                }
            });
            return null;
        }
    }
}
