// Part of the Minecraft/Forge stand-in: the server's command manager.
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;

public class ServerCommandManager extends CommandHandler {
    private final MinecraftServer server;

    public ServerCommandManager(MinecraftServer server) {
        this.server = server;
        // The real manager registers many more commands.
        func_71560_a(new CommandGameRule());
        func_71560_a(new CommandTP());
    }

    @Override
    protected MinecraftServer func_184879_a() {
        return server;
    }
}
