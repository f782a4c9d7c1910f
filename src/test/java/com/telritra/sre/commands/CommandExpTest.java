/*
 * Runs /sre exp on the host player: add, then set, each read back through get and through the
 * client player's synced stats. Six malformed or unknown lines follow, and each must print an
 * error.
 */
package com.telritra.sre.commands;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.stats.IPlayerStats;

/** /sre exp gets, adds (levelling up on the way) and sets exp, and refuses bad input without a change. */
public class CommandExpTest {

    @Test
    public void expCommand() {
        StartSession s = new StartSession();
        // From a fresh player, adding 10 is expected to reach level 9 with 1 exp left over. Set
        // then replaces the exp without changing the level.
        String out = s.run("/sre exp add Player 10", "/sre exp get Player", "/sre exp set Player 3", "/sre exp get Player");
        Cmd.has(out, "Added 10 experience to Player", "Player -> Level: 9 | EXP: 1", "Player Player's EXP set to 3",
                "Player -> Level: 9 | EXP: 3");
        IPlayerStats client = Cmd.stats(s.start.clientPlayer);
        assertEquals(9, client.getLevel());
        assertEquals(3, client.getExp());

        out = s.run("/sre exp get", "/sre exp add Player", "/sre exp set Player", "/sre exp add Player x", "/sre exp get Nobody",
                "/sre exp take Player 1");
        Cmd.has(out, "Usage: /sre exp <add|set|get> <player> [amount]", "Usage: /sre exp add <player> <amount>",
                "Usage: /sre exp set <player> <amount>", "Invalid number: x", "Player not found: Nobody", "Unknown action: take");
        // The exp is still 3 after the refusals.
        assertEquals(3, Cmd.stats(s.start.player).getExp());
    }
}
