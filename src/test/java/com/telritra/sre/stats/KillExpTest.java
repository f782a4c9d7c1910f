/*
 * Drives one session by text commands. A level 24 player with 1 exp kills a zombie and must reach
 * level 25 with 0 exp and a maximum health of 22. The player then keeps the byakugan on for 20
 * ticks to earn chakra and ninjutsu exp.
 */
package com.telritra.sre.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.entity.monster.EntityZombie;

/** A kill gives level exp (health bonus at level 25); a punch gives taijutsu exp, spent chakra gives chakra and ninjutsu exp. */
public class KillExpTest {

    @Test
    public void killingAZombieLevelsUp() {
        StartSession s = new StartSession();
        s.run("/sre stats level 24", "/sre exp set Player 1", "spawn minecraft:zombie 0 0 2");
        EntityZombie zombie = s.start.world.func_175644_a(EntityZombie.class, z -> true).get(0);
        // With the zombie left at 1, the single attack below is enough to kill it.
        zombie.func_70606_j(1);
        String out = s.run("attack " + zombie.func_145782_y(), "/sre exp get Player");
        assertTrue(out, out.contains("Level: 25 | EXP: 0"));
        assertEquals(22, s.start.player.func_110138_aP(), 0);
        IPlayerStats stats = PlayerStatsProvider.get(s.start.player);
        assertEquals(22, stats.getTaijutsuExp());

        s.run("/sre dojutsu set byakugan B", "tick 20");
        assertEquals(1, stats.getChakraExp());
        assertEquals(1, stats.getNinjutsuExp());
    }
}
