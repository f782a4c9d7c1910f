/*
 * Opens the Kamui return map screen on the client. The server sends an origin X and Z plus a flat
 * array of terrain colour ints. The array length is written before the colours so that fromBytes
 * knows how many to read. On arrival the handler calls a method on the local player and then shows
 * a GuiKamuiReturnMap built from the origin and the colours.
 */
package com.telritra.sre.network.jutsu;

import com.telritra.sre.client.gui.GuiKamuiReturnMap;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageOpenKamuiReturnMap implements IMessage {

    /**
     * Map side length in blocks. The colour list holds at most one int per block of the 50 by 50
     * square, 2500 in all.
     */
    private static final int MAP_SIZE_BLOCKS = 50;
    private static final int MAX_TERRAIN_COLORS = MAP_SIZE_BLOCKS * MAP_SIZE_BLOCKS;

    private int originX;
    private int originZ;
    private int[] terrainColors;

    public MessageOpenKamuiReturnMap() {
    }

    public MessageOpenKamuiReturnMap(int originX, int originZ, int[] terrainColors) {
        this.originX = originX;
        this.originZ = originZ;
        // A null array is replaced by an empty one, so toBytes writes a length of 0.
        this.terrainColors = terrainColors != null ? terrainColors : new int[0];
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(originX);
        buf.writeInt(originZ);
        // Entries beyond 2500 are not sent. For example, a 2600-entry array sends only its first
        // 2500.
        int len = Math.min(terrainColors != null ? terrainColors.length : 0, MAX_TERRAIN_COLORS);
        buf.writeInt(len);
        for (int i = 0; i < len; i++) {
            buf.writeInt(terrainColors[i]);
        }
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        originX = buf.readInt();
        originZ = buf.readInt();
        // Clamp the announced length to the map size and to what the buffer actually holds
        int len = buf.readInt();
        // A negative announced length reads as 0, and anything above 2500 is cut to 2500.
        if (len < 0) len = 0;
        if (len > MAX_TERRAIN_COLORS) len = MAX_TERRAIN_COLORS;
        // Each int takes 4 bytes. If an announced 2500 arrives with only 400 readable bytes, 400 /
        // 4 leaves 100 colours, so readInt never runs past the end.
        len = Math.min(len, buf.readableBytes() / 4);
        terrainColors = new int[len];
        for (int i = 0; i < len; i++) {
            terrainColors[i] = buf.readInt();
        }
    }

    public static class Handler implements IMessageHandler<MessageOpenKamuiReturnMap, IMessage> {

        @Override
        public IMessage onMessage(MessageOpenKamuiReturnMap message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                // Both a player and a world are needed before the screen is touched.
                if (Minecraft.func_71410_x().field_71439_g == null || Minecraft.func_71410_x().field_71441_e == null) return;
                Minecraft.func_71410_x().field_71439_g.func_184597_cx();
                // The screen receives the array as decoded, which may be shorter than 2500
                // entries.
                Minecraft.func_71410_x().func_147108_a(
                        new GuiKamuiReturnMap(message.originX, message.originZ,
                                message.terrainColors));
            });
            return null;
        }
    }
}
