package com.telritra.sre;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import com.telritra.sre.stats.PlayerStatsProvider;

import standin.Start;

/** Job 2: the dedicated server (CommonProxy) loads the mod, and the logged-in player carries its stats. */
public class DedicatedServerStartTest {

    @Test
    public void loadsWithCommonProxyAndKeepsStats() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Start start = new Start(true, false, Files.createTempDirectory("sre").toFile(), new PrintStream(out, true));

        assertTrue(start.player.hasCapability(PlayerStatsProvider.STATS_CAP, null));
        start.run("/sre stats Player level 5");
        start.run("/sre exp get Player");
        assertTrue(out.toString(), out.toString().contains("Player -> Level: 5"));
    }
}
