package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.KekkeiGenkai;
import com.telritra.sre.stats.PlayerStatsProvider;

/**
 * The rules every kekkei genkai jutsu rests on: the kekkei genkai is needed, then 20 mastery per tier above the first;
 * a cast spends its chakra and banks mastery progress (8 + cost / 4 + 2 per seal) up to 20 above the requirement, where
 * progress is dropped.
 */
public class KekkeiRulesTest {

    @Test
    public void kekkeiAndMasteryGateTheCastAndCastsBankProgress() {
        StartSession s = new StartSession();
        s.run("/sre stats Player chakra 200", "/sre chakra set Player 1000");
        String out = s.run("give boil_jutsu_1", "use");
        assertTrue(out, out.contains("use: FAIL") && out.contains("You need the Boil Release kekkei genkai to use this jutsu."));
        s.run("/sre lineage add Player kekkei BOIL");
        out = s.run("give boil_jutsu_2", "use");
        assertTrue(out, out.contains("use: FAIL") && out.contains("You need 20 mastery of Boil Release to use this jutsu."));

        IPlayerStats stats = s.start.player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        out = s.run("give boil_jutsu_1", "use", "tick 30", "use");
        assertTrue(out, out.contains("Boiling Mist") && out.contains("use: cooling down"));
        assertEquals(900, s.start.player.getCapability(ChakraProvider.CHAKRA_CAP, null).getChakra());
        assertEquals(39, stats.getKekkeiMasteryProgress(KekkeiGenkai.BOIL));
        assertEquals(0, stats.getKekkeiMastery(KekkeiGenkai.BOIL));

        s.run("/sre mastery set Player BOIL 20");
        stats.setKekkeiMasteryProgress(KekkeiGenkai.BOIL, 50);
        s.run("tick 600", "use", "tick 30");
        assertEquals(20, stats.getKekkeiMastery(KekkeiGenkai.BOIL));
        assertEquals(0, stats.getKekkeiMasteryProgress(KekkeiGenkai.BOIL));
    }
}
