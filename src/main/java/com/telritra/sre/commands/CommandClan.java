/*
 * Handles the clan command, which assigns a Clan to a player found by name on the server's player
 * list. On a match, the target's stats are updated and synced to that player, and both sides are
 * messaged. An unknown player, missing stats or an unknown clan only produce an error for the
 * sender. Completion offers set, then player names, then clan names.
 */
package com.telritra.sre.commands;

import com.telritra.sre.stats.Clan;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

/**
 * Comando /clan
 * Permite definir o clã de um jogador.
 * Sintaxe: /clan set <playername> <clan_name>
 */
public class CommandClan extends ModCommand {

    @Override
    public String func_71517_b() {
        return "clan";
    }

    public String func_71518_a(ICommandSender sender) {
        return "/clan set <player> <clan_name>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) return;
        // The subcommand word is matched case-insensitively, and any argument count other than
        // three is rejected.
        if (args.length != 3 || !"set".equalsIgnoreCase(args[0])) {
            sendError(sender, "Usage: /clan set <player> <clan_name>");
            return;
        }
        String playerName = args[1];
        // The name is uppercased so that Clan.valueOf matches it regardless of input case, and
        // Locale.ROOT keeps that mapping independent of the system locale.
        String clanName = args[2].toUpperCase(Locale.ROOT);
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
            // valueOf throws IllegalArgumentException for a name that is not a Clan constant. The
            // catch below turns that into an error and leaves the stats unchanged.
            Clan clan = Clan.valueOf(clanName);
            stats.setClan(clan);
            // The updated stats are pushed to the target's client, and only after that are the
            // sender and target told.
            com.telritra.sre.core.ModNetwork.sendTo(new com.telritra.sre.network.stats.MessageSyncStats(stats), (EntityPlayerMP) target);
            sendSuccess(sender, "Player " + target.func_70005_c_() + "'s clan set to " + clan.name());
            sendInfo(target, "Your clan was set to " + clan.name());
        } catch (IllegalArgumentException e) {
            sendError(sender, "Clan not found: " + clanName);
        }
    }

    @Override
    public java.util.List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        if (args.length == 1) {
            return func_175762_a(args, java.util.Arrays.asList("set"));
        } else if (args.length == 2) {
            return func_71530_a(args, server.func_71213_z());
        } else if (args.length == 3) {
            // This list is built on each call from every Clan constant, so new constants appear
            // without editing it.
            java.util.List<String> clanNames = java.util.Arrays.stream(com.telritra.sre.stats.Clan.values())
                    .map(Enum::name)
                    .collect(java.util.stream.Collectors.toList());
            return func_175762_a(args, clanNames);
        }
        return java.util.Collections.emptyList();
    }
}
