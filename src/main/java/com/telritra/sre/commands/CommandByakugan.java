/*
 * Handles the byakugan command, which sets the sending player's ByakuganStage from a single
 * argument. The argument can be a constant name in any case or an index into
 * ByakuganStage.values(). A valid stage also sets the active flag, reports success and syncs stats
 * to that player, while invalid input only reports an error. Completion filters the names NONE and
 * B by prefix.
 */
package com.telritra.sre.commands;

import com.telritra.sre.stats.ByakuganStage;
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
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class CommandByakugan extends ModCommand {
    /**
     * These are the completion candidates, and matchOrdered keeps them in this order instead of
     * sorting.
     */
    private static final List<String> BYAKUGAN_STAGE_ORDER =
        Arrays.asList("NONE", "B");

    @Override
    public String func_71517_b() {
        return "byakugan";
    }

    public String func_71518_a(ICommandSender sender) {
        return "/byakugan <NONE/B>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) return;
        if (args.length != 1) {
            sendError(sender, "Usage: /byakugan <NONE/B>");
            return;
        }
        // The stage is stored on the sender itself, so only player senders are accepted.
        if (!(sender instanceof EntityPlayer)) {
            sendError(sender, "This command can only be used by a player.");
            return;
        }
        EntityPlayer player = (EntityPlayer) sender;
        IPlayerStats stats = PlayerStatsProvider.get(player);
        ByakuganStage stage = null;
        try {
            // Names are resolved first, case-insensitively through Locale.ROOT. Failing that, the
            // argument is tried as an index into values(), and out-of-range or non-numeric input
            // leaves stage null.
            stage = ByakuganStage.valueOf(args[0].toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            try {
                int idx = Integer.parseInt(args[0]);
                if (idx >= 0 && idx < ByakuganStage.values().length) {
                    stage = ByakuganStage.values()[idx];
                }
            } catch (NumberFormatException ex) {
                // ignore
            }
        }
        if (stage != null) {
            stats.setByakuganStage(stage);
            // Deriving the active flag from the stage means that a stage which cannot activate
            // also switches the flag off.
            stats.setByakuganActive(stage.canActivate());
            sendSuccess(sender, "Byakugan stage set to " + stage.name());
            // This is sent after both setters, so the message carries the new stage and flag
            // together.
            com.telritra.sre.core.ModNetwork.sendTo(new com.telritra.sre.network.stats.MessageSyncStats(stats), (net.minecraft.entity.player.EntityPlayerMP) player);
        } else {
            sendError(sender, "Invalid stage. Use NONE/B or 0-1.");
        }
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        if (args.length == 1) {
            return matchOrdered(BYAKUGAN_STAGE_ORDER, args[0]);
        }
        return Collections.emptyList();
    }

    /**
     * Keeps the options whose lowercase form starts with the lowercase token, in list order. An
     * empty token keeps them all, and 'n' yields only NONE.
     */
    private List<String> matchOrdered(List<String> options, String token) {
        String lowered = token.toLowerCase(Locale.ROOT);
        List<String> result = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase(Locale.ROOT).startsWith(lowered)) {
                result.add(option);
            }
        }
        return result;
    }
}
