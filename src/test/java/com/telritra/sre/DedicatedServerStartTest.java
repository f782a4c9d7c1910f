package com.telritra.sre;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.stats.PlayerStatsProvider;

/** Job 2: the dedicated server (CommonProxy) loads the mod, and the logged-in player carries its stats. */
public class DedicatedServerStartTest {

    @Test
    public void loadsWithCommonProxyAndKeepsStats() {
        StartSession s = new StartSession(true, false);

        assertTrue(s.start.player.hasCapability(PlayerStatsProvider.STATS_CAP, null));
        String exp = s.run("/sre stats Player level 5", "/sre exp get Player");
        assertTrue(exp, exp.contains("Player -> Level: 5"));
    }
}
