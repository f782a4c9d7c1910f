/*
 * Server-side request to flip the sender's chakra-control state; the message has no payload, so
 * both byte methods are empty. The Handler takes the sending player from the server handler and
 * runs everything inside the lambda passed to func_152344_a. Inside it, the request is refused
 * while the player has CHAKRA_EXHAUSTION, and turning on is refused while "chakra_regen_active" is
 * set. Otherwise the new state goes to the capability and the entity data, is broadcast with
 * MessageSyncChakraControlState.send, and is reported in chat.
 */
package com.telritra.sre.network.chakra;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModPotions;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageToggleChakraControl implements IMessage {
    @Override
    public void fromBytes(ByteBuf buf) {}

    @Override
    public void toBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<MessageToggleChakraControl, IMessage> {
        @Override
        public IMessage onMessage(MessageToggleChakraControl message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                // Exhausted players get no response at all, not even a chat message.
                if (player.func_70644_a(ModPotions.CHAKRA_EXHAUSTION)) {
                    return;
                }
                IChakra cap = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
                // A missing capability counts as off, so the toggle then tries to turn control on.
                boolean current = cap != null ? cap.isChakraControlActive() : false;

                // If currently active, allow disabling; else block if regen active
                if (!current && player.getEntityData().func_74767_n("chakra_regen_active")) {
                    TextComponentTranslation m = new TextComponentTranslation(
                            "message.chakra_regen_block_control"
                    );
                    m.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(m);
                    return;
                }

                // The entity data tag and the broadcast still happen without a capability, so the
                // tag can change even when no capability stores the state.
                if (cap != null) {
                    cap.setChakraControlActive(!current);
                }
                player.getEntityData().func_74757_a("chakra_control_active", !current);
                MessageSyncChakraControlState.send(player, !current);

                // Example: current false gives the new state true, key "message.chakra_control_on"
                // and colour AQUA. Current true gives the off key in GRAY.
                String key = !current ? "message.chakra_control_on" : "message.chakra_control_off";
                TextComponentTranslation msg = new TextComponentTranslation(key);
                msg.func_150256_b().func_150238_a(current ? TextFormatting.GRAY : TextFormatting.AQUA);
                player.func_145747_a(msg);
            });
            return null;
        }
    }
}
