/*
 * Sets or clears the summon beast on a player's stats and syncs the change to that player's
 * client. With one argument, the sender is the target and the argument names the beast; with two,
 * the first argument names an online player. "NONE" in any letter case clears the contract by
 * storing null. Any other text must resolve through SummonBeast.fromString, or the command stops
 * with an error.
 */
package com.telritra.sre.commands;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.entities.npc.SummonBeast;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class CommandSwapSummon extends ModCommand {

    // Static list of available summon beast names for tab completion
    private static final List<String> SUMMON_NAMES = Arrays.stream(SummonBeast.values())
        .map(Enum::name).collect(Collectors.toList());
    private static final String OPTION_NONE = "NONE";

    @Override
    public String func_71517_b() {
        return "swapsummon";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/sre swapsummon [player] <beast|NONE>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) return;

        // Zero arguments, or more than two, fail before any lookup.
        if (args.length < 1 || args.length > 2) {
            sendError(sender, "Usage: " + func_71518_a(sender));
            return;
        }

        EntityPlayer target;
        String beastArg;

        // The branch depends only on the argument count, so a lone player name is read as a beast
        // name and fails with the unknown-beast error unless fromString accepts it.
        if (args.length == 1) {
            if (!(sender instanceof EntityPlayer)) {
                // A non-player sender cannot use the self form, so the error points it to the
                // two-argument form.
                sendError(sender, "Usage: /sre swapsummon <player> <beast|NONE>");
                return;
            }
            target = (EntityPlayer) sender;
            beastArg = args[0];
        } else {
            target = server.func_184103_al().func_152612_a(args[0]);
            if (target == null) {
                sendError(sender, "Player not found: " + args[0]);
                return;
            }
            beastArg = args[1];
        }

        SummonBeast beast = null;
        // For NONE, beast stays null, and setSummonBeast receives null as the cleared state.
        if (!OPTION_NONE.equalsIgnoreCase(beastArg)) {
            beast = SummonBeast.fromString(beastArg);
            if (beast == null) {
                sendError(sender, "Unknown summon beast: " + beastArg);
                return;
            }
        }

        // The capability is checked after the arguments are validated, so an unknown beast is
        // reported even when the target's stats are missing.
        IPlayerStats stats = target.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            sendError(sender, "Failed to access player stats.");
            return;
        }

        stats.setSummonBeast(beast);
        ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) target);

        // Null here can only mean the NONE path, because an unresolved name has already returned.
        if (beast == null) {
            sendSuccess(sender, "Cleared " + target.func_70005_c_() + "'s summon contract.");
            // This is a reference comparison; a player changing their own summon gets only the
            // success message.
            if (sender != target) {
                sendInfo(target, "Your summon contract was cleared.");
            }
        } else {
            sendSuccess(sender, "Set " + target.func_70005_c_() + "'s summon to " + beast.getDisplayName());
            if (sender != target) {
                sendInfo(target, "Your summon was set to " + beast.getDisplayName());
            }
        }
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        // The first argument can be either kind of value, so beast names, NONE and online player
        // names are offered together.
        if (args.length == 1) {
            // First arg: could be player name or beast name
            List<String> options = new ArrayList<>(SUMMON_NAMES);
            options.add(OPTION_NONE);
            options.addAll(Arrays.asList(server.func_71213_z()));
            return func_175762_a(args, options);
        } else if (args.length == 2 && Arrays.asList(server.func_71213_z()).contains(args[0])) {
            List<String> options = new ArrayList<>(SUMMON_NAMES);
            options.add(OPTION_NONE);
            return func_175762_a(args, options);
        }
        // Beast suggestions for the second argument appear only when the first exactly matches an
        // online player name.
        return Collections.emptyList();
    }
}
