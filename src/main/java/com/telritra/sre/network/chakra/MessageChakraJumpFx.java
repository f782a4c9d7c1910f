/*
 * A server-to-client effect notice that names a player by entity id and gives an effect type,
 * charge or burst. The server builds it with the charge or burst factory. Each tracking client
 * looks the entity up in its own world and draws the matching particles through
 * ClientInputHandler. The id and type travel as two ints, in that order.
 */
package com.telritra.sre.network.chakra;

import com.telritra.sre.client.input.ClientInputHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageChakraJumpFx implements IMessage {
    /**
     * Wire values for type; sender and receiver must agree, and any other value makes the handler
     * draw nothing.
     */
    private static final int TYPE_CHARGE = 0;
    private static final int TYPE_BURST = 1;

    private int entityId;
    private int type;

    public MessageChakraJumpFx() {}

    /**
     * Private, so senders can only build instances through charge or burst, which fix the type;
     * the public no-argument constructor exists for decoding.
     */
    private MessageChakraJumpFx(EntityPlayer player, int type) {
        this.entityId = player.func_145782_y();
        this.type = type;
    }

    public static MessageChakraJumpFx charge(EntityPlayer player) {
        return new MessageChakraJumpFx(player, TYPE_CHARGE);
    }

    public static MessageChakraJumpFx burst(EntityPlayer player) {
        return new MessageChakraJumpFx(player, TYPE_BURST);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.entityId = buf.readInt();
        this.type = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeInt(this.type);
    }

    public static class Handler implements IMessageHandler<MessageChakraJumpFx, IMessage> {
        @Override
        public IMessage onMessage(MessageChakraJumpFx message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                // The packet is ignored when no client world is loaded.
                if (Minecraft.func_71410_x().field_71441_e == null) return;
                Entity entity = Minecraft.func_71410_x().field_71441_e.func_73045_a(message.entityId);
                // An id this client does not know, or one that belongs to something other than a
                // player, produces no effect.
                if (!(entity instanceof EntityPlayer)) return;

                if (message.type == TYPE_CHARGE) {
                    // The ring is drawn 0.1 above the player's feet, and the burst at the feet.
                    ClientInputHandler.spawnChakraRing(entity.field_70170_p, entity.field_70165_t, entity.field_70163_u + 0.1D, entity.field_70161_v);
                } else if (message.type == TYPE_BURST) {
                    ClientInputHandler.spawnChakraBurst(entity.field_70170_p, entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
                }
            });
            return null;
        }
    }
}
