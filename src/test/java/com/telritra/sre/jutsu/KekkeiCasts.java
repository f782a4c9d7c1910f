package com.telritra.sre.jutsu;

import static org.junit.Assert.assertTrue;

import com.telritra.sre.StartSession;

import net.minecraft.client.resources.I18n;

/** Lines the kekkei genkai and Mangekyo family tests share. */
final class KekkeiCasts {

    /** The id of the zombie the last cast spawned. */
    static String zombie;

    private KekkeiCasts() {
    }

    /** A session whose player has the kekkei genkai at mastery 100 and 10000 chakra. */
    static StartSession shinobi(String kekkei) {
        StartSession s = new StartSession();
        s.run("/sre stats Player chakra 2000", "/sre chakra set Player 10000", "/sre lineage add Player kekkei " + kekkei,
                "/sre mastery set Player " + kekkei + " 100");
        return s;
    }

    /** A session whose player has the Mangekyo of that type, mastery 100, genjutsu 300 and 10000 chakra. */
    static StartSession mangekyo(String type) {
        StartSession s = new StartSession();
        s.run("/sre stats Player chakra 2000", "/sre chakra set Player 10000", "/sre stats Player genjutsu 300",
                "/sre dojutsu set sharingan MS", "/sre dojutsu mangekyo " + type, "/sre mastery set Player mangekyo 100");
        return s;
    }

    /**
     * Lets the bodies of earlier kills go (a dying mob still stands in the line of sight), spawns a zombie dz blocks ahead, then gives the item, uses it and ticks; the item's name must reach the chat.
     * Returns the zombie's health afterwards (0 once dead or gone).
     */
    static float cast(StartSession s, String item, int dz, int ticks) {
        zombie = s.run("tick 20", "spawn zombie 0 0 " + dz).replaceAll("(?s).* id (\\d+).*", "$1");
        String out = s.run("give " + item, "use", "tick " + ticks);
        assertTrue(out, out.contains("[chat] " + I18n.func_135052_a("item." + item + ".name")));
        return ElementCasts.health(s, zombie);
    }
}
