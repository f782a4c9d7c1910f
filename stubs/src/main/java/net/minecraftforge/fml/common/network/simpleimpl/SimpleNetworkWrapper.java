// Part of the Minecraft/Forge stand-in: a message channel delivered in process between the server and the local client.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
    private final Map<Class<?>, Integer> discriminators = new HashMap<>();
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<>();
    private final Map<Class<?>, IMessageHandler<IMessage, IMessage>> clientHandlers = new HashMap<>();
    private final Map<Class<?>, IMessageHandler<IMessage, IMessage>> serverHandlers = new HashMap<>();

    public SimpleNetworkWrapper(String channelName) {
    }

    /** Binds the message type to its discriminator, and to a new handler for the side that receives it. */
    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handlerClass, Class<REQ> messageType, int discriminator, Side side) {
        IMessageHandler<IMessage, IMessage> handler;
        try {
            Constructor<?> ctor = handlerClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            handler = (IMessageHandler<IMessage, IMessage>) ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create handler " + handlerClass.getName(), e);
        }
        discriminators.put(messageType, discriminator);
        types.put(discriminator, messageType);
        (side == Side.CLIENT ? clientHandlers : serverHandlers).put(messageType, handler);
    }

    /** Reaches the client only when the player is the local client's player. */
    public void sendTo(IMessage message, EntityPlayerMP player) {
        if (player != null && player == Loader.getLocalPlayer()) {
            IMessage reply = deliver(message, Side.CLIENT, null);
            if (reply != null) {
                sendToServer(reply);
            }
        }
    }

    /** Runs the server handler as sent by the local client's player. */
    public void sendToServer(IMessage message) {
        EntityPlayerMP player = Loader.getLocalPlayer();
        if (player == null) {
            return;
        }
        IMessage reply = deliver(message, Side.SERVER, player.field_71135_a);
        if (reply != null) {
            sendTo(reply, player);
        }
    }

    /** Reaches the local client when its player is another entity in the same world. */
    public void sendToAllTracking(IMessage message, Entity entity) {
        EntityPlayerMP player = Loader.getLocalPlayer();
        if (player != null && player != entity && player.field_70170_p == entity.field_70170_p) {
            sendTo(message, player);
        }
    }

    /** Writes the message to a buffer, reads a new one from it and hands that to the side's handler. */
    private IMessage deliver(IMessage message, Side side, NetHandlerPlayServer netHandler) {
        Integer discriminator = discriminators.get(message.getClass());
        if (discriminator == null) {
            throw new IllegalArgumentException("Undefined discriminator for message type " + message.getClass().getName());
        }
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(discriminator);
        message.toBytes(buf);
        Class<? extends IMessage> type = types.get((int) buf.readUnsignedByte());
        IMessageHandler<IMessage, IMessage> handler = (side == Side.CLIENT ? clientHandlers : serverHandlers).get(type);
        if (handler == null) {
            return null;
        }
        IMessage received;
        try {
            Constructor<? extends IMessage> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            received = ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create message " + type.getName(), e);
        }
        received.fromBytes(buf);
        buf.release();
        return handler.onMessage(received, new MessageContext(netHandler, side));
    }
}
