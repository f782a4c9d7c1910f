/*
 * Broadcasts one player's chakra-control on/off state by entity id, so that clients showing that
 * player can update it. send builds a single message and delivers it both to the player and to
 * everyone tracking the player. The wire layout is an int id followed by a boolean, written and
 * read in that order. On receipt the Handler finds the entity in the client world and writes the
 * flag to its entity data and chakra capability. It updates ClientInputHandler only when that
 * entity is the local player, so other players' states never change local input.
 */
package com.telritra.sre.network.chakra;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.client.input.ClientInputHandler;
import com.telritra.sre.core.ModNetwork;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageSyncChakraControlState implements IMessage {
    private int entityId;
    private boolean active;

    public MessageSyncChakraControlState() {}

    /**
     * Only the numeric entity id is kept, since a player object cannot travel over the wire; the
     * receiver resolves it again.
     */
    public MessageSyncChakraControlState(EntityPlayer player, boolean active) {
        this.entityId = player.func_145782_y();
        this.active = active;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeBoolean(active);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        entityId = buf.readInt();
        active = buf.readBoolean();
    }

    /**
     * The same message object goes out twice: directly to the player, and to the clients tracking
     * that player.
     */
    public static void send(EntityPlayerMP player, boolean active) {
        MessageSyncChakraControlState msg = new MessageSyncChakraControlState(player, active);
        ModNetwork.INSTANCE.sendTo(msg, player);
        ModNetwork.INSTANCE.sendToAllTracking(msg, player);
    }

    public static class Handler implements IMessageHandler<MessageSyncChakraControlState, IMessage> {
        @Override
        public IMessage onMessage(MessageSyncChakraControlState message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                // With no client world loaded there is nothing to look the id up in, so the update
                // is dropped.
                if (Minecraft.func_71410_x().field_71441_e == null) {
                    return;
                }
                Entity entity = Minecraft.func_71410_x().field_71441_e.func_73045_a(message.entityId);
                // Ids that resolve to nothing, or to a non-player entity, are ignored.
                if (!(entity instanceof EntityPlayer)) {
                    return;
                }

                EntityPlayer player = (EntityPlayer) entity;
                player.getEntityData().func_74757_a("chakra_control_active", message.active);

                IChakra cap = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
                if (cap != null) {
                    cap.setChakraControlActive(message.active);
                }

                // Reference comparison with the local player: only the receiving client's own
                // state feeds ClientInputHandler.
                if (player == Minecraft.func_71410_x().field_71439_g) {
                    ClientInputHandler.chakraControlActive = message.active;
                }
            });
            return null;
        }
    }
}
