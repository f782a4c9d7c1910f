/*
 * Shared base for these commands: a permission gate that each subclass shown calls first, plus
 * chat helpers that color a message red, green or yellow before sending it to the sender.
 */
package com.telritra.sre.commands;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public abstract class ModCommand extends CommandBase {

    protected boolean commandsAllowed(MinecraftServer server) {
        // True when either of the two server checks passes; the callers shown return silently on
        // false.
        return server.func_71262_S() || server.func_71218_a(0).func_72912_H().func_76086_u();
    }

    protected void sendMessage(ICommandSender sender, String message, TextFormatting color) {
        // Each call builds a new component, so the color set on its style affects only this
        // message.
        TextComponentString txt = new TextComponentString(message);
        txt.func_150256_b().func_150238_a(color);
        sender.func_145747_a(txt);
    }

    protected void sendError(ICommandSender sender, String message) {
        sendMessage(sender, message, TextFormatting.RED);
    }

    protected void sendSuccess(ICommandSender sender, String message) {
        sendMessage(sender, message, TextFormatting.GREEN);
    }

    protected void sendInfo(ICommandSender sender, String message) {
        sendMessage(sender, message, TextFormatting.YELLOW);
    }
}
