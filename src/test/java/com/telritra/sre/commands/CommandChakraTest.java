/*
 * Logs in a second player and runs /sre chakra against both: set, show, remove and add. A batch of
 * malformed lines follows, and each must print its own error while Other's chakra stays at 10.
 */
package com.telritra.sre.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;

import net.minecraft.entity.player.EntityPlayerMP;

/** /sre chakra shows, adds, removes and sets chakra, and refuses bad input without a change. */
public class CommandChakraTest {

    @Test
    public void chakraCommand() {
        StartSession s = new StartSession();
        EntityPlayerMP other = Cmd.login(s, "Other");
        IChakra mine = s.start.player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        IChakra theirs = other.getCapability(ChakraProvider.CHAKRA_CAP, null);

        // "10 / 25" shows that set changes the current chakra, not the maximum of 25.
        Cmd.has(s.run("/sre chakra set Other 10", "/sre chakra Other"), "Set player Other's chakra to 10.", "Other chakra: 10 / 25");
        assertTrue(other.receivedChat.contains("Your chakra was set to 10."));
        // Player targets himself, so the sender's notice and the target's notice land in the same
        // output. Removing 30 from 25 stops at 0, and adding 500 stops at the maximum of 25.
        Cmd.has(s.run("/sre chakra remove Player 30"), "Removed 30 chakra from player Player.", "Removed from you 30 chakra.");
        assertEquals(0, mine.getChakra());
        Cmd.has(s.run("/sre chakra add Player 500"), "Added 500 chakra to player Player.", "You received 500 chakra.");
        assertEquals(25, mine.getChakra());

        String out = s.run("/sre chakra add", "/sre chakra set Other x", "/sre chakra set Nobody 1", "/sre chakra give Other 1",
                "/sre chakra Nobody", "/sre chakra set Other");
        Cmd.has(out, "Usage: /sre chakra add <player> <amount>", "Error: amount must be a number.", "Player 'Nobody' not found.",
                "Unknown action. Use: add, remove, set", "Invalid syntax. Use /sre chakra [player], /sre chakra add <player> <amount>, "
                        + "/sre chakra remove <player> <amount>, /sre chakra set <player> <amount>");
        assertEquals(10, theirs.getChakra());
    }
}
