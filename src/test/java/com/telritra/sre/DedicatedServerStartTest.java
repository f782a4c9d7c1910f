package com.telritra.sre;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.stats.PlayerStatsProvider;

/** The dedicated server (CommonProxy) loads the mod, and the logged-in player carries its stats. */
public class DedicatedServerStartTest {

    @Test
    public void loadsWithCommonProxyAndKeepsStats() {
        StartSession s = new StartSession(true, false);

        assertTrue(s.start.player.hasCapability(PlayerStatsProvider.STATS_CAP, null));
        String exp = s.run("/sre stats Player level 5", "/sre exp get Player");
        assertTrue(exp, exp.contains("Player -> Level: 5"));

        // A jutsu's refusal and its cast still reach the player: the dedicated server has no client classes to translate with.
        String out = s.run("/sre lineage remove Player element FIRE", "give fire_jutsu_1", "use");
        assertTrue(out, out.contains("[chat] You need the FIRE nature"));
        out = s.run("/sre lineage add Player element FIRE", "/sre stats Player chakra 200", "/sre chakra set Player 1000", "use", "tick 30");
        assertTrue(out, out.contains("[chat] Fire Release: Fire Stream"));
    }
}
