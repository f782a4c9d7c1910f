/*
 * Drives /sre lineage through a StartSession against a second logged-in player, "Other". It checks
 * three things: the combined command output, the chat Other receives, and Other's IPlayerStats.
 * The first batch succeeds or reports a duplicate or a missing entry. The second batch is all
 * refusals, and the final bit-mask check shows they left Other's elements as they were.
 */
package com.telritra.sre.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.stats.Element;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.entity.player.EntityPlayerMP;

/** /sre lineage adds and removes elements and kekkei genkai (removal clears mastery); refusals change nothing. */
public class CommandLineageTest {

    @Test
    public void lineageCommand() {
        StartSession s = new StartSession();
        EntityPlayerMP other = Cmd.login(s, "Other");
        IPlayerStats theirs = Cmd.stats(other);
        // The value's case is ignored, so the second add of FIRE is reported as already held. WOOD
        // mastery is raised to 40 before removal so the check below can show that removal resets
        // it to 0.
        String out = s.run("/sre lineage add Other element fire", "/sre lineage add Other element FIRE", "/sre lineage add Other kekkei wood",
                "/sre mastery set Other wood 40", "/sre lineage remove Other kekkei wood", "/sre lineage remove Other kekkei wood");
        Cmd.has(out, "Player Other was given element FIRE", "Player Other already has element FIRE", "Player Other was given kekkei genkai WOOD",
                "Kekkei genkai WOOD removed from player Other", "Player Other does not have kekkei genkai WOOD");
        assertTrue(other.receivedChat.contains("You received element FIRE") && other.receivedChat.contains("Your kekkei genkai WOOD was removed."));
        assertTrue(theirs.hasElement(Element.FIRE));
        assertFalse(theirs.hasKekkeiGenkai(KekkeiGenkai.WOOD));
        assertEquals(0, theirs.getKekkeiMastery(KekkeiGenkai.WOOD));
        // "Player" is the session's own player, and the grant is read back from clientPlayer's
        // stats.
        s.run("/sre lineage add Player element water");
        assertTrue(Cmd.stats(s.start.clientPlayer).hasElement(Element.WATER));

        // These are refusals: a missing value and the unknown verb "grant" both give the usage
        // line, and then come an unknown player, lineage type and element value.
        out = s.run("/sre lineage add Other element", "/sre lineage grant Other element fire", "/sre lineage remove Nobody element fire",
                "/sre lineage remove Other blood fire", "/sre lineage remove Other element plasma");
        Cmd.has(out, "Usage: /sre lineage <add|remove> <player> <element|kekkei> <value>", "Player not found: Nobody",
                "Unknown lineage type: blood", "Unknown element value: plasma");
        // getElements holds one bit per Element ordinal, so a value of exactly FIRE's bit shows
        // Other still has fire and nothing else.
        assertEquals(1 << Element.FIRE.ordinal(), theirs.getElements());
    }
}
