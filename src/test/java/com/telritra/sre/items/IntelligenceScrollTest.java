/*
 * Sets intelligence to 50 and checks three scroll behaviours. Scrolls outside that level's range
 * are refused, one as too easy and one as too hard. A fitting scroll gives +1 only when held the
 * full 300 ticks, and is then used up. A fresh scroll is refused while the rest lasts and works
 * again after 1200 ticks.
 */
package com.telritra.sre.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

/** An intelligence scroll held for its read time gives +1 intelligence inside its range, then rests. */
public class IntelligenceScrollTest {

    @Test
    public void readingRaisesIntelligenceWithinRangeThenCoolsDown() {
        StartSession s = new StartSession();
        IPlayerStats stats = PlayerStatsProvider.get(s.start.player);
        // At intelligence 50 the academic scroll is below the range and the master sage scroll
        // above it.
        String out = s.run("/sre stats Player intelligence 50", "give academic_scroll", "use", "give master_sage_scroll", "use");
        assertTrue(out, out.contains("This scroll has nothing left to teach you.") && out.contains("This scroll is too hard for you."));

        // let go early: nothing gained
        s.run("give advanced_scholar_scroll", "use", "tick 299", "release", "tick 1");
        assertEquals(50, stats.getIntelligence());
        // A new read also gives nothing at 299 ticks; the 300th tick raises 50 to 51 and empties
        // the hand.
        s.run("use", "tick 299");
        assertEquals(50, stats.getIntelligence());
        out = s.run("tick 1");
        assertTrue(out, out.contains("Your intellect grew."));
        assertEquals(51, stats.getIntelligence());
        assertTrue(s.start.player.func_184614_ca().func_190926_b());

        // The rest applies to a freshly given scroll too, and 1200 ticks later the same use
        // succeeds.
        out = s.run("give advanced_scholar_scroll", "use");
        assertTrue(out, out.contains("use: cooling down"));
        out = s.run("tick 1200", "use");
        assertTrue(out, out.contains("use: SUCCESS"));
    }
}
