/*
 * Implements "element add <player> <element>": it finds an online player by name, adds the named
 * Element to that player's stats capability, sends the updated stats to that player's client, and
 * messages both sides. The completion method suggests "add", then online names, then the Element
 * constant names.
 */
package com.telritra.sre.commands;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.Element;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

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

public class CommandElement extends ModCommand {

    @Override
    public String func_71517_b() {
        return "element";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/element add <player> <element>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) return;

        // Exactly three arguments are needed, with "add" in any case. Anything else, including
        // extra arguments, gets the usage message.
        if (args.length != 3 || !"add".equalsIgnoreCase(args[0])) {
            sendError(sender, "Usage: /element add <player> <element>");
            return;
        }

        String playerName = args[1];
        // The element name is uppercased so that it matches constant names. The error message
        // therefore shows the uppercased text.
        String elementName = args[2].toUpperCase(Locale.ROOT);

        // Usa la stessa logica di CommandExp per trovare il player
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

        // The catch covers the add and sync calls too, so any IllegalArgumentException thrown
        // there is reported as "Element not found".
        try {
            // valueOf needs an exact constant name. An unknown name throws
            // IllegalArgumentException, and the stats are left unchanged.
            Element element = Element.valueOf(elementName);
            stats.addElement(element);

            // Sincronizza con il client del player
            ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) target);

            sendSuccess(sender, "Player " + target.func_70005_c_() + " was given element " + element.name());
            sendInfo(target, "You received element " + element.name());
        } catch (IllegalArgumentException e) {
            sendError(sender, "Element not found: " + elementName);
        }
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args,
                                      @Nullable BlockPos pos) {
        if (args.length == 1) {
            return func_175762_a(args, Arrays.asList("add"));
        }
        if (args.length == 2) {
            return func_71530_a(args, server.func_71213_z());
        }
        // Suggests the constant names as they are declared. The inherited helper filters them
        // against the last argument.
        if (args.length == 3) {
            Element[] values = Element.values();
            String[] names = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                names[i] = values[i].name();
            }
            return func_175762_a(args, Arrays.asList(names));
        }
        return Collections.emptyList();
    }
}
