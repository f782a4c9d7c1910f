/*
 * Routes "/sre <name> ..." to one of the registered subcommands by a case-insensitive name and
 * passes along the remaining arguments; tab completion is routed the same way. The constructor
 * fills a name-keyed map. The usage text, the unknown-name hint and the first-argument suggestions
 * all read that map's keys in registration order.
 */
package com.telritra.sre.commands;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class CommandSre extends ModCommand {

    /**
     * LinkedHashMap keeps registration order for usage and suggestion output; if two commands
     * share a lowercased name, only the later one is kept.
     */
    private final Map<String, ICommand> subCommands = new LinkedHashMap<>();

    public CommandSre() {
        register(new CommandChakra());
        register(new CommandProfile());
        register(new CommandExp());
        register(new CommandDojutsu());
        register(new CommandLineage());
        register(new CommandMastery());
        register(new CommandEyes());
        register(new CommandStats());
        register(new CommandSwapSummon());
    }

    private void register(ICommand command) {
        // Keys are lowercased here and lookups lowercase args[0], which makes subcommand names
        // case-insensitive.
        subCommands.put(command.func_71517_b().toLowerCase(Locale.ROOT), command);
    }

    @Override
    public String func_71517_b() {
        return "sre";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/sre <" + String.join("|", subCommands.keySet()) + ">";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) return;

        if (args.length == 0) {
            sendInfo(sender, "Usage: " + func_71518_a(sender));
            return;
        }

        String subName = args[0].toLowerCase(Locale.ROOT);
        // Drops the subcommand name; for "/sre stats" alone this yields an empty array, which the
        // subcommand sees as zero arguments.
        String[] forwarded = Arrays.copyOfRange(args, 1, args.length);

        ICommand sub = subCommands.get(subName);
        if (sub == null) {
            sendError(sender, "Unknown subcommand: " + args[0]);
            sendInfo(sender, "Available: " + String.join(", ", subCommands.keySet()));
            return;
        }

        // A CommandException thrown by the subcommand propagates unchanged to the caller.
        sub.func_184881_a(server, sender, forwarded);
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        if (args.length == 1) {
            return func_175762_a(args, subCommands.keySet());
        } else if (args.length > 1) {
            String subName = args[0].toLowerCase(Locale.ROOT);
            // Shifting the arguments lets subcommands complete as if invoked directly: "/sre stats
            // ch" forwards ["ch"], which CommandStats handles as its first argument.
            String[] forwarded = Arrays.copyOfRange(args, 1, args.length);
            ICommand sub = subCommands.get(subName);
            if (sub != null) {
                return sub.func_184883_a(server, sender, forwarded, targetPos);
            }
        }
        return Collections.emptyList();
    }
}
