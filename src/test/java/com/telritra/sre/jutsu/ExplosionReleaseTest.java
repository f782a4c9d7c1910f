package com.telritra.sre.jutsu;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;

/** Explosion 1-3: blast at the mob in view; recoil wave pushes and slows a mob near the caster; mine fist blows up on a hit. */
public class ExplosionReleaseTest {

    @Test
    public void blastRecoilWaveAndMineFist() {
        StartSession s = KekkeiCasts.shinobi("EXPLOSION");
        String near = s.run("spawn zombie 4 0 0").replaceAll("(?s).* id (\\d+).*", "$1");
        assertTrue(KekkeiCasts.cast(s, "explosion_jutsu_1", 7, 30) == 0);
        assertTrue("out of the blast", ElementCasts.health(s, near) == 20);

        String out = s.run("give explosion_jutsu_2", "use", "tick 20");
        EntityLivingBase pushed = (EntityLivingBase) s.start.entity(near);
        assertTrue(out, out.contains("Recoil Wave") && pushed.field_70165_t > 5 && pushed.func_70644_a(MobEffects.field_76421_d));

        String z = s.run("spawn zombie 0 0 2").replaceAll("(?s).* id (\\d+).*", "$1");
        out = s.run("give explosion_jutsu_3", "use", "attack " + z);
        assertTrue(out, out.contains("use: FAIL") && out.contains("Mine Fist") && ElementCasts.health(s, z) == 0);
    }
}
