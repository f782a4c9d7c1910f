/*
 * Lets the player running the command choose which Mangekyo type to use, provided their Sharingan
 * stage has reached MS. The executing method rejects senders that are not players and wrong
 * argument counts. It resolves the name through MangekyoType.fromName and checks the stage. It
 * then stores the type, switches Mangekyo mode on and syncs the stats to that player. Completion
 * offers the lower-cased names of every type.
 */
package com.telritra.sre.commands;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.MangekyoType;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.SharinganStage;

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

public class CommandMangekyo extends ModCommand {

    /**
     * A fixed list of all constants, used only for completion.
     */
    private static final List<MangekyoType> TYPES = Arrays.asList(MangekyoType.values());

    @Override
    public String func_71517_b() {
        return "mangekyo";
    }

    public String func_71518_a(ICommandSender sender) {
        return "/mangekyo <type>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) {
            return;
        }

        // The sender is cast to EntityPlayer further down, so any other sender is stopped here.
        if (!(sender instanceof EntityPlayer)) {
            sendError(sender, "This command can only be used by a player.");
            return;
        }

        if (args.length != 1) {
            sendError(sender, "Usage: /mangekyo <type>");
            return;
        }

        // A null second argument is passed to fromName, and a null result is treated as an unknown
        // name.
        MangekyoType selected = MangekyoType.fromName(args[0], null);
        if (selected == null) {
            sendError(sender, "Unknown Mangekyo type: " + args[0]);
            return;
        }

        EntityPlayer player = (EntityPlayer) sender;
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            sendError(sender, "Failed to get player stats.");
            return;
        }

        // Compares stage ordinals, so any stage declared at or after MS passes and earlier stages
        // fail.
        if (stats.getSharinganStage().ordinal() < SharinganStage.MS.ordinal()) {
            sendError(sender, "Mangekyo Sharingan is not unlocked.");
            return;
        }

        stats.setMangekyoType(selected);
        // Choosing a type also switches Mangekyo mode on, so one call both picks and activates it.
        stats.setMangekyoMode(true);

        ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) player);
        sendSuccess(sender, "Mangekyo Sharingan type set to " + selected.name());
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        if (args.length == 1) {
            return func_71530_a(args, TYPES.stream()
                    .map(type -> type.name().toLowerCase(Locale.ROOT))
                    .toArray(String[]::new));
        }

        return Collections.emptyList();
    }
}
