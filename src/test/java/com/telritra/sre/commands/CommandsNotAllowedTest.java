package com.telritra.sre.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.telritra.sre.StartSession;

/** In a single-player world without cheats /sre changes nothing and answers nothing of its own. */
public class CommandsNotAllowedTest {

    @Test
    public void sreDoesNothingWithoutCheats() {
        StartSession s = new StartSession(false, false);
        String out = s.run("/sre stats level 5", "/sre chakra", "/sre");
        assertFalse(out, out.contains("level") || out.contains("chakra:") || out.contains("Usage"));
        assertEquals(1, Cmd.stats(s.start.player).getLevel());
    }
}
