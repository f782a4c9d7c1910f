/*
 * Drives /sre mastery set against Other and the session's own player, then reads the values back
 * through IPlayerStats. The first batch covers an element, a kekkei genkai name (ice), the three
 * dojutsu and the bounds 0 and 100. The second batch is refusals, and its checks show the earlier
 * values survive them.
 */
package com.telritra.sre.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.stats.Element;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.entity.player.EntityPlayerMP;

/** /sre mastery set sets element, kekkei genkai and dojutsu mastery within 0..100; refusals change nothing. */
public class CommandMasteryTest {

    @Test
    public void masteryCommand() {
        StartSession s = new StartSession();
        EntityPlayerMP other = Cmd.login(s, "Other");
        IPlayerStats theirs = Cmd.stats(other);
        // "ms" is accepted for the mangekyo and reported as MANGEKYO. "ice" lands in kekkei genkai
        // mastery (read through KekkeiGenkai.ICE below), so the type is resolved from the value's
        // name.
        String out = s.run("/sre mastery set Other fire 100", "/sre mastery set Other ice 0", "/sre mastery set Other byakugan 5",
                "/sre mastery set Other sharingan 6", "/sre mastery set Other ms 7", "/sre mastery set Player wind 50");
        Cmd.has(out, "Set Other's FIRE mastery to 100.", "Set Other's ICE mastery to 0.", "Set Other's BYAKUGAN mastery to 5.",
                "Set Other's SHARINGAN mastery to 6.", "Set Other's MANGEKYO mastery to 7.", "Set Player's WIND mastery to 50.");
        assertTrue(other.receivedChat.contains("Your MANGEKYO mastery was set to 7."));
        assertEquals(100, theirs.getElementMastery(Element.FIRE));
        // One sum checks the three dojutsu at once: 5 + 6 + 7 = 18.
        assertEquals(5 + 6 + 7, theirs.getByakuganMastery() + theirs.getSharinganMastery() + theirs.getMangekyoMastery());
        assertEquals(50, Cmd.stats(s.start.clientPlayer).getElementMastery(Element.WIND));

        // 101 and -1 sit just outside 0..100 and both give the same range message, while "x" gives
        // the number message and "get" falls to the usage line.
        out = s.run("/sre mastery set Other fire", "/sre mastery get Other fire 5", "/sre mastery set Nobody fire 5",
                "/sre mastery set Other cooking 5", "/sre mastery set Other fire x", "/sre mastery set Other fire 101", "/sre mastery set Other ice -1");
        Cmd.has(out, "Usage: /sre mastery set <player> <element|kekkei|byakugan|sharingan|mangekyo> <value>", "Player not found: Nobody",
                "Unknown mastery type: cooking", "Mastery must be a number.", "Mastery must be between 0 and 100.");
        // FIRE still at 100 and ICE still at 0 show that the rejected "x", 101 and -1 wrote
        // nothing.
        assertEquals(100, theirs.getElementMastery(Element.FIRE));
        assertEquals(0, theirs.getKekkeiMastery(KekkeiGenkai.ICE));
    }
}
