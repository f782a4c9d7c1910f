package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.entity.player.EntityPlayerMP;

/** Job 44: Sharingan 5 stuns a second player (held still, then free); Sharingan 2's genjutsu on a player ends after its ticks. */
public class SharinganTest {

    @Test
    public void stunAndGenjutsuOnASecondPlayerEnd() {
        StartSession s = new StartSession();
        EntityPlayerMP other = new EntityPlayerMP(s.start.server, s.start.world, "Other");
        other.func_70012_b(0.5, 64, 5.5, 0, 0);
        s.start.server.func_184103_al().func_72377_c(other);
        s.run("/sre stats Player genjutsu 200", "/sre stats Player chakra 200", "/sre dojutsu set Player sharingan T3",
                "/sre mastery set Player sharingan 100", "/sre chakra set Player 1000");

        String out = s.run("give sharingan_jutsu_5", "use");
        assertTrue(out, out.contains("Sharingan: Paralysis Genjutsu"));
        other.field_70179_y = 0.5;
        s.run("tick 60");
        assertEquals(5.5, other.field_70161_v, 1e-6);
        assertTrue(other.getEntityData().func_74762_e("sharinganStunTicks") > 0);
        s.run("tick 60");
        assertEquals(0, other.getEntityData().func_74762_e("sharinganStunTicks"));
        other.field_70179_y = 0.5;
        s.run("tick 1");
        assertTrue("moves again: " + other.field_70161_v, other.field_70161_v > 5.6);

        other.func_70012_b(0.5, 64, 5.5, 0, 0);
        out = s.run("give sharingan_jutsu_2", "use");
        assertTrue(out, out.contains("Sharingan"));
        assertEquals(80, other.getEntityData().func_74762_e("sharinganGenjutsuTicks"));
        s.run("tick 79");
        assertEquals(1, other.getEntityData().func_74762_e("sharinganGenjutsuTicks"));
        s.run("tick 1");
        assertEquals(0, other.getEntityData().func_74762_e("sharinganGenjutsuTicks"));
    }
}
