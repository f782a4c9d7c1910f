/*
 * Drives /sre profile set for clan, rank and location on Other and on the caller. Values in any
 * case are stored as the upper-case enum constants. Refusals are checked by message and by the
 * clan staying unchanged.
 */
package com.telritra.sre.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.stats.Clan;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.Locations;
import com.telritra.sre.stats.Rank;

import net.minecraft.entity.player.EntityPlayerMP;

/** /sre profile set changes clan, rank and location, and refuses bad input without a change. */
public class CommandProfileTest {

    @Test
    public void profileCommand() {
        StartSession s = new StartSession();
        EntityPlayerMP other = Cmd.login(s, "Other");
        // When the caller targets itself ("Player"), its "Your rank was set" notice appears in the
        // same run output rather than in another player's receivedChat.
        String out = s.run("/sre profile set Other clan hyuga", "/sre profile set Player rank Jounin",
                "/sre profile set Player location hidden_leaf");
        Cmd.has(out, "Player Other's clan set to HYUGA", "Player Player's rank set to JOUNIN", "Your rank was set to JOUNIN",
                "Player Player's location set to HIDDEN_LEAF");
        assertTrue(other.receivedChat.contains("Your clan was set to HYUGA"));
        assertEquals(Clan.HYUGA, Cmd.stats(other).getClan());
        IPlayerStats client = Cmd.stats(s.start.clientPlayer);
        assertEquals(Rank.JOUNIN, client.getRank());
        assertEquals(Locations.HIDDEN_LEAF, client.getLocation());

        // A missing value and the verb "get" both fall to the usage line; the other three each
        // have their own message.
        out = s.run("/sre profile set Other clan", "/sre profile get Other clan uchiha", "/sre profile set Nobody clan uchiha",
                "/sre profile set Other hair red", "/sre profile set Other clan nope");
        Cmd.has(out, "Usage: /sre profile set <player> <clan|rank|location> <value>", "Player not found: Nobody",
                "Unknown profile field: hair", "Unknown clan value: nope");
        // Splitting on "Usage" gives one more piece than there are matches, so 2 means the usage
        // line appeared for exactly the two commands above.
        assertEquals(2, out.split("Usage").length - 1);
        assertEquals(Clan.HYUGA, Cmd.stats(other).getClan());
    }
}
