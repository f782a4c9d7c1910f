/*
 * Handles the dojutsu command, which has two actions, "set" and "mangekyo", and writes the result
 * into a player's stats capability. The execute method lowercases the first argument and passes it
 * to handleSet or handleMangekyo. Both handlers call resolveTarget to pick the player and the
 * index of the next argument, then getStats to read the capability. After a successful change they
 * send a MessageSyncStats packet to the target and message the sender and the target. The
 * completion method uses the same argument layout as the handlers, with an optional player after
 * the action.
 */
package com.telritra.sre.commands;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.ByakuganStage;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.MangekyoType;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.SharinganStage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class CommandDojutsu extends ModCommand {
    private static final String ACTION_SET = "set";
    private static final String ACTION_MANGEKYO = "mangekyo";
    /**
     * Used only for suggestions. handleSet matches the type names with its own switch literals, so
     * a new type needs a case there as well.
     */
    private static final List<String> TYPES = Arrays.asList("sharingan", "byakugan");
    /**
     * Used only as suggestion text. Parsing goes through the SharinganStage constants, so these
     * strings must match the enum names, or the suggestions will be rejected.
     */
    private static final List<String> SHARINGAN_STAGE_ORDER = Arrays.asList(
            "NONE",
            "T0",
            "T1",
            "T2",
            "T3",
            "MS",
            "EMS"
    );
    private static final List<String> BYAKUGAN_STAGE_ORDER = Arrays.asList(
            "NONE",
            "B"
    );

    @Override
    public String func_71517_b() {
        return "dojutsu";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/sre dojutsu set [player] <sharingan|byakugan> <stage>\n" +
                "/sre dojutsu mangekyo [player] <type>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) {
            return;
        }
        if (args.length == 0) {
            sendError(sender, "Usage: " + func_71518_a(sender));
            return;
        }

        // Lowercasing with Locale.ROOT makes "SET" and "set" the same action, whatever the
        // server's default locale is.
        String action = args[0].toLowerCase(Locale.ROOT);
        switch (action) {
            case ACTION_SET:
                handleSet(server, sender, args);
                break;
            case ACTION_MANGEKYO:
                handleMangekyo(server, sender, args);
                break;
            default:
                sendError(sender, "Unknown action: " + args[0]);
                sendError(sender, "Usage: " + func_71518_a(sender));
                break;
        }
    }

    private void handleSet(MinecraftServer server, ICommandSender sender, String[] args) {
        // dojutsu set [player] <type> <stage>
        if (args.length != 3 && args.length != 4) {
            sendError(sender, "Usage: /sre dojutsu set [player] <sharingan|byakugan> <stage>");
            return;
        }
        // args[0] is the action. Three arguments mean "set <type> <stage>" for the sender, and
        // four put a player name first. The returned index points at the type: 1 for the sender, 2
        // after an explicit player.
        TargetArgs targetArgs = resolveTarget(server, sender, args, 1, args.length == 4);
        if (targetArgs == null) {
            return;
        }

        IPlayerStats stats = getStats(sender, targetArgs.target);
        if (stats == null) {
            return;
        }

        String type = args[targetArgs.index].toLowerCase(Locale.ROOT);
        switch (type) {
            case "sharingan": {
                // The stage comes right after the type. For example, "set Steve sharingan T2" has
                // the type at index 2 and the stage at index 3.
                SharinganStage sharinganStage = parseEnumOrOrdinal(SharinganStage.class, args[targetArgs.index + 1]);
                if (sharinganStage == null) {
                    sendError(sender, "Invalid Sharingan stage. Use NONE/T0/T1/T2/T3/MS/EMS or 0-6.");
                    return;
                }
                stats.setSharinganStage(sharinganStage);
                // Mangekyo mode depends only on the stage's enum position compared with MS.
                // Setting a stage below MS clears the mode.
                stats.setMangekyoMode(sharinganStage.ordinal() >= SharinganStage.MS.ordinal());
                // The active flag is reset to whatever the new stage allows, so a stage that
                // cannot activate also turns the eye off.
                stats.setSharinganActive(sharinganStage.canActivate());

                sendSuccess(sender, "Set " + targetArgs.target.func_70005_c_() + "'s Sharingan stage to " + sharinganStage.name());
                notifyTarget(sender, targetArgs.target, "Your Sharingan stage was set to " + sharinganStage.name());
                break;
            }
            case "byakugan": {
                ByakuganStage byakuganStage = parseEnumOrOrdinal(ByakuganStage.class, args[targetArgs.index + 1]);
                if (byakuganStage == null) {
                    sendError(sender, "Invalid Byakugan stage. Use NONE/B or 0-1.");
                    return;
                }
                stats.setByakuganStage(byakuganStage);
                stats.setByakuganActive(byakuganStage.canActivate());

                sendSuccess(sender, "Set " + targetArgs.target.func_70005_c_() + "'s Byakugan stage to " + byakuganStage.name());
                notifyTarget(sender, targetArgs.target, "Your Byakugan stage was set to " + byakuganStage.name());
                break;
            }
            default:
                sendError(sender, "Unknown dojutsu type: " + args[targetArgs.index]);
                return;
        }

        // Only the two valid branches reach this line. An unknown type or an invalid stage returns
        // before any sync is sent.
        ModNetwork.sendTo(new MessageSyncStats(stats), targetArgs.target);
    }

    private void handleMangekyo(MinecraftServer server, ICommandSender sender, String[] args) {
        // dojutsu mangekyo [player] <type>
        if (args.length != 2 && args.length != 3) {
            sendError(sender, "Usage: /sre dojutsu mangekyo [player] <type>");
            return;
        }
        // Two arguments mean "mangekyo <type>" for the sender, and three put a player name between
        // the action and the type.
        TargetArgs targetArgs = resolveTarget(server, sender, args, 1, args.length == 3);
        if (targetArgs == null) {
            return;
        }

        IPlayerStats stats = getStats(sender, targetArgs.target);
        if (stats == null) {
            return;
        }

        // The null fallback means an unrecognised name comes back as null instead of a default
        // type.
        MangekyoType selected = MangekyoType.fromName(args[targetArgs.index], null);
        if (selected == null) {
            sendError(sender, "Unknown Mangekyo type: " + args[targetArgs.index]);
            return;
        }
        // This check runs after the type is parsed. An unknown type name is therefore reported
        // first, even when the target has not reached MS.
        if (stats.getSharinganStage().ordinal() < SharinganStage.MS.ordinal()) {
            sendError(sender, "Mangekyo Sharingan is not unlocked.");
            return;
        }
        stats.setMangekyoType(selected);
        stats.setMangekyoMode(true);

        ModNetwork.sendTo(new MessageSyncStats(stats), targetArgs.target);
        sendSuccess(sender, "Set " + targetArgs.target.func_70005_c_() + "'s Mangekyo Sharingan type to " + selected.name());
        notifyTarget(sender, targetArgs.target, "Your Mangekyo Sharingan type was set to " + selected.name());
    }

    /**
     * Without an explicit target, the sender must be a server player, and the type index stays at
     * the given index. With one, args[index] is looked up as an online player, and the returned
     * index moves one place past the name. Returns null after sending an error message.
     */
    @Nullable
    private TargetArgs resolveTarget(MinecraftServer server, ICommandSender sender, String[] args, int index,
                                     boolean explicitTarget) {
        if (!explicitTarget) {
            if (!(sender instanceof EntityPlayerMP)) {
                sendError(sender, "Player target is required from console.");
                return null;
            }
            return new TargetArgs((EntityPlayerMP) sender, index);
        }

        // The lookup covers online players only. An offline or misspelled name gives null and a
        // "not found" message.
        EntityPlayerMP target = server.func_184103_al().func_152612_a(args[index]);
        if (target == null) {
            sendError(sender, "Player not found: " + args[index]);
            return null;
        }
        return new TargetArgs(target, index + 1);
    }

    @Nullable
    private IPlayerStats getStats(ICommandSender sender, EntityPlayerMP target) {
        // A null capability is reported to the sender here, so callers only need to return when
        // they get null.
        IPlayerStats stats = target.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            sendError(sender, "Failed to get player stats.");
        }
        return stats;
    }

    private void notifyTarget(ICommandSender sender, EntityPlayerMP target, String message) {
        // This is a reference comparison. When a player targets themselves, they see only the
        // success message and no second notice.
        if (sender != target) {
            sendInfo(target, message);
        }
    }

    /**
     * Tries the constant name first, uppercased, so "t2" finds T2. If that fails, it reads the
     * text as a position in declaration order. "-1", a position past the last constant, or
     * non-numeric text such as "abc" all give null.
     */
    private <E extends Enum<E>> E parseEnumOrOrdinal(Class<E> enumClass, String value) {
        try {
            return Enum.valueOf(enumClass, value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            try {
                int idx = Integer.parseInt(value);
                E[] enumValues = enumClass.getEnumConstants();
                if (idx < 0 || idx >= enumValues.length) {
                    return null;
                }
                return enumValues[idx];
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    /**
     * Suggestions use the same layouts as the handlers. Position 2 may hold either a player or a
     * type, so both lists are offered there.
     */
    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args,
                                      @Nullable BlockPos targetPos) {
        if (args.length == 1) {
            return matchOrdered(Arrays.asList("set", "mangekyo"), args[0]);
        }

        if (args.length == 2) {
            if (ACTION_SET.equalsIgnoreCase(args[0])) {
                return matchOrderedWithPlayers(server, TYPES, args[1]);
            }
            if (ACTION_MANGEKYO.equalsIgnoreCase(args[0])) {
                return matchOrderedWithPlayers(server, Arrays.stream(MangekyoType.values())
                        .map(type -> type.name().toLowerCase(Locale.ROOT))
                        .collect(Collectors.toList()), args[1]);
            }
        }

        if (args.length == 3 && ACTION_SET.equalsIgnoreCase(args[0])) {
            // Support both [dojutsu] and [player dojutsu]
            int typeIndex = isOnlinePlayer(server, args[1]) ? 2 : 1;
            if ("sharingan".equalsIgnoreCase(args[typeIndex])) {
                return matchOrdered(SHARINGAN_STAGE_ORDER, args[2]);
            }
            if ("byakugan".equalsIgnoreCase(args[typeIndex])) {
                return matchOrdered(BYAKUGAN_STAGE_ORDER, args[2]);
            }
            // An explicit player was given and args[2] is not yet a complete type name, so types
            // are suggested, filtered by the partial text.
            if (typeIndex == 2) {
                // User is still typing dojutsu type after explicit player.
                return matchOrdered(TYPES, args[2]);
            }
        }

        // The mangekyo type only shifts to position 3 when args[1] is a player who is online right
        // now.
        if (args.length == 3 && ACTION_MANGEKYO.equalsIgnoreCase(args[0]) && isOnlinePlayer(server, args[1])) {
            return matchOrdered(Arrays.stream(MangekyoType.values())
                    .map(type -> type.name().toLowerCase(Locale.ROOT))
                    .collect(Collectors.toList()), args[2]);
        }

        // Four arguments only occur with an explicit player, so the type is always args[2] and the
        // stage is args[3].
        if (args.length == 4 && ACTION_SET.equalsIgnoreCase(args[0]) && isOnlinePlayer(server, args[1])) {
            if ("sharingan".equalsIgnoreCase(args[2])) {
                return matchOrdered(SHARINGAN_STAGE_ORDER, args[3]);
            }
            if ("byakugan".equalsIgnoreCase(args[2])) {
                return matchOrdered(BYAKUGAN_STAGE_ORDER, args[3]);
            }
        }

        return Collections.emptyList();
    }

    private List<String> matchOrderedWithPlayers(MinecraftServer server, List<String> options, String token) {
        // The fixed options come first and the online player names after them. matchOrdered keeps
        // that order.
        List<String> combined = new ArrayList<>(options);
        combined.addAll(Arrays.asList(server.func_71213_z()));
        return matchOrdered(combined, token);
    }

    private boolean isOnlinePlayer(MinecraftServer server, String name) {
        return server.func_184103_al().func_152612_a(name) != null;
    }

    private List<String> matchOrdered(List<String> options, String token) {
        // The match is a case-insensitive prefix test. An empty token matches every option, and
        // options keep their original case and order.
        String lowered = token.toLowerCase(Locale.ROOT);
        List<String> result = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase(Locale.ROOT).startsWith(lowered)) {
                result.add(option);
            }
        }
        return result;
    }

    /**
     * Pairs the chosen player with the index of the first argument after the optional player name.
     */
    private static class TargetArgs {
        private final EntityPlayerMP target;
        private final int index;

        private TargetArgs(EntityPlayerMP target, int index) {
            this.target = target;
            this.index = index;
        }
    }
}
