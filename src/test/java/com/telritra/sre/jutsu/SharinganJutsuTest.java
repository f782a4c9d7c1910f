package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.entities.jutsu.EntityCrowIllusion;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;

/** Sharingan 1-5 put their genjutsu on the mob looked at (crows, slowness, spikes, nausea, paralysis); all need the Sharingan on. */
public class SharinganJutsuTest {

    @Test
    public void eachGenjutsuOnTheMobInSight() {
        StartSession s = new StartSession();
        s.run("give info_scroll", "use", "/sre stats Player genjutsu 200", "/sre stats Player chakra 200",
                "/sre chakra set Player 1000", "/sre dojutsu set sharingan T3", "/sre mastery set Player sharingan 100",
                "spawn zombie 0 0 10");
        EntityLivingBase z = (EntityLivingBase) s.start.entity("2");

        String out = s.run("give sharingan_jutsu_1", "use", "tick 1");
        assertTrue(out, out.contains("Sharingan: Crow Genjutsu"));
        assertTrue(z.func_70644_a(MobEffects.field_76440_q));
        assertEquals(16, s.start.world.func_175644_a(EntityCrowIllusion.class, e -> true).size());
        // The crows live 100 ticks; gone, none stands between the player and the zombie.
        s.run("tick 100");

        assertTrue(s.run("give sharingan_jutsu_2", "use").contains("Sharingan: Binding Genjutsu"));
        assertEquals(1, z.func_70660_b(MobEffects.field_76421_d).func_76458_c());

        // spikes: 3 damage every 20 ticks for 100 ticks
        assertTrue(s.run("give sharingan_jutsu_3", "use").contains("Sharingan: Spike Genjutsu"));
        assertEquals(4, z.func_70660_b(MobEffects.field_76421_d).func_76458_c());
        s.run("tick 101");
        assertEquals(20 - 5 * 3, z.func_110143_aJ(), 0.2);

        assertTrue(s.run("give sharingan_jutsu_4", "use").contains("Sharingan: Demonic Illusion"));
        assertTrue(z.func_70644_a(MobEffects.field_76431_k) && z.func_70644_a(MobEffects.field_76440_q));
        assertTrue(s.run("give sharingan_jutsu_5", "use").contains("Sharingan: Paralysis Genjutsu"));
        assertEquals(255, z.func_70660_b(MobEffects.field_76421_d).func_76458_c());

        // with the Sharingan toggled off every genjutsu refuses (once jutsu 1's 400-tick cooldown is over)
        assertTrue(s.run("key activate_sharingan").contains("Sharingan deactivated."));
        assertTrue(s.run("tick 300", "give sharingan_jutsu_1", "use").contains("Sharingan deactivated."));
    }
}
