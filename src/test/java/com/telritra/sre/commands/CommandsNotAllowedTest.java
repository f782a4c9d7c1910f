package com.telritra.sre.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.chakra.MessageIncreaseChakraControl;

/** In a single-player world without cheats /sre, or a client's raise request, changes nothing and /sre answers nothing of its own. */
public class CommandsNotAllowedTest {

    @Test
    public void sreDoesNothingWithoutCheats() {
        StartSession s = new StartSession(false, false);
        String out = s.run("/sre stats level 5", "/sre chakra", "/sre");
        assertFalse(out, out.contains("level") || out.contains("chakra:") || out.contains("Usage"));
        assertEquals(1, Cmd.stats(s.start.player).getLevel());
        // nor does a client's request to raise chakra control
        ModNetwork.sendToServer(new MessageIncreaseChakraControl(100));
        assertEquals(0, Cmd.stats(s.start.player).getChakraControl());
    }
}
