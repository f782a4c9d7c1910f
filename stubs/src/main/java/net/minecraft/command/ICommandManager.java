// Part of the Minecraft/Forge stand-in: runs typed command lines.
package net.minecraft.command;

public interface ICommandManager {
    int func_71556_a(ICommandSender sender, String rawCommand);
}
