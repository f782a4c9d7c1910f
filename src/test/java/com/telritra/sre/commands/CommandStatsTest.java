/*
 * Sets every stat key on the caller with a distinct value, then checks the reported values, one
 * sum of all getters and a few derived values. The test then sets one stat on Other and runs a
 * batch of refusals. The values are (i + 1) * 10 in key order, so each stat's expected number
 * follows from its place in the keys array.
 */
package com.telritra.sre.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.stats.IPlayerStats;

import net.minecraft.entity.player.EntityPlayerMP;

/** /sre stats sets each stat (clamped where its setter clamps), with chakra, health and speed following; refusals change nothing. */
public class CommandStatsTest {

    @Test
    public void statsCommand() {
        StartSession s = new StartSession();
        EntityPlayerMP other = Cmd.login(s, "Other");
        String[] keys = {"chakra", "ninjutsu", "taijutsu", "genjutsu", "bukijutsu", "shurikenjutsu", "kinjutsu", "fuinjutsu", "kuchiyose",
            "iryo", "senjutsu", "speed", "intelligence", "chakracontrol", "level", "exp", "elements", "kekkei"};
        String[] lines = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // No player name is given, so each line targets the caller; for example "level" is
            // index 14 and gets 150.
            lines[i] = "/sre stats " + keys[i] + " " + (i + 1) * 10;
        }
        String out = s.run(lines);
        for (int i = 0; i < keys.length; i++) {
            // Speed is given 120 but reported as 25, because its setter clamps it; every other key
            // echoes the value sent.
            Cmd.has(out, "Set Player's " + keys[i] + " to " + (keys[i].equals("speed") ? 25 : (i + 1) * 10));
        }
        IPlayerStats mine = Cmd.stats(s.start.player);
        // The expected sum is the raw values except speed (120 → 25) and intelligence (130 → 100);
        // both are clamped by their setters.
        assertEquals(10 + 20 + 30 + 40 + 50 + 60 + 70 + 80 + 90 + 100 + 110 + 25 + 100 + 140 + 150 + 160 + 170 + 180,
                mine.getChakra() + mine.getNinjutsu() + mine.getTaijutsu() + mine.getGenjutsu() + mine.getBukijutsu() + mine.getShurikenjutsu()
                        + mine.getKinjutsu() + mine.getFuinjutsu() + mine.getKuchiyose() + mine.getIryo() + mine.getSenjutsu() + mine.getSpeed()
                        + mine.getIntelligence() + mine.getChakraControl() + mine.getLevel() + mine.getExp() + mine.getElements()
                        + mine.getKekkeiGenkai());
        // Level 150 is read from clientPlayer, so the client-side stats follow the server's.
        assertEquals(150, Cmd.stats(s.start.clientPlayer).getLevel());
        // Maximum chakra follows the stats just set and must equal 50; the next check pins a
        // second derived value the same way.
        assertEquals(50, s.start.player.getCapability(com.telritra.sre.chakra.impl.ChakraProvider.CHAKRA_CAP, null).getMaxChakra());
        assertEquals(32, s.start.player.func_110138_aP(), 0);

        // Shurikenjutsu is capped at 100, so 300 is reported and stored as 100.
        Cmd.has(s.run("/sre stats Other shurikenjutsu 300"), "Set Other's shurikenjutsu to 100");
        assertTrue(other.receivedChat.contains("Your shurikenjutsu was set to 100"));

        // The refusals are too few arguments, one argument too many, an unknown player, a
        // non-number and an unknown stat.
        out = s.run("/sre stats level", "/sre stats Other level 5 6", "/sre stats Nobody level 5", "/sre stats Other level x", "/sre stats Other luck 3");
        Cmd.has(out, "Usage: /sre stats <stat> <value> or /sre stats <player> <stat> <value>", "Player not found: Nobody",
                "Invalid number: x", "Unknown stat: luck");
        // Other's level is still 1, so none of the refused commands changed it.
        assertEquals(1, Cmd.stats(other).getLevel());
    }
}
