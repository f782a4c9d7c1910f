/*
 * Handles an empty client request sent while charging a chakra jump. Unless the player is
 * exhausted, the server applies a potion effect lasting two ticks at amplifier 4 with particles
 * hidden, and broadcasts the charge-ring effect to tracking clients. The effect lasts only 2
 * ticks, so it stays on only while requests keep arriving.
 */
package com.telritra.sre.network.chakra;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.core.ModPotions;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageChakraJumpCharge implements IMessage {

    public MessageChakraJumpCharge() {}

    @Override
    public void fromBytes(ByteBuf buf) {}

    @Override
    public void toBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<MessageChakraJumpCharge, IMessage> {
        @Override
        public IMessage onMessage(MessageChakraJumpCharge message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                if (player.func_70644_a(ModPotions.CHAKRA_EXHAUSTION)) return;

                // The arguments are: duration 2 ticks, amplifier 4, not ambient, particles hidden.
                player.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 2, 4, false, false));
                ModNetwork.INSTANCE.sendToAllTracking(
                        MessageChakraJumpFx.charge(player),
                        player
                );
            });
            return null;
        }
    }
}
