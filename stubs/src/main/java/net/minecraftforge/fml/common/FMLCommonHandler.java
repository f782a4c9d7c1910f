// Part of the Minecraft/Forge stand-in: FML's handle on the running game: its side and its server.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    Side side = Side.SERVER;
    MinecraftServer server;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    /** The physical side the game was loaded as. */
    public Side getSide() {
        return side;
    }

    /** The running server, set by Loader.serverStarting; null before. */
    public MinecraftServer getMinecraftServerInstance() {
        return server;
    }
}
