/*
 * Handles the chakra command, which either reports a player's current and maximum chakra or
 * changes it. With no argument it reads the sending player, and with one argument it reads the
 * named player. With three arguments it applies add, remove or set of an integer amount to the
 * named player and messages both sides. Any other argument count gets a syntax error. Tab
 * completion suggests actions, player names or sample amounts depending on the argument position.
 */
package com.telritra.sre.commands;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextFormatting;

public class CommandChakra extends ModCommand {

    /**
     * These action keywords serve two purposes: they catch an action typed without its arguments,
     * and they are offered as completion candidates.
     */
    private static final List<String> ACTIONS = Arrays.asList("add", "set", "remove");

    @Override
    public String func_71517_b() {
        return "chakra";
    }

    public String func_71518_a(ICommandSender sender) {
        return "/sre chakra [player]\n"
                + "/sre chakra add <player> <amount>\n"
                + "/sre chakra remove <player> <amount>\n"
                + "/sre chakra set <player> <amount>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) return;

        if (args.length == 0 || args.length == 1) {
            // A lone action word such as 'add' would otherwise be looked up as a player name, so
            // it gets a usage hint for that action instead.
            if (args.length == 1 && ACTIONS.contains(args[0].toLowerCase(Locale.ROOT))) {
                sendError(sender, "Usage: /sre chakra " + args[0].toLowerCase(Locale.ROOT) + " <player> <amount>");
                return;
            }

            EntityPlayer target;
            if (args.length == 0) {
                if (!(sender instanceof EntityPlayer)) {
                    sendError(sender, "Usage: /sre chakra <player>");
                    return;
                }
                target = (EntityPlayer) sender;
            } else {
                // Looks up the named player on the server's player list, and a null result means
                // no player by that name was found.
                target = server.func_184103_al().func_152612_a(args[0]);
                if (target == null) {
                    sendError(sender, "Player '" + args[0] + "' not found.");
                    return;
                }
            }
            // The capability can be absent, so a null result is reported to the sender instead of
            // being used.
            IChakra chakra = target.getCapability(ChakraProvider.CHAKRA_CAP, null);
            if (chakra != null) {
                sendMessage(sender, target.func_70005_c_() + " chakra: " + chakra.getChakra() + " / " + chakra.getMaxChakra(), TextFormatting.AQUA);
            } else {
                sendError(sender, "Error: player's chakra not found.");
            }

        } else if (args.length == 3) {
            String action = args[0];
            String targetName = args[1];
            int amount;
            try {
                // parseInt accepts a leading sign, so negative amounts pass. Input such as 'abc',
                // or a value beyond int range, ends here with an error.
                amount = Integer.parseInt(args[2]);
            } catch (NumberFormatException e) {
                sendError(sender, "Error: amount must be a number.");
                return;
            }
            EntityPlayer target = server.func_184103_al().func_152612_a(targetName);
            if (target == null) {
                sendError(sender, "Player '" + targetName + "' not found.");
                return;
            }
            IChakra chakra = target.getCapability(ChakraProvider.CHAKRA_CAP, null);
            if (chakra == null) {
                sendError(sender, "Error: player's chakra not found.");
                return;
            }
            // Only the action is matched case-insensitively. The target and amount are checked
            // before the action, so even an unknown action first needs a found player with chakra.
            switch (action.toLowerCase(Locale.ROOT)) {
                case "add":
                    // No bound is applied here, so a negative amount lowers the value instead of
                    // raising it.
                    chakra.setChakra(chakra.getChakra() + amount);
                    sendSuccess(sender, "Added " + amount + " chakra to player " + target.func_70005_c_() + "." );
                    sendSuccess(target, "You received " + amount + " chakra.");
                    break;
                case "remove":
                    // The result is clamped at zero, so removing 50 from 30 leaves 0 rather than
                    // -20.
                    chakra.setChakra(Math.max(0, chakra.getChakra() - amount));
                    sendError(sender, "Removed " + amount + " chakra from player " + target.func_70005_c_() + "." );
                    sendError(target, "Removed from you " + amount + " chakra.");
                    break;
                case "set":
                    // The amount is passed through unchanged, including negative values.
                    chakra.setChakra(amount);
                    sendInfo(sender, "Set player " + target.func_70005_c_() + "'s chakra to " + amount + ".");
                    sendInfo(target, "Your chakra was set to " + amount + ".");
                    break;
                default:
                    sendError(sender, "Unknown action. Use: add, remove, set");
                    break;
            }
        } else {
            sendError(sender, "Invalid syntax. Use /sre chakra [player], /sre chakra add <player> <amount>, /sre chakra remove <player> <amount>, /sre chakra set <player> <amount>");
        }
    }

    @Override
    public java.util.List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        // The first position mixes action words with player names, because the first argument can
        // be either an action or a player to inspect.
        if (args.length == 1) {
            // Suggest actions (add, set, remove) and player names
            java.util.List<String> options = new java.util.ArrayList<>(ACTIONS);
            options.addAll(java.util.Arrays.asList(server.func_71213_z()));
            return func_175762_a(args, options);
        } else if (args.length == 2 && ACTIONS.contains(args[0].toLowerCase(Locale.ROOT))) {
            // Suggest player names
            return func_71530_a(args, server.func_71213_z());
        } else if (args.length == 3) {
            // Suggest common amounts
            return func_175762_a(args, java.util.Arrays.asList("10", "50", "100", "500"));
        }
        return java.util.Collections.emptyList();
    }
}
