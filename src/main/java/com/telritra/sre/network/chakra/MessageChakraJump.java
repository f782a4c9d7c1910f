/*
 * Handles a client request for a chakra-powered leap whose strength comes from a charge time sent
 * as one float. On the server thread, it rejects the request if the player is exhausted, has the
 * one-use flag set in their entity data, or sent a NaN. It then clamps the time to 0–5, pushes the
 * player along their look direction, marks the velocity as changed, sets the flag, and broadcasts
 * the burst effect. Nothing in this class clears the flag.
 */
package com.telritra.sre.network.chakra;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.core.ModPotions;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageChakraJump implements IMessage {
    private float duration;

    public MessageChakraJump() {}

    public MessageChakraJump(float duration) {
        this.duration = duration;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        duration = buf.readFloat();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeFloat(duration);
    }

    public static class Handler implements IMessageHandler<MessageChakraJump, IMessage> {
        @Override
        public IMessage onMessage(MessageChakraJump message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                if (player.func_70644_a(ModPotions.CHAKRA_EXHAUSTION)) {
                    return;
                }
                if (player.getEntityData().func_74767_n("chakraJumpUsed")) {
                    return;
                }

                // Clamping does not change a NaN, which would then spread into the motion values,
                // so NaN is rejected first.
                if (Float.isNaN(message.duration)) {
                    return;
                }
                float time = MathHelper.func_76131_a(message.duration, 0.0F, 5.0F);
                Vec3d look = player.func_70040_Z().func_72432_b();
                // Example: a charge of 2.0 gives forward 2.0, which adds twice the unit look
                // vector to the horizontal motion.
                double forward = time * 1.0D;
                player.field_70159_w += look.field_72450_a * forward;
                // Vertical motion is replaced rather than added to, so existing fall speed is
                // dropped. For a charge of 2.0 it becomes 0.3 plus look.y; looking straight down
                // with a charge of 5 it becomes 0.45 − 2.5 = −2.05.
                player.field_70181_x = 0.2F + time * 0.05F + (look.field_72448_b * forward * 0.5D);
                player.field_70179_y += look.field_72449_c * forward;

                player.getEntityData().func_74757_a("chakraJumpUsed", true);
                // Flags the velocity as changed so the new motion is sent to the player's client.
                player.field_70133_I = true;

                ModNetwork.INSTANCE.sendToAllTracking(
                        MessageChakraJumpFx.burst(player),
                        player
                );
            });
            return null;
        }
    }
}
