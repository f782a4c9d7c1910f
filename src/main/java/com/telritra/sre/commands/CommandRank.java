/*
 * Handles "/rank set <player> <rank>". It looks up an online player by name, replaces the rank in
 * their stats capability and pushes the updated stats to that player's client. A wrong argument
 * shape, an unknown player, a missing capability or an unknown rank each ends the call with a red
 * message and leaves the stats untouched. Tab completion offers "set", then online player names,
 * then every Rank constant name.
 */
package com.telritra.sre.commands;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.Rank;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class CommandRank extends ModCommand {

    @Override
    public String func_71517_b() {
        return "rank";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/rank set <player> <rank>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // When the permission check fails, the command returns without sending any message to the
        // sender.
        if (!commandsAllowed(server)) return;
        if (args.length == 3 && "set".equalsIgnoreCase(args[0])) {
            String playerName = args[1];
            // Uppercasing with Locale.ROOT lets lowercase input match the enum constant names
            // whatever the server's default locale is.
            String rankName = args[2].toUpperCase(Locale.ROOT);
            EntityPlayer target = server.func_184103_al().func_152612_a(playerName);
            if (target == null) {
                sendError(sender, "Player not found: " + playerName);
                return;
            }
            IPlayerStats stats = target.getCapability(PlayerStatsProvider.STATS_CAP, null);
            if (stats == null) {
                sendError(sender, "Failed to get player stats.");
                return;
            }
            try {
                // valueOf throws IllegalArgumentException for a name with no matching constant,
                // and the catch below turns that into the "Rank not found" error before any stats
                // change.
                Rank rank = Rank.valueOf(rankName);
                stats.setRank(rank);
                // The sync packet is built after setRank, so it carries the new rank.
                ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) target);
                sendSuccess(sender, "Player " + target.func_70005_c_() + "'s rank set to " + rank.name());
                sendInfo(target, "Your rank was set to " + rank.name());
            } catch (IllegalArgumentException e) {
                sendError(sender, "Rank not found: " + rankName);
            }
        } else {
            sendError(sender, "Usage: /rank set <player> <rank>");
        }
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        // Suggestions depend on which argument is being typed: position 1 is the subcommand, 2 a
        // player and 3 a rank name, and anything further gets an empty list.
        if (args.length == 1) {
            return func_175762_a(args, Arrays.asList("set"));
        } else if (args.length == 2) {
            return func_71530_a(args, server.func_71213_z());
        } else if (args.length == 3) {
            List<String> rankNames = Arrays.stream(Rank.values())
                    .map(Enum::name)
                    .collect(Collectors.toList());
            return func_175762_a(args, rankNames);
        }
        return Collections.emptyList();
    }
}
