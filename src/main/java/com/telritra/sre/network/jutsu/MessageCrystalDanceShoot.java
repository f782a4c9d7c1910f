/*
 * Empty client-to-server request that makes the sending player fire Crystal Dance; the behaviour
 * lives in ItemCrystalJutsu3.handleShootFromPacket. The Handler reads the player from the server
 * handler and makes that call inside the lambda passed to func_152344_a. This class does no checks
 * of its own before the call.
 */
package com.telritra.sre.network.jutsu;

import com.telritra.sre.items.jutsu.kekkeigenkai.crystalrelease.ItemCrystalJutsu3;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageCrystalDanceShoot implements IMessage {
	
public MessageCrystalDanceShoot() {}

@Override public void fromBytes(ByteBuf buf) {}

@Override public void toBytes(ByteBuf buf) {}

	
public static class Handler implements IMessageHandler<MessageCrystalDanceShoot, IMessage> {

@Override
public IMessage onMessage(MessageCrystalDanceShoot message, MessageContext ctx) {
    EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
    player.func_71121_q().func_152344_a(() -> {
        ItemCrystalJutsu3.handleShootFromPacket(player);
    });
    // null: no reply message is sent.
    return null;
    	}
	}
}
