/*
 * Plays a burst of dirt particles at a point on the client. The server sends the point as three
 * doubles. The handler spawns 40 block-crack particles, drawn with the dirt block's default state,
 * scattered around that point and moving downward.
 */
package com.telritra.sre.network.jutsu;

import io.netty.buffer.ByteBuf;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.init.Blocks;
import net.minecraft.util.EnumParticleTypes;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageSpawnDirt implements IMessage {

    /**
     * Centre of the burst in world coordinates, sent as doubles to keep sub-block precision.
     */
    private double x;
    private double y;
    private double z;

    public MessageSpawnDirt() {
    }

    public MessageSpawnDirt(double x, double y, double z) {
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

    public static class Handler implements IMessageHandler<MessageSpawnDirt, IMessage> {
        @Override
        public IMessage onMessage(MessageSpawnDirt message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                // Every message spawns exactly 40 particles.
                for (int i = 0; i < 40; i++) {
                    // The X and Z offsets are (r - 0.5) * 1.5 for r in [0, 1), giving -0.75 up to
                    // just under 0.75. The Y offset is r * 1.5, so particles start only at or
                    // above the point, up to 1.5 higher.
                    double offsetX = (Minecraft.func_71410_x().field_71441_e.field_73012_v.nextDouble() - 0.5) * 1.5;
                    double offsetY = Minecraft.func_71410_x().field_71441_e.field_73012_v.nextDouble() * 1.5;
                    double offsetZ = (Minecraft.func_71410_x().field_71441_e.field_73012_v.nextDouble() - 0.5) * 1.5;
                    double motionX = 0;
                    // Vertical speed is -0.1 - r * 0.2, ranging from -0.1 to just above -0.3. For
                    // example, r = 0.5 gives -0.2, and there is no sideways motion.
                    double motionY = -0.1 - Minecraft.func_71410_x().field_71441_e.field_73012_v.nextDouble() * 0.2;
                    double motionZ = 0;

                    // The final argument is the state id of dirt's default block state, which
                    // selects the texture the particles show.
                    Minecraft.func_71410_x().field_71441_e.func_175688_a(EnumParticleTypes.BLOCK_CRACK,
                            message.x + offsetX, message.y + offsetY, message.z + offsetZ,
                            motionX, motionY, motionZ,
                            Block.func_176210_f(Blocks.field_150346_d.func_176223_P()));
                }
            });
            return null;
        }
    }
}
