/*
 * Drives /sre swapsummon with and without a player name, then checks the summon beast in the
 * target's stats. "none" clears the contract, which reads back as null. Refusals are checked by
 * message and by the caller's beast staying KATSUYU.
 */
package com.telritra.sre.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.entities.npc.SummonBeast;

import net.minecraft.entity.player.EntityPlayerMP;

/** /sre swapsummon sets or clears the summon contract; refusals change nothing. */
public class CommandSwapSummonTest {

    @Test
    public void swapSummonCommand() {
        StartSession s = new StartSession();
        EntityPlayerMP other = Cmd.login(s, "Other");
        // A single argument is the beast for the caller. Values in any case are accepted and
        // reported as Katsuyu or Gamabunta.
        String out = s.run("/sre swapsummon katsuyu", "/sre swapsummon Other Gamabunta", "/sre swapsummon Other none");
        Cmd.has(out, "Set Player's summon to Katsuyu", "Set Other's summon to Gamabunta", "Cleared Other's summon contract.");
        assertTrue(other.receivedChat.contains("Your summon was set to Gamabunta") && other.receivedChat.contains("Your summon contract was cleared."));
        assertEquals(SummonBeast.KATSUYU, Cmd.stats(s.start.clientPlayer).getSummonBeast());
        assertNull(Cmd.stats(other).getSummonBeast());

        // The refusals are no arguments, one argument too many, an unknown player, and a single
        // unknown name, which is read as a beast and refused as one.
        out = s.run("/sre swapsummon", "/sre swapsummon Player manda x", "/sre swapsummon Nobody manda", "/sre swapsummon kyuubi");
        Cmd.has(out, "Usage: /sre swapsummon [player] <beast|NONE>", "Player not found: Nobody", "Unknown summon beast: kyuubi");
        // The beast set through clientPlayer earlier reads the same through the server-side
        // player.
        assertEquals(SummonBeast.KATSUYU, Cmd.stats(s.start.player).getSummonBeast());
    }
}
