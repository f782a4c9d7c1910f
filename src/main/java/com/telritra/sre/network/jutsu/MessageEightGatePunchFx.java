/*
 * Tells clients to draw the Eight Gates punch effect for one player, with a direction given as
 * three doubles. The payload is an int entity id followed by the x, y and z components, read in
 * the same order they are written; reordering either method would swap axes. The Handler resolves
 * the id in the client world and, if it is a player, rebuilds the vector and passes both to
 * EightGatesHandler.spawnPunchParticles.
 */
package com.telritra.sre.network.jutsu;

import com.telritra.sre.items.jutsu.taijutsu.EightGatesHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageEightGatePunchFx implements IMessage {
    private int entityId;
    /**
     * Components of a look direction, passed on exactly as received; nothing here normalises them.
     */
    private double lookX, lookY, lookZ;

    public MessageEightGatePunchFx() {}

    public MessageEightGatePunchFx(int entityId, double lx, double ly, double lz) {
        this.entityId = entityId;
        this.lookX = lx;
        this.lookY = ly;
        this.lookZ = lz;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        entityId = buf.readInt();
        lookX = buf.readDouble();
        lookY = buf.readDouble();
        lookZ = buf.readDouble();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeDouble(lookX);
        buf.writeDouble(lookY);
        buf.writeDouble(lookZ);
    }

    public static class Handler implements IMessageHandler<MessageEightGatePunchFx, IMessage> {
        @Override
        public IMessage onMessage(MessageEightGatePunchFx message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                // With no client world there is nothing to draw.
                if (Minecraft.func_71410_x().field_71441_e == null) {
                    return;
                }
                Entity e = Minecraft.func_71410_x().field_71441_e.func_73045_a(message.entityId);

                // Null and non-player entities are skipped, so the effect only plays for players
                // loaded on this client.
                if (e instanceof EntityPlayer) {
                    EightGatesHandler.spawnPunchParticles((EntityPlayer) e, new Vec3d(message.lookX, message.lookY, message.lookZ));
                }
            });
            return null;
        }
    }
}
