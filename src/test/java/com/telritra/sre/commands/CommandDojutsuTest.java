/*
 * Runs /sre dojutsu for the host and a second player. It checks the confirmations, the notice sent
 * to a targeted other player, and the stats on both server and client. A stage may be given as a
 * name in any case or as its index in NONE/T0/T1/T2/T3/MS/EMS. The Mangekyo type is refused at T2
 * and accepted at MS.
 */
package com.telritra.sre.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.stats.ByakuganStage;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.MangekyoType;
import com.telritra.sre.stats.SharinganStage;

import net.minecraft.entity.player.EntityPlayerMP;

/** /sre dojutsu sets Sharingan/Byakugan stages (by name or number) and the Mangekyo type once unlocked; refusals change nothing. */
public class CommandDojutsuTest {

    @Test
    public void dojutsuCommand() {
        StartSession s = new StartSession();
        EntityPlayerMP other = Cmd.login(s, "Other");
        IPlayerStats mine = Cmd.stats(s.start.player);
        IPlayerStats theirs = Cmd.stats(other);
        // Index 3 is T2, and the lowercase b is accepted as B. The mangekyo line is refused
        // because the stage is only T2.
        String out = s.run("/sre dojutsu set sharingan 3", "/sre dojutsu set Other byakugan b", "/sre dojutsu mangekyo itachi");
        Cmd.has(out, "Set Player's Sharingan stage to T2", "Set Other's Byakugan stage to B", "Mangekyo Sharingan is not unlocked.");
        // Setting one's own stage sends no "Your Sharingan" notice, unlike setting Other's stage.
        assertFalse(out, out.contains("Your Sharingan"));
        assertTrue(other.receivedChat.contains("Your Byakugan stage was set to B"));
        // Setting a stage also switches that eye on, and the refused mangekyo line left the type
        // at SASUKE.
        assertTrue(mine.isSharinganActive() && theirs.isByakuganActive() && theirs.getByakuganStage() == ByakuganStage.B);
        assertEquals(MangekyoType.SASUKE, mine.getMangekyoType());

        out = s.run("/sre dojutsu set Player sharingan ms", "/sre dojutsu mangekyo Player obito");
        Cmd.has(out, "Set Player's Sharingan stage to MS", "Set Player's Mangekyo Sharingan type to OBITO");
        assertTrue(mine.isMangekyoMode());
        assertEquals(MangekyoType.OBITO, mine.getMangekyoType());
        // The client player's copy also reads MS, so the change was synced.
        assertEquals(SharinganStage.MS, Cmd.stats(s.start.clientPlayer).getSharinganStage());

        // Each line fails in its own way; for example, 7 is past the last index, 6.
        out = s.run("/sre dojutsu", "/sre dojutsu set sharingan", "/sre dojutsu set Nobody sharingan T1", "/sre dojutsu set sharingan 7",
                "/sre dojutsu set byakugan X", "/sre dojutsu set rinnegan 1", "/sre dojutsu mangekyo nope", "/sre dojutsu mangekyo",
                "/sre dojutsu wear sharingan");
        Cmd.has(out, "Usage: /sre dojutsu set [player] <sharingan|byakugan> <stage>", "Player not found: Nobody",
                "Invalid Sharingan stage. Use NONE/T0/T1/T2/T3/MS/EMS or 0-6.", "Invalid Byakugan stage. Use NONE/B or 0-1.",
                "Unknown dojutsu type: rinnegan", "Unknown Mangekyo type: nope", "Usage: /sre dojutsu mangekyo [player] <type>",
                "Unknown action: wear");
        // No failure changed anything. The host's Byakugan stays NONE because only Other's stage
        // was set.
        assertEquals(SharinganStage.MS, mine.getSharinganStage());
        assertEquals(ByakuganStage.NONE, mine.getByakuganStage());
    }
}
