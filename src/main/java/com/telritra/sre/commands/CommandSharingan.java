/*
 * Lets the calling player set their own sharingan stage by constant name or by numeric index into
 * SharinganStage.values(). It then derives the mangekyo-mode and active flags from the chosen
 * stage and syncs the stats to the client. Only a player can run it, and only with exactly one
 * argument. Tab completion suggests stage names from a fixed display list, filtered by
 * case-insensitive prefix while keeping that list's order.
 */
package com.telritra.sre.commands;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.SharinganStage;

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

public class CommandSharingan extends ModCommand {
    // Display order for sharingan stage suggestions
    private static final List<String> SHARINGAN_STAGE_ORDER = Arrays.asList(
        "NONE", "T0", "T1", "T2", "T3", "MS", "EMS"
    );

    @Override
    public String func_71517_b() {
        return "sharingan";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/sharingan <NONE/T0/T1/T2/T3/MS/EMS>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) return;
        if (args.length != 1) {
            sendError(sender, "Usage: /sharingan <NONE/T0/T1/T2/T3/MS/EMS>");
            return;
        }

        if (!(sender instanceof EntityPlayer)) {
            sendError(sender, "This command can only be run by a player.");
            return;
        }
        EntityPlayer player = (EntityPlayer) sender;
        IPlayerStats stats = PlayerStatsProvider.get(player);

        SharinganStage stage = null;
        try {
            // The name lookup is tried first. A purely numeric argument such as "3" can never
            // match a constant, because Java identifiers cannot start with a digit, so it always
            // falls through to the index branch.
            stage = SharinganStage.valueOf(args[0].toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            try {
                int idx = Integer.parseInt(args[0]);
                // Negative or too-large indexes and non-numeric text all leave stage null, which
                // produces the invalid-stage error below.
                if (idx >= 0 && idx < SharinganStage.values().length) {
                    stage = SharinganStage.values()[idx];
                }
            } catch (NumberFormatException ignored) {}
        }

        if (stage != null) {
            stats.setSharinganStage(stage);
            // Mangekyo mode is on exactly for stages whose ordinal is at or after MS, so this
            // depends on the enum's declaration order.
            if (stage.ordinal() < SharinganStage.MS.ordinal()) {
                stats.setMangekyoMode(false);
            } else {
                stats.setMangekyoMode(true);
            }
            // The active flag follows canActivate for the new stage, so moving to a stage that
            // cannot activate also turns the sharingan off.
            if (stage.canActivate()) {
                stats.setSharinganActive(true);
            } else {
                stats.setSharinganActive(false);
            }
            sendSuccess(sender, "Sharingan stage set to " + stage.name());
            // Syncing happens after the stage and both flags are set, so one packet carries all
            // three.
            ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) player);
        } else {
            sendError(sender, "Invalid stage. Use NONE/T0/T1/T2/T3/MS/EMS or 0-6.");
        }
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        if (args.length == 1) return matchOrdered(SHARINGAN_STAGE_ORDER, args[0]);
        return Collections.emptyList();
    }

    /**
     * Case-insensitive prefix filter that keeps the options in their given order; for example,
     * token "t" yields T0, T1, T2, T3, and an empty token yields all seven entries.
     */
    private List<String> matchOrdered(List<String> options, String token) {
        String lowered = token.toLowerCase(Locale.ROOT);
        List<String> result = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase(Locale.ROOT).startsWith(lowered)) result.add(option);
        }
        return result;
    }
}
