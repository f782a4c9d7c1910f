/*
 * Sets one named player stat to an integer, either on the calling player (two arguments) or on a
 * named online player (three arguments); the argument count alone decides which form applies.
 * After the switch stores the value, the method calls the chakra sync, sends the stats to the
 * client, tags shinobi players in entity NBT, reapplies health and speed, and reports the result.
 * The report goes to the sender and also to the target when the two differ. Tab completion mixes
 * stat keys and player names for the first argument.
 */
package com.telritra.sre.commands;

import com.telritra.sre.chakra.handler.ChakraHandler;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatEvents;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class CommandStats extends ModCommand {
    // All stat keys supported by /sre stats
    private static final String[] STAT_NAMES = {
        "chakra",
        "ninjutsu",
        "taijutsu",
        "genjutsu",
        "bukijutsu",
        "shurikenjutsu",
        "kinjutsu",
        "fuinjutsu",
        "kuchiyose",
        "iryo",
        "senjutsu",
        "speed",
        "intelligence",
        "chakracontrol",
        "level",
    "exp",
    "elements",
    "kekkei"
    };

    @Override
    public String func_71517_b() {
        return "stats";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/sre stats <stat> <value>\n" +
               "/sre stats <player> <stat> <value>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) return;

        EntityPlayerMP target;
        // index points at the stat name within args: 0 for the self form and 1 when a player name
        // comes first; the value is always at index + 1.
        int index;
        if (args.length == 2) {
            // /sre stats <stat> <value> (self)
            if (!(sender instanceof EntityPlayerMP)) {
                sendError(sender, "This command can only be used by a player.");
                return;
            }
            target = (EntityPlayerMP) sender;
            index = 0;
        } else if (args.length == 3) {
            // /sre stats <player> <stat> <value>
            target = server.func_184103_al().func_152612_a(args[0]);
            if (target == null) {
                sendError(sender, "Player not found: " + args[0]);
                return;
            }
            index = 1;
        } else {
            sendError(sender, "Usage: /sre stats <stat> <value> or /sre stats <player> <stat> <value>");
            return;
        }

        // Stat keys match case-insensitively because they are lowercased here and every case label
        // is lowercase.
        String stat = args[index].toLowerCase(Locale.ROOT);
        int value;
        try {
            // Parsing happens before the capability lookup, so text like "abc" or a number outside
            // int range fails without touching any stats.
            value = Integer.parseInt(args[index + 1]);
        } catch (NumberFormatException e) {
            sendError(sender, "Invalid number: " + args[index + 1]);
            return;
        }

        IPlayerStats stats = target.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            sendError(sender, "Failed to get player stats.");
            return;
        }

        // Cases that read the value back report whatever the setter actually stored; the remaining
        // cases report the parsed input unchanged.
        int appliedValue = value;
        switch (stat) {
            case "chakra" -> {
                stats.setChakra(value);
                appliedValue = stats.getChakra();
            }
            case "ninjutsu" -> {
                stats.setNinjutsu(value);
                // Setting a skill level also resets that skill's experience counter to 0; the same
                // pattern repeats for the other read-back skills.
                stats.setNinjutsuExp(0);
                appliedValue = stats.getNinjutsu();
            }
            case "taijutsu" -> {
                stats.setTaijutsu(value);
                stats.setTaijutsuExp(0);
                appliedValue = stats.getTaijutsu();
            }
            case "genjutsu" -> {
                stats.setGenjutsu(value);
                stats.setGenjutsuExp(0);
                appliedValue = stats.getGenjutsu();
            }
            case "bukijutsu" -> {
                stats.setBukijutsu(value);
                stats.setBukijutsuExp(0);
                appliedValue = stats.getBukijutsu();
            }
            case "shurikenjutsu" -> {
                stats.setShurikenjutsu(value);
                stats.setShurikenjutsuExp(0);
                appliedValue = stats.getShurikenjutsu();
            }
            case "kinjutsu" -> stats.setKinjutsu(value);
            case "fuinjutsu" -> stats.setFuinjutsu(value);
            case "kuchiyose" -> {
                stats.setKuchiyose(value);
                stats.setKuchiyoseExp(0);
                appliedValue = stats.getKuchiyose();
            }
            case "iryo" -> {
                stats.setIryo(value);
                stats.setIryoExp(0);
                appliedValue = stats.getIryo();
            }
            case "senjutsu" -> stats.setSenjutsu(value);
            case "speed" -> {
                stats.setSpeed(value);
                stats.setSpeedExp(0);
                appliedValue = stats.getSpeed();
            }
            case "intelligence" -> stats.setIntelligence(value);
            case "chakracontrol" -> stats.setChakraControl(value);
            case "level" -> stats.setLevel(value);
            case "exp" -> stats.setExp(value);
            case "elements" -> stats.setElements(value);
            case "kekkei" -> stats.setKekkeiGenkai(value);
            // An unknown key returns before the sync and the side effects below, so nothing is
            // sent to the client.
            default -> {
                sendError(sender, "Unknown stat: " + stat);
                return;
            }
        }

        // Propagate the chakra stat to the player's chakra values
        ChakraHandler.syncChakraFromStat(target);

        // Sent for every accepted stat, after the chakra sync call, so it reflects any change that
        // call made to the stats.
        ModNetwork.sendTo(new MessageSyncStats(stats), target);

        // Mark player as shinobi
        if (stats.isShinobi()) {
            // This branch only writes the tag; nothing here clears it when isShinobi is false.
            target.getEntityData().func_74778_a("shinobi", "1");
        }

        // Health and speed are reapplied after every accepted change, whichever stat was set.
        PlayerStatEvents.applyHealthToPlayer(target);
        PlayerStatEvents.applySpeedToPlayer(target);
        sendSuccess(sender, "Set " + target.func_70005_c_() + "'s " + stat + " to " + appliedValue);
        // This is a reference comparison; in the self form, sender and target are the same object,
        // so the player gets only the success message.
        if (sender != target) {
            sendInfo(target, "Your " + stat + " was set to " + appliedValue);
        }
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos pos) {
        // The first argument may be either a stat key or a player name, so both are offered.
        if (args.length == 1) {
            List<String> options = new ArrayList<>();
            Collections.addAll(options, STAT_NAMES);
            options.addAll(Arrays.asList(server.func_71213_z()));
            return func_175762_a(args, options);
        } else if (args.length == 2 && Arrays.asList(server.func_71213_z()).contains(args[0])) {
            // /sre stats <player> <stat>
            return func_175762_a(args, Arrays.asList(STAT_NAMES));
        }
        // A second argument gets stat suggestions only when the first exactly matches an online
        // player name; in the self form, nothing is suggested for the value.
        return Collections.emptyList();
    }
}
