/*
 * A server-to-client packet carries a world position, and the client spawns a puff of 50 cloud
 * particles around it. The coordinates travel as three doubles in x, y, z order, so toBytes and
 * fromBytes must keep that order in step.
 */
package com.telritra.sre.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.util.EnumParticleTypes;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageSpawnSmoke implements IMessage {
    /**
     * The target position, set by the three-argument constructor on the sender and by fromBytes on
     * the receiver.
     */
    private double x, y, z;

    public MessageSpawnSmoke() {}

    public MessageSpawnSmoke(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        x = buf.readDouble();
        y = buf.readDouble();
        z = buf.readDouble();
    }

    public static class Handler implements IMessageHandler<MessageSpawnSmoke, IMessage> {
        @Override
        public IMessage onMessage(MessageSpawnSmoke message, MessageContext ctx) {
            // Queued onto the client main thread because particle spawning uses the client world.
            Minecraft.func_71410_x().func_152344_a(() -> {
                // Spawn 50 cloud particles around the given position and make them float upward
                for (int i = 0; i < 50; i++) {
                    // The horizontal offsets fall in [-0.5, 0.5) and the vertical one in [0, 1.5),
                    // so particles start inside a 1 by 1.5 by 1 box sitting on the point.
                    double offsetX = (Minecraft.func_71410_x().field_71441_e.field_73012_v.nextDouble() - 0.5) * 1.0;
                    double offsetY = Minecraft.func_71410_x().field_71441_e.field_73012_v.nextDouble() * 1.5;
                    double offsetZ = (Minecraft.func_71410_x().field_71441_e.field_73012_v.nextDouble() - 0.5) * 1.0;

                    // Sideways velocity falls in [-0.05, 0.05) and upward velocity in [0.2, 0.3),
                    // so each cloud drifts a little while rising.
                    double motionX = (Minecraft.func_71410_x().field_71441_e.field_73012_v.nextDouble() - 0.5) * 0.1;
                    double motionY = 0.2 + Minecraft.func_71410_x().field_71441_e.field_73012_v.nextDouble() * 0.1;
                    double motionZ = (Minecraft.func_71410_x().field_71441_e.field_73012_v.nextDouble() - 0.5) * 0.1;

                    Minecraft.func_71410_x().field_71441_e.func_175688_a(
                            EnumParticleTypes.CLOUD,
                            message.x + offsetX, message.y + offsetY, message.z + offsetZ,
                            motionX, motionY, motionZ
                    );
                }
            });
            return null;
        }
    }
}
