/*
 * Gives a Wood shinobi two zombies, casts Wood 5 and checks the player rides an
 * EntitySeveralHundredHands. Each zombie is then killed by a different route: the first by an
 * attack command, and the second by a MessageSeveralHundredHandsAttack sent through ModNetwork.
 * Each route gets 15 ticks to land.
 */
package com.telritra.sre.jutsu;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.entities.jutsu.woodrelease.EntitySeveralHundredHands;
import com.telritra.sre.network.jutsu.MessageSeveralHundredHandsAttack;

/** Wood 5: the player rides the statue; a melee hit, and the client's left-click message, each send an arm that strikes. */
public class SeveralHundredHandsTest {

    @Test
    public void ridesStatueAndArmsStrike() {
        StartSession s = KekkeiCasts.shinobi("WOOD");
        String first = ElementCasts.zombie(s);
        // Keeps only the digits after " id " in the spawn output; (?s) lets .* run across line
        // breaks.
        String second = s.run("spawn zombie 6 0 4").replaceAll("(?s).* id (\\d+).*", "$1");
        assertTrue(s.run("give wood_jutsu_5", "use", "tick 40").contains("Several Hundred Hands"));
        assertTrue(s.start.player.func_184187_bx() instanceof EntitySeveralHundredHands);

        String out = s.run("attack " + first, "entities", "tick 15");
        assertTrue(out, out.contains("several_hundred_hands_arm") && ElementCasts.health(s, first) == 0);

        ModNetwork.sendToServer(new MessageSeveralHundredHandsAttack(6.5, 65, 4.5));
        s.run("tick 15");
        assertTrue(ElementCasts.health(s, second) == 0);
    }
}
