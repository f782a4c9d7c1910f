/*
 * Changes a player's eye texture to one of a fixed list of colour names. It takes either a colour
 * alone for the sender or a player name and then a colour. It rejects Uchiha and Hyuga clan
 * members, and after a change it syncs the stats and notifies both sides. Suggestions offer
 * colours and player names first, then colours after a known player.
 */
package com.telritra.sre.commands;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.Clan;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class CommandEyes extends ModCommand {
    /**
     * These lowercase names are the only values accepted and the only values stored as the eye
     * texture.
     */
    private static final List<String> COLORS = Arrays.asList(
            "blue",
            "blue_dark",
            "brown",
            "brown_dark",
            "gray",
            "gray_dark",
            "green",
            "green_dark"
    );

    @Override
    public String func_71517_b() {
        return "eyes";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/sre eyes [player] <color>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) {
            return;
        }
        if (args.length < 1 || args.length > 2) {
            sendError(sender, "Usage: " + func_71518_a(sender));
            return;
        }

        EntityPlayer target;
        String colorArg;
        // With one argument, the sender must be a player. From the console, the message asks for
        // the two-argument form.
        if (args.length == 1) {
            if (!(sender instanceof EntityPlayer)) {
                sendError(sender, "Usage: /sre eyes <player> <color>");
                return;
            }
            target = (EntityPlayer) sender;
            colorArg = args[0];
        } else {
            // With two arguments, args[0] must name a player who is online now. Otherwise the
            // command stops before the colour is checked.
            target = server.func_184103_al().func_152612_a(args[0]);
            if (target == null) {
                sendError(sender, "Player not found: " + args[0]);
                return;
            }
            colorArg = args[1];
        }

        // The colour is lowercased before the list check, so "Blue_Dark" is accepted and stored as
        // "blue_dark".
        String color = colorArg.toLowerCase(Locale.ROOT);
        if (!COLORS.contains(color)) {
            sendError(sender, "Unknown eye color: " + color);
            return;
        }

        IPlayerStats stats = target.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            sendError(sender, "Failed to get player stats.");
            return;
        }

        Clan clan = stats.getClan();
        // The clan check runs after the colour check, so a bad colour is reported first even for
        // these clans.
        if (clan == Clan.UCHIHA || clan == Clan.HYUGA) {
            sendError(sender, target.func_70005_c_() + "'s clan eye texture cannot be changed.");
            return;
        }

        stats.setEyeTexture(color);
        ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) target);

        sendSuccess(sender, "Set " + target.func_70005_c_() + "'s eye color to " + color);
        if (sender != target) {
            sendInfo(target, "Your eye color was set to " + color);
        }
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args,
                                      @Nullable BlockPos targetPos) {
        if (args.length == 1) {
            List<String> options = new ArrayList<>(COLORS);
            options.addAll(Arrays.asList(server.func_71213_z()));
            return func_175762_a(args, options);
        }
        // The second position gets suggestions only when args[0] exactly matches an online name,
        // with case mattering, because List.contains uses equals.
        if (args.length == 2 && Arrays.asList(server.func_71213_z()).contains(args[0])) {
            return func_175762_a(args, COLORS);
        }
        return Collections.emptyList();
    }
}
