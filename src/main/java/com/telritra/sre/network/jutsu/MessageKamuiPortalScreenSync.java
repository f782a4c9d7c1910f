/*
 * Sends a Kamui portal screen tick count to the client. The client stores it on its own player
 * under mangekyoKamuiPortalScreenTicks. While the count is positive, the client also calls a
 * player method with the player's current block position. The whole payload is a single int.
 */
package com.telritra.sre.network.jutsu;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageKamuiPortalScreenSync implements IMessage {

    /**
     * Remaining portal screen ticks. A value of zero or less only stores the count.
     */
    private int ticks;

    public MessageKamuiPortalScreenSync() {
    }

    public MessageKamuiPortalScreenSync(int ticks) {
        this.ticks = ticks;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        ticks = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(ticks);
    }

    public static class Handler implements IMessageHandler<MessageKamuiPortalScreenSync, IMessage> {

        @Override
        public IMessage onMessage(MessageKamuiPortalScreenSync message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                // No local player exists before joining a world, so the message is dropped.
                if (Minecraft.func_71410_x().field_71439_g == null) return;
                Minecraft.func_71410_x().field_71439_g.getEntityData().func_74768_a("mangekyoKamuiPortalScreenTicks", message.ticks);
                // Only a positive count triggers the position call. A count of 0 writes the zero
                // and does nothing else.
                if (message.ticks > 0) {
                    Minecraft.func_71410_x().field_71439_g.func_181015_d(new BlockPos(Minecraft.func_71410_x().field_71439_g));
                }
            });
            return null;
        }
    }
}
