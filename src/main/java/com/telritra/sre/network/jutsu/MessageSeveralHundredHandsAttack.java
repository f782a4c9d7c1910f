/*
 * The client writes its aim point as three doubles. On the server, the handler moves the work to
 * the main thread and hands SeveralHundredHandsAttackHandler the sending player and that point.
 */
package com.telritra.sre.network.jutsu;

import com.telritra.sre.items.jutsu.kekkeigenkai.woodrelease.SeveralHundredHandsAttackHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Carries the client's aim point for a statue arm. The attacking player comes from the
 * connection, not from the message.
 */
public class MessageSeveralHundredHandsAttack implements IMessage {

    /**
     * World coordinates of the aim point, filled either by the constructor or by fromBytes.
     */
    private double x;
    private double y;
    private double z;

    /**
     * SimpleNetworkWrapper creates the message with this constructor and then fills it through
     * fromBytes.
     */
    public MessageSeveralHundredHandsAttack() {
    }

    public MessageSeveralHundredHandsAttack(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // The order x, y, z, 24 bytes in all, must match fromBytes.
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

    public static class Handler implements IMessageHandler<MessageSeveralHundredHandsAttack, IMessage> {
        @Override
        public IMessage onMessage(MessageSeveralHundredHandsAttack message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // The handler runs on the network thread, so the world is only touched inside the
            // scheduled task.
            player.func_71121_q().func_152344_a(() ->
                    SeveralHundredHandsAttackHandler.handleAttackPacket(player, new Vec3d(message.x, message.y, message.z)));
            return null;
        }
    }
}
