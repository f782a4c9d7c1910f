/*
 * Sets a named online player's location from the Locations enum through "set <player> <location>".
 * The executing method checks the subcommand and argument count, then finds the player and their
 * stats capability. It resolves the location name, stores it and syncs the stats to that player
 * before reporting to both sides. Completion suggests "set", then player names, then every
 * location constant name.
 */
package com.telritra.sre.commands;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.Locations;
import com.telritra.sre.stats.PlayerStatsProvider;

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

public class CommandLocation extends ModCommand {

    @Override
    public String func_71517_b() {
        return "location";
    }

    public String func_71518_a(ICommandSender sender) {
        return "/location set <player> <location>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) return;

        // Anything other than exactly three arguments starting with "set" (in any case) falls
        // through to the usage error in the else branch.
        if (args.length == 3 && "set".equalsIgnoreCase(args[0])) {
            String playerName = args[1];
            // Upper-cased so input in any case can match the constant names passed to valueOf.
            String locationName = args[2].toUpperCase(Locale.ROOT);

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
                // valueOf throws IllegalArgumentException for a name that is not a constant;
                // setLocation comes after it, so nothing is stored in that case.
                Locations location = Locations.valueOf(locationName);
                stats.setLocation(location);

                // Sent right after the change so the target player receives the new location.
                ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) target);
                sendSuccess(sender, "Player " + target.func_70005_c_() + "'s location set to " + location.name());
                sendInfo(target, "Your location was set to " + location.name());
            } catch (IllegalArgumentException e) {
                sendError(sender, "Location not found: " + locationName);
            }
        } else {
            sendError(sender, "Usage: /location set <player> <location>");
        }
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        if (args.length == 1) {
            return func_175762_a(args, Arrays.asList("set"));
        } else if (args.length == 2) {
            return func_71530_a(args, server.func_71213_z());
        } else if (args.length == 3) {
            // Builds the completion list from every constant name in declaration order.
            List<String> locationNames = Arrays.stream(Locations.values())
                    .map(Enum::name)
                    .collect(Collectors.toList());
            return func_175762_a(args, locationNames);
        }

        return Collections.emptyList();
    }
}
