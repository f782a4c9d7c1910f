// Part of the Minecraft/Forge stand-in: registers commands by name and alias and runs typed lines, reporting failures in red.
package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;

public abstract class CommandHandler implements ICommandManager {
    private final Map<String, ICommand> commandMap = new HashMap<>();

    protected abstract MinecraftServer func_184879_a();

    public ICommand func_71560_a(ICommand command) {
        commandMap.put(command.func_71517_b(), command);
        for (String alias : command.func_71514_a()) {
            // An alias already in the map keeps its first command in this stub, whereas the real
            // handler replaces it unless the holder's own name equals that alias.
            commandMap.putIfAbsent(alias, command);
        }
        return command;
    }

    /** Splits "/name arg ..." on spaces, finds the command, checks permission and runs it; returns 1 on success. */
    @Override
    public int func_71556_a(ICommandSender sender, String rawCommand) {
        rawCommand = rawCommand.trim();
        if (rawCommand.startsWith("/")) {
            rawCommand = rawCommand.substring(1);
        }
        String[] words = rawCommand.split(" ");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        ICommand command = commandMap.get(words[0]);
        if (command == null) {
            sendError(sender, new CommandException("commands.generic.notFound"));
            return 0;
        }
        if (!command.func_184882_a(func_184879_a(), sender)) {
            sendError(sender, new CommandException("commands.generic.permission"));
            return 0;
        }
        try {
            command.func_184881_a(func_184879_a(), sender, args);
            return 1;
        } catch (CommandException e) {
            sendError(sender, e);
            return 0;
        }
    }

    private static void sendError(ICommandSender sender, CommandException e) {
        TextComponentTranslation message = new TextComponentTranslation(e.getMessage(), e.func_74844_a());
        message.func_150256_b().func_150238_a(TextFormatting.RED);
        sender.func_145747_a(message);
    }
}
