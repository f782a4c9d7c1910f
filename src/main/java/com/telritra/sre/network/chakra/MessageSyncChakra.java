/*
 * Carries a player's chakra amount, maximum and chakra-control flag in one message and applies
 * them on the client. toBytes writes two ints and then a boolean, and fromBytes reads them back in
 * that same order, so the two methods must change together. The nested Handler copies all three
 * values onto the local player's chakra capability. It also mirrors the flag into
 * ClientInputHandler and the entity data tag "chakra_control_active", so all three places agree
 * after one sync.
 */
package com.telritra.sre.network.chakra;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.client.input.ClientInputHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageSyncChakra implements IMessage {
    private int chakra, maxChakra;
    private boolean chakraControlActive;

    /**
     * No-argument constructor, used by the message framework before it calls fromBytes to fill the
     * fields.
     */
    public MessageSyncChakra() {}
    public MessageSyncChakra(int chakra, int maxChakra, boolean controlActive) {
        this.chakra = chakra;
        this.maxChakra = maxChakra;
        this.chakraControlActive = controlActive;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(chakra);
        buf.writeInt(maxChakra);
        buf.writeBoolean(chakraControlActive);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        chakra = buf.readInt();
        maxChakra = buf.readInt();
        chakraControlActive = buf.readBoolean();
    }

    public static class Handler implements IMessageHandler<MessageSyncChakra, IMessage> {
        @Override
        public IMessage onMessage(MessageSyncChakra message, MessageContext ctx) {
            // The work runs inside the lambda passed to func_152344_a rather than directly in
            // onMessage, and it reads message fields that fromBytes has already filled.
            Minecraft.func_71410_x().func_152344_a(() -> {
                EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
                IChakra cap = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
                // Without the capability nothing is written at all, not even the input-handler
                // flag or the entity data tag.
                if (cap != null) {
                    cap.setChakra(message.chakra);
                    cap.setMaxChakra(message.maxChakra);
                    cap.setChakraControlActive(message.chakraControlActive);

                    // Update client state
                    ClientInputHandler.chakraControlActive = message.chakraControlActive;
                    player.getEntityData().func_74757_a("chakra_control_active", message.chakraControlActive);
                }
            });
            // Returning null means no reply message is sent back.
            return null;
        }
    }

}
