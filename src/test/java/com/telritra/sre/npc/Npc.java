package com.telritra.sre.npc;

import static org.junit.Assert.assertTrue;

import com.telritra.sre.StartSession;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

/** For the NPC tests: spawn lines that give back the id, kills with the held item, checks on the chat printed. */
final class Npc {

    private Npc() {
    }

    /** Runs a `spawn` line and returns the new entity's id. */
    static String spawn(StartSession s, String what) {
        return s.run("spawn " + what).replaceAll("(?s).* id (\\d+).*", "$1");
    }

    /** Brings each to its last point of health and hits it with the held item (even uncharged, a sword's hit ends it). */
    static String kill(StartSession s, Iterable<? extends Entity> mobs) {
        StringBuilder out = new StringBuilder();
        for (Entity e : mobs) {
            ((EntityLivingBase) e).func_70606_j(1);
            out.append(s.run("tick 1", "attack " + e.func_145782_y()));
        }
        return out.toString();
    }

    static void has(String out, String... lines) {
        for (String line : lines) {
            assertTrue(out, out.contains("[chat] " + line + "\n"));
        }
    }
}
