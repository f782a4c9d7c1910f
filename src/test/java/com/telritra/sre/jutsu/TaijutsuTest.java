package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModPotions;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;

/** Taijutsu 1-6 strike the mob in front; the Eight Gates open one by one with their effects, shockwaves, punch and price. */
public class TaijutsuTest {

    private final StartSession s = new StartSession();
    private final EntityPlayerMP p = s.start.player;

    private EntityLivingBase zombie(String at) {
        return (EntityLivingBase) s.start.entity(s.run("spawn zombie " + at).replaceAll("(?s).* id (\\d+).*", "$1").trim());
    }

    private EntityLivingBase cast(int n, String at) {
        EntityLivingBase z = zombie(at);
        String out = s.run("give taijutsu" + n, "use", "tick 1");
        assertTrue(out, out.contains("Taijutsu: "));
        z.func_70106_y();
        s.run("tick 1");
        return z;
    }

    @Test
    public void strikesAndEightGates() {
        s.run("/sre stats Player taijutsu 24", "/sre stats Player chakra 100", "/sre chakra set Player 500");
        assertTrue(s.run("give taijutsu1", "use").contains("Your skill is not high enough for this jutsu."));
        s.run("/sre stats Player taijutsu 330");
        EntityLivingBase z = cast(1, "0 0 2");
        assertEquals(17, z.func_110143_aJ(), 0.2);
        assertTrue(z.func_70644_a(MobEffects.field_76421_d));
        assertEquals(14, cast(2, "0 0 1.5").func_110143_aJ(), 0.2);
        assertEquals(10, cast(4, "0 0 2").func_110143_aJ(), 0.2);
        z = cast(5, "0 0 2");
        assertEquals(6, z.func_110143_aJ(), 0.2);
        assertTrue(z.field_70163_u > 65);
        assertEquals(2, cast(6, "0 0 6").func_110143_aJ(), 0.2);
        assertEquals(5.5, p.field_70161_v, 0.01); // Flash Strike put the player right in front of it
        z = zombie("0 0 12");
        s.run("give taijutsu3", "use", "tick 30"); // jump, then the dash hits what it comes down on
        assertEquals(12, z.func_110143_aJ(), 0.2);
        z.func_70106_y();

        // Eight Gates: each use opens the next gate (taijutsu 325 + 25 per gate), with its effect and strength
        z = zombie("0 0 5");
        String out = s.run("give taijutsu7", "use", "tick 20", "use");
        assertTrue(out, out.contains("Gate 1 opened!") && out.contains("Your skill is not high enough for this jutsu."));
        assertTrue(p.func_70644_a(ModPotions.EIGHT_GATE_BEGINNING));
        assertEquals(4, p.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e(), 1e-6);
        s.run("/sre stats Player taijutsu 500");
        for (int gate = 2; gate <= 7; gate++) {
            assertTrue(s.run("use", "tick 20").contains("Gate " + gate + " opened!"));
        }
        assertTrue(p.func_70644_a(ModPotions.EIGHT_GATE_WONDER) && !p.func_70644_a(ModPotions.EIGHT_GATE_BEGINNING));
        assertTrue("gate 7 shockwave pushed it: " + z.field_70161_v, z.field_70161_v > p.field_70161_v + 6);

        // sneaking closes gates 1-7, with a cooldown that grows with the gate
        p.func_70095_a(true);
        assertTrue(s.run("use", "tick 1").contains("The gates close."));
        assertFalse(p.func_70644_a(ModPotions.EIGHT_GATE_WONDER));
        p.func_70095_a(false);
        assertTrue(s.run("tick 4198", "use").contains("use: cooling down"));
        for (int gate = 1; gate <= 8; gate++) {
            s.run("tick 20", "use");
        }
        assertEquals(8, p.getEntityData().func_74762_e("eightGatesLevel"));

        // gate 8: a hit becomes a 15-block punch through everything in line; after 500 ticks the gate kills
        EntityLivingBase near = zombie("0 0 8"), far = zombie("0 0 12");
        s.run("give minecraft:air", "attack " + near.func_145782_y(), "tick 1");
        assertTrue(near.func_110143_aJ() <= 0 && far.func_110143_aJ() <= 0);
        s.run("tick 497");
        assertTrue(p.func_110143_aJ() > 0);
        s.run("tick 2");
        assertTrue(p.func_110143_aJ() <= 0);
    }
}
