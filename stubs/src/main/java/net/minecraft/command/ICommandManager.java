// Part of the Minecraft/Forge stand-in: runs typed command lines.
package net.minecraft.command;

import java.util.Map;

public interface ICommandManager {
    int func_71556_a(ICommandSender sender, String rawCommand);

    Map<String, ICommand> func_71555_a();
}
