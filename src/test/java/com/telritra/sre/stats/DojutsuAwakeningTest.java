/*
 * The test walks the Sharingan of an Uchiha player kept at 4 health through stages T0 to T3.
 * Level, sharingan mastery and time spent are raised in steps, and one tick lets each check run.
 * The time step is met by moving the world info's time value ahead instead of ticking that long.
 * The Mangekyo letter lands in inventory slot 0 only after a further time step past the level 150
 * and mastery 60 requirement.
 */
package com.telritra.sre.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModItems;

import net.minecraft.world.storage.WorldInfo;

/** An Uchiha near death awakens the Sharingan stage by stage once level, mastery and time allow; then the Mangekyo letter falls. */
public class DojutsuAwakeningTest {

    @Test
    public void sharinganAwakensThenTheLetterFalls() {
        StartSession s = new StartSession();
        IPlayerStats stats = PlayerStatsProvider.get(s.start.player);
        WorldInfo info = s.start.world.func_72912_H();
        s.run("/sre profile set Player clan uchiha", "/sre stats level 14");
        // Health stays at 4 for the whole test; at level 14 nothing awakens.
        s.start.player.func_70606_j(4);
        s.run("tick 1");
        assertEquals(SharinganStage.T0, stats.getSharinganStage());

        // Level 15 alone is enough for T1, which also activates the Sharingan.
        String out = s.run("/sre stats level 15", "tick 1");
        assertTrue(out, out.contains("Your Sharingan has grown stronger!") && out.contains("Sharingan activated."));
        assertEquals(SharinganStage.T1, stats.getSharinganStage());
        assertTrue(stats.isSharinganActive());

        s.run("/sre stats level 25", "/sre mastery set Player sharingan 10");
        // The world info value is moved ahead 36000 instead of ticking that long; T3 needs a
        // further 72000.
        info.func_82572_b(info.func_82573_f() + 36000);
        s.run("tick 1");
        assertEquals(SharinganStage.T2, stats.getSharinganStage());

        s.run("/sre stats level 75", "/sre mastery set Player sharingan 25");
        info.func_82572_b(info.func_82573_f() + 72000);
        s.run("tick 1");
        assertEquals(SharinganStage.T3, stats.getSharinganStage());

        s.run("/sre stats level 150", "/sre mastery set Player sharingan 60", "tick 1");
        // Slot 0 is still empty: level and mastery alone do not bring the letter.
        assertTrue(s.start.player.field_71071_by.func_70301_a(0).func_190926_b());
        // Another 3600 on top lets the letter fall on the next tick.
        info.func_82572_b(info.func_82573_f() + 3600);
        out = s.run("tick 1");
        assertTrue(out, out.contains("A letter falls at your feet."));
        assertEquals(ModItems.MANGEKYO_LETTER, s.start.player.field_71071_by.func_70301_a(0).func_77973_b());
    }
}
