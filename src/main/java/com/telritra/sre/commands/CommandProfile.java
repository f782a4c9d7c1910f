/*
 * Sets a named online player's clan, rank or location from their enums through "set <player>
 * <field> <value>". The executing method checks the argument shape and finds the player and their
 * stats capability. A switch on the lower-cased field then resolves the upper-cased value with
 * valueOf and stores it. An unknown field or value returns early with an error, so only a
 * successful set reaches the shared sync at the end. Completion offers "set", player names, the
 * field names, and then the constants of the chosen field's enum.
 */
package com.telritra.sre.commands;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.Clan;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.Locations;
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

public class CommandProfile extends ModCommand {

    private static final String ACTION_SET = "set";
    /**
     * Completion candidates for the third argument; they must match the case labels in both
     * switches.
     */
    private static final List<String> FIELDS = Arrays.asList("clan", "rank", "location");

    @Override
    public String func_71517_b() {
        return "profile";
    }

    public String func_71518_a(ICommandSender sender) {
        return "/sre profile set <player> <clan|rank|location> <value>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) {
            return;
        }

        // Needs exactly four arguments starting with "set" in any case; anything else gets the
        // usage text.
        if (args.length != 4 || !ACTION_SET.equalsIgnoreCase(args[0])) {
            sendError(sender, "Usage: " + func_71518_a(sender));
            return;
        }

        EntityPlayer target = server.func_184103_al().func_152612_a(args[1]);
        if (target == null) {
            sendError(sender, "Player not found: " + args[1]);
            return;
        }

        IPlayerStats stats = target.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            sendError(sender, "Failed to get player stats.");
            return;
        }

        String field = args[2].toLowerCase(Locale.ROOT);
        // Upper-cased so lower-case input can match the constant names passed to valueOf.
        String valueRaw = args[3].toUpperCase(Locale.ROOT);

        try {
            switch (field) {
                case "clan":
                    // valueOf throws IllegalArgumentException for an unknown name before the
                    // setter runs, so a bad value leaves the field unchanged.
                    Clan clan = Clan.valueOf(valueRaw);
                    stats.setClan(clan);
                    sendSuccess(sender, "Player " + target.func_70005_c_() + "'s clan set to " + clan.name());
                    sendInfo(target, "Your clan was set to " + clan.name());
                    break;
                case "rank":
                    Rank rank = Rank.valueOf(valueRaw);
                    stats.setRank(rank);
                    sendSuccess(sender, "Player " + target.func_70005_c_() + "'s rank set to " + rank.name());
                    sendInfo(target, "Your rank was set to " + rank.name());
                    break;
                case "location":
                    Locations location = Locations.valueOf(valueRaw);
                    stats.setLocation(location);
                    sendSuccess(sender, "Player " + target.func_70005_c_() + "'s location set to " + location.name());
                    sendInfo(target, "Your location was set to " + location.name());
                    break;
                // Returns without syncing because nothing was changed.
                default:
                    sendError(sender, "Unknown profile field: " + args[2]);
                    return;
            }
        } catch (IllegalArgumentException e) {
            sendError(sender, "Unknown " + field + " value: " + args[3]);
            return;
        }

        // Runs once after whichever case succeeded, sending the target's updated stats to that
        // player.
        ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) target);
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        if (args.length == 1) {
            return func_175762_a(args, Arrays.asList(ACTION_SET));
        }
        if (args.length == 2) {
            return func_71530_a(args, server.func_71213_z());
        }
        if (args.length == 3) {
            return func_175762_a(args, FIELDS);
        }
        if (args.length == 4) {
            // Value suggestions depend on the field already typed; unknown fields get none.
            String field = args[2].toLowerCase(Locale.ROOT);
            switch (field) {
                case "clan":
                    return func_175762_a(args, enumNames(Clan.values()));
                case "rank":
                    return func_175762_a(args, enumNames(Rank.values()));
                case "location":
                    return func_175762_a(args, enumNames(Locations.values()));
                default:
                    return Collections.emptyList();
            }
        }
        return Collections.emptyList();
    }

    /**
     * Returns constant names in declaration order, the same names valueOf resolves after
     * upper-casing.
     */
    private <E extends Enum<E>> List<String> enumNames(E[] values) {
        return Arrays.stream(values).map(Enum::name).collect(Collectors.toList());
    }
}
