/*
 * Grants or takes away an element or kekkei genkai for a named online player, using four
 * arguments: action, player, type and value. The executing method checks the arguments in order
 * and fetches the target's stats capability. It then runs one of two branches that mirror each
 * other, one per type. A sync message goes to the target only when the stats really changed.
 * Completion offers candidates for each argument position, and the list for the fourth position
 * depends on the type typed third.
 */
package com.telritra.sre.commands;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.Element;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.KekkeiGenkai;
import com.telritra.sre.stats.PlayerStatsProvider;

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

public class CommandLineage extends ModCommand {

    /**
     * Action words are compared after lower-casing args[0], so "ADD" or "Add" match as well.
     */
    private static final String ACTION_ADD = "add";
    private static final String ACTION_REMOVE = "remove";

    /**
     * Offered as completions for the third argument; the execute switch uses the same literals as
     * its case labels.
     */
    private static final List<String> TYPES = Arrays.asList("element", "kekkei");

    @Override
    public String func_71517_b() {
        return "lineage";
    }

    /**
     * The error paths reuse this text after the prefix "Usage: ".
     */
    public String func_71518_a(ICommandSender sender) {
        return "/sre lineage <add|remove> <player> <element|kekkei> <value>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) {
            return;
        }

        // Exactly four arguments are needed; fewer or more get the usage text and nothing changes.
        if (args.length != 4) {
            sendError(sender, "Usage: " + func_71518_a(sender));
            return;
        }

        String action = args[0].toLowerCase(Locale.ROOT);
        if (!ACTION_ADD.equals(action) && !ACTION_REMOVE.equals(action)) {
            sendError(sender, "Usage: " + func_71518_a(sender));
            return;
        }

        // A null result is reported as an unknown player, so the command acts only on names this
        // lookup resolves.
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

        String type = args[2].toLowerCase(Locale.ROOT);
        // The value is upper-cased before Enum.valueOf, so lower-case input still matches an
        // upper-case constant name; an unknown name throws IllegalArgumentException, which the
        // catch below handles.
        String valueRaw = args[3].toUpperCase(Locale.ROOT);
        // Set only when a bit was really added or cleared, so a request with no effect (already
        // present or already absent) sends no sync packet.
        boolean changed = false;

        try {
            switch (type) {
                case "element":
                    Element element = Element.valueOf(valueRaw);
                    if (ACTION_ADD.equals(action)) {
                        if (stats.hasElement(element)) {
                            sendInfo(sender, "Player " + target.func_70005_c_() + " already has element " + element.name());
                        } else {
                            stats.addElement(element);
                            sendSuccess(sender, "Player " + target.func_70005_c_() + " was given element " + element.name());
                            sendInfo(target, "You received element " + element.name());
                            changed = true;
                        }
                    } else {
                        if (!stats.hasElement(element)) {
                            sendInfo(sender, "Player " + target.func_70005_c_() + " does not have element " + element.name());
                        } else {
                            // Clears just this element's bit in the bitmask. For ordinal 2, 1 << 2
                            // is 4, its complement has every bit set except bit 2, and the AND
                            // keeps all other elements. Mastery and progress are then zeroed, so a
                            // later re-add starts from nothing.
                            stats.setElements(stats.getElements() & ~(1 << element.ordinal()));
                            stats.setElementMastery(element, 0);
                            stats.setElementMasteryProgress(element, 0);
                            sendSuccess(sender, "Element " + element.name() + " removed from player " + target.func_70005_c_());
                            sendInfo(target, "Your element " + element.name() + " was removed.");
                            changed = true;
                        }
                    }
                    break;
                case "kekkei":
                    KekkeiGenkai kekkeiGenkai = KekkeiGenkai.valueOf(valueRaw);
                    if (ACTION_ADD.equals(action)) {
                        if (stats.hasKekkeiGenkai(kekkeiGenkai)) {
                            sendInfo(sender, "Player " + target.func_70005_c_() + " already has kekkei genkai " + kekkeiGenkai.name());
                        } else {
                            stats.addKekkeiGenkai(kekkeiGenkai);
                            sendSuccess(sender, "Player " + target.func_70005_c_() + " was given kekkei genkai " + kekkeiGenkai.name());
                            sendInfo(target, "You received kekkei genkai " + kekkeiGenkai.name());
                            changed = true;
                        }
                    } else {
                        if (!stats.hasKekkeiGenkai(kekkeiGenkai)) {
                            sendInfo(sender, "Player " + target.func_70005_c_() + " does not have kekkei genkai " + kekkeiGenkai.name());
                        } else {
                            // Same bit-clearing as for elements, applied to the kekkei genkai
                            // bitmask, followed by resetting that kekkei genkai's mastery and
                            // progress.
                            stats.setKekkeiGenkai(stats.getKekkeiGenkai() & ~(1 << kekkeiGenkai.ordinal()));
                            stats.setKekkeiMastery(kekkeiGenkai, 0);
                            stats.setKekkeiMasteryProgress(kekkeiGenkai, 0);
                            sendSuccess(sender, "Kekkei genkai " + kekkeiGenkai.name() + " removed from player " + target.func_70005_c_());
                            sendInfo(target, "Your kekkei genkai " + kekkeiGenkai.name() + " was removed.");
                            changed = true;
                        }
                    }
                    break;
                // An unknown type returns before the sync step, with no stats touched.
                default:
                    sendError(sender, "Unknown lineage type: " + args[2]);
                    return;
            }
        } catch (IllegalArgumentException e) {
            sendError(sender, "Unknown " + type + " value: " + args[3]);
            return;
        }

        if (changed) {
            // Placed after the switch so every branch that changed something shares one sync to
            // the target player.
            ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) target);
        }
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        // The argument count picks which position is being completed: one is the action, two the
        // player, three the type, four the value.
        if (args.length == 1) {
            return func_175762_a(args, Arrays.asList(ACTION_ADD, ACTION_REMOVE));
        }
        if (args.length == 2) {
            return func_71530_a(args, server.func_71213_z());
        }
        if (args.length == 3) {
            return func_175762_a(args, TYPES);
        }
        if (args.length == 4) {
            // Value suggestions follow the type already typed; a type that is not recognised
            // yields no suggestions.
            String type = args[2].toLowerCase(Locale.ROOT);
            switch (type) {
                case "element":
                    return func_175762_a(args, enumNames(Element.values()));
                case "kekkei":
                    return func_175762_a(args, enumNames(KekkeiGenkai.values()));
                default:
                    return Collections.emptyList();
            }
        }
        return Collections.emptyList();
    }

    /**
     * Returns the constant names in declaration order, which are the names valueOf resolves.
     */
    private <E extends Enum<E>> List<String> enumNames(E[] values) {
        return Arrays.stream(values).map(Enum::name).collect(Collectors.toList());
    }
}
