/*
 * Sets one mastery value from 0 to 100 on a named online player: for an element, a kekkei genkai,
 * or the Byakugan, Sharingan or Mangekyo score. The third argument is resolved in a fixed order:
 * first as an Element constant, then as a KekkeiGenkai constant, then as one of the literal names,
 * with flags recording which one matched. After the number is parsed and range-checked, one setter
 * branch runs, the stats are synced to the target, and sender and target are told. Completion
 * lists every name the third argument accepts and a few sample values for the fourth.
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

public class CommandMastery extends ModCommand {

    private static final String ACTION_SET = "set";

    /**
     * Inclusive bounds: 0 and 100 are accepted, -1 and 101 are rejected.
     */
    private static final int MIN_MASTERY = 0;
    private static final int MAX_MASTERY = 100;

    @Override
    public String func_71517_b() {
        return "mastery";
    }

    public String func_71518_a(ICommandSender sender) {
        return "/sre mastery set <player> <element|kekkei|byakugan|sharingan|mangekyo> <value>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!commandsAllowed(server)) {
            return;
        }

        if (args.length != 4 || !ACTION_SET.equalsIgnoreCase(args[0])) {
            sendError(sender, "Usage: " + func_71518_a(sender));
            return;
        }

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

        // Upper-cased once, so every comparison below, against an enum or a literal, ignores case.
        String masteryName = args[2].toUpperCase(Locale.ROOT);
        Element element = null;
        KekkeiGenkai kekkei = null;
        boolean byakugan = false;
        boolean sharingan = false;
        boolean mangekyo = false;

        // A failing valueOf just leaves element null, and the lookup falls through to the next
        // kind.
        try {
            element = Element.valueOf(masteryName);
        } catch (IllegalArgumentException e) {
            // Not an element
        }

        // Tried only when the name is not an element, so a name present in both enums resolves as
        // an element.
        if (element == null) {
            try {
                kekkei = KekkeiGenkai.valueOf(masteryName);
            } catch (IllegalArgumentException e) {
                // Not a kekkei genkai
            }
        }

        if (element == null && kekkei == null) {
            if ("BYAKUGAN".equals(masteryName)) {
                byakugan = true;
            } else if ("SHARINGAN".equals(masteryName)) {
                sharingan = true;
            } else if ("MANGEKYO".equals(masteryName) || "MS".equals(masteryName)) {
                mangekyo = true;
            }
        }

        // None of the five kinds matched, so nothing changes and no sync is sent.
        if (element == null && kekkei == null && !byakugan && !sharingan && !mangekyo) {
            sendError(sender, "Unknown mastery type: " + args[2]);
            return;
        }

        int mastery;
        try {
            // Text that is not a number, such as "abc", or a value beyond the int range makes
            // parseInt throw, and this is reported as an error.
            mastery = Integer.parseInt(args[3]);
        } catch (NumberFormatException e) {
            sendError(sender, "Mastery must be a number.");
            return;
        }

        if (mastery < MIN_MASTERY || mastery > MAX_MASTERY) {
            sendError(sender, "Mastery must be between " + MIN_MASTERY + " and " + MAX_MASTERY + ".");
            return;
        }

        // The element and kekkei genkai branches also reset their progress to 0; the Byakugan,
        // Sharingan and Mangekyo branches set only the score.
        if (element != null) {
            stats.setElementMastery(element, mastery);
            stats.setElementMasteryProgress(element, 0);
        } else if (kekkei != null) {
            stats.setKekkeiMastery(kekkei, mastery);
            stats.setKekkeiMasteryProgress(kekkei, 0);
        } else if (byakugan) {
            stats.setByakuganMastery(mastery);
        } else if (sharingan) {
            stats.setSharinganMastery(mastery);
        } else if (mangekyo) {
            stats.setMangekyoMastery(mastery);
        }

        ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) target);
        // Rebuilds a display name from whichever kind matched; the last fallback is MANGEKYO
        // because the earlier check ensures one of the five matched.
        String masteryTypeName = element != null ? element.name() :
                kekkei != null ? kekkei.name() :
                byakugan ? "BYAKUGAN" :
                sharingan ? "SHARINGAN" : "MANGEKYO";
        sendSuccess(sender, "Set " + target.func_70005_c_() + "'s " + masteryTypeName + " mastery to " + mastery + ".");

        // Reference comparison: a player setting their own mastery gets only the success message,
        // not a second notice.
        if (sender != target) {
            sendInfo(target, "Your " + masteryTypeName + " mastery was set to " + mastery + ".");
        }
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        if (args.length == 1) {
            return func_175762_a(args, Arrays.asList(ACTION_SET));
        }
        if (args.length == 2) {
            return func_71530_a(args, server.func_71213_z());
        }
        if (args.length == 3) {
            List<String> masteryTypes = Arrays.stream(Element.values())
                    .map(Enum::name)
                    .collect(Collectors.toList());
            masteryTypes.addAll(Arrays.stream(KekkeiGenkai.values())
                    .map(Enum::name)
                    .collect(Collectors.toList()));
            masteryTypes.addAll(Arrays.asList("BYAKUGAN", "SHARINGAN", "MANGEKYO", "MS"));
            return func_175762_a(args, masteryTypes);
        }
        if (args.length == 4) {
            // Fixed sample values within the allowed range; any other integer from 0 to 100 is
            // still accepted.
            return func_175762_a(args, Arrays.asList("0", "25", "50", "75", "100"));
        }
        return Collections.emptyList();
    }
}
