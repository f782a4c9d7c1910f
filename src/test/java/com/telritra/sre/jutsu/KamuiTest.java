/*
 * Checks that a hit from a second player during Obito's self-cast Kamui breaks the cast:
 * afterwards the caster is no longer using the item, is still in dimension 0, and the Kamui
 * cooldown runs anyway.
 */
package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModJutsu;

import net.minecraft.entity.player.EntityPlayerMP;

/** Obito: a hit taken while casting Kamui on oneself breaks the cast: no trip to Kamui, the cooldown runs. */
public class KamuiTest {

    @Test
    public void hitInterruptsSelfCast() {
        StartSession s = KekkeiCasts.mangekyo("OBITO");
        EntityPlayerMP other = new EntityPlayerMP(s.start.server, s.start.world, "Other");
        other.func_70012_b(3.5, 64, 0.5, 0, 0);
        s.start.server.func_184103_al().func_72377_c(other);
        assertTrue(s.run("give mangekyo_kamui", "use", "tick 20").contains("use: SUCCESS"));
        // Twenty ticks in, the cast is still being held, so the attack below lands in the middle
        // of it.
        assertTrue(s.start.player.func_184587_cr());

        other.func_71059_n(s.start.player);
        s.run("tick 100");
        assertFalse(s.start.player.func_184587_cr());
        // Dimension 0 is the start world; MangekyoObitoTest shows that a finished Kamui moves the
        // caster to 1313.
        assertEquals(0, s.start.player.field_71093_bK);
        assertTrue(s.start.player.func_184811_cZ().func_185141_a(ModJutsu.MANGEKYO_KAMUI));
    }
}
