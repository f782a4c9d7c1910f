/*
 * Runs /sre eyes on the host and a second player. It then checks that the uchiha clan blocks the
 * change, and that bad lines print errors without touching either player's colour.
 */
package com.telritra.sre.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.entity.player.EntityPlayerMP;

/** /sre eyes sets one of the eight eye colours, not for Uchiha or Hyuga; refusals change nothing. */
public class CommandEyesTest {

    @Test
    public void eyesCommand() {
        StartSession s = new StartSession();
        EntityPlayerMP other = Cmd.login(s, "Other");
        // The colour matches in any case and is stored in lowercase, so Green_Dark becomes
        // green_dark, which the client player's stats also show.
        Cmd.has(s.run("/sre eyes Green_Dark", "/sre eyes Other brown"), "Set Player's eye color to green_dark", "Set Other's eye color to brown");
        assertTrue(other.receivedChat.contains("Your eye color was set to brown"));
        assertEquals("green_dark", Cmd.stats(s.start.clientPlayer).getEyeTexture());

        String out = s.run("/sre profile set Other clan uchiha", "/sre eyes Other gray", "/sre eyes", "/sre eyes Other gray x",
                "/sre eyes Nobody gray", "/sre eyes purple");
        Cmd.has(out, "Other's clan eye texture cannot be changed.", "Usage: /sre eyes [player] <color>", "Player not found: Nobody",
                "Unknown eye color: purple");
        // Other keeps brown from before the clan change.
        assertEquals("brown", Cmd.stats(other).getEyeTexture());
        assertEquals("green_dark", Cmd.stats(s.start.player).getEyeTexture());
    }
}
