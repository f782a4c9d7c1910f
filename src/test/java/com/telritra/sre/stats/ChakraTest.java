/*
 * The test follows the chakra capability on the server player and on the client player. It starts
 * at 25/25, and setting the chakra stat to 10 raises the max to 50 (10 × 5). Removing all 25
 * brings the depletion message, the exhaustion effect and a synced 0/50 on the client. Then 20
 * ticks regenerate 1 point, and a posted wake-up event adds 10.
 */
package com.telritra.sre.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModPotions;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;

/** Chakra starts 25/25, its max follows the stat (x5), it empties into exhaustion, regenerates, and waking up restores it. */
public class ChakraTest {

    @Test
    public void chakraDrainsRegeneratesAndSyncs() {
        StartSession s = new StartSession();
        IChakra chakra = s.start.player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        IChakra client = s.start.clientPlayer.getCapability(ChakraProvider.CHAKRA_CAP, null);
        assertEquals(25, chakra.getChakra());
        assertEquals(25, chakra.getMaxChakra());

        s.run("/sre stats chakra 10");
        assertEquals(50, chakra.getMaxChakra());
        // Removing 25 empties the current chakra; the tick delivers the message and the effect.
        String out = s.run("/sre chakra remove Player 25", "tick 1");
        assertTrue(out, out.contains("Your chakra is depleted!"));
        assertTrue(s.start.player.func_70644_a(ModPotions.CHAKRA_EXHAUSTION));
        // The client copy must already show 0 out of the raised max of 50.
        assertEquals(0, client.getChakra());
        assertEquals(50, client.getMaxChakra());

        s.run("tick 20");
        // Twenty ticks regenerate exactly 1 point, mirrored on the client.
        assertEquals(1, chakra.getChakra());
        assertEquals(1, client.getChakra());
        // The event is posted straight to the Forge bus, and chakra goes from 1 to 11.
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(s.start.player, false, false, false));
        assertEquals(11, chakra.getChakra());
    }
}
