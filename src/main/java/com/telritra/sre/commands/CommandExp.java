/*
 * Handles the exp command with the actions get, add and set. Each one needs args[1] to name an
 * online player with a stats capability. get reports level and EXP, add passes an amount to addExp
 * together with the player, and set writes the EXP directly and then syncs the stats to that
 * client.
 */
package com.telritra.sre.commands;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class CommandExp extends ModCommand {

    @Override
    public String func_71517_b() {
        return "exp";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/sre exp <add|set|get> <player> [amount]";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) {
            return;
        }
        if (args.length < 2) {
            sendError(sender, "Usage: " + func_71518_a(sender));
            return;
        }

        String action = args[0];
        String playerName = args[1];
        // The player and stats lookups run before the action is checked. With a bad name, an
        // unknown action is reported as "Player not found" first.
        EntityPlayerMP player = server.func_184103_al().func_152612_a(playerName);

        if (player == null) {
            sendError(sender, "Player not found: " + playerName);
            return;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            sendError(sender, "Failed to get player stats.");
            return;
        }

        // Arguments after the amount are ignored. get ignores args[2] completely.
        switch (action.toLowerCase(Locale.ROOT)) {
            case "get":
                sendInfo(sender, playerName + " -> Level: " + stats.getLevel() + " | EXP: " + stats.getExp());
                break;
            case "add":
                if (args.length < 3) {
                    sendError(sender, "Usage: /sre exp add <player> <amount>");
                    return;
                }
                try {
                    // parseInt accepts negative numbers and applies no upper limit here, so any
                    // int value reaches addExp or setExp.
                    int amount = Integer.parseInt(args[2]);
                    // This branch sends no sync packet itself. Unlike set, it hands the player to
                    // addExp.
                    stats.addExp(amount, player);
                    sendSuccess(sender, "Added " + amount + " experience to " + playerName);
                } catch (NumberFormatException e) {
                    sendError(sender, "Invalid number: " + args[2]);
                }
                break;
            case "set":
                if (args.length < 3) {
                    sendError(sender, "Usage: /sre exp set <player> <amount>");
                    return;
                }
                try {
                    int amount = Integer.parseInt(args[2]);
                    stats.setExp(amount);
                    // set writes the value and then syncs explicitly, so the client shows the new
                    // EXP right away.
                    ModNetwork.sendTo(new MessageSyncStats(stats), player);
                    sendInfo(sender, "Player " + playerName + "'s EXP set to " + amount);
                } catch (NumberFormatException e) {
                    sendError(sender, "Invalid number: " + args[2]);
                }
                break;
            default:
                sendError(sender, "Unknown action: " + action);
                break;
        }
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args,
                                      @Nullable BlockPos pos) {
        if (args.length == 1) {
            return func_175762_a(args, Arrays.asList("get", "add", "set"));
        }
        if (args.length == 2) {
            return func_71530_a(args, server.func_71213_z());
        }
        return Collections.emptyList();
    }
}
