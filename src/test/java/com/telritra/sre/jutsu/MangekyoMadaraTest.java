/*
 * Casts Madara's three Mangekyo jutsu at zombies through KekkeiCasts.cast. The gaze must leave its
 * zombie below 20 health. The distortion must put the blinding and confusing effects on its
 * zombie, and conqueror's will must slow its zombie.
 */
package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;

/** Madara: the destruction gaze hurts, perception distortion blinds and confuses, conqueror's will slows the mobs around. */
public class MangekyoMadaraTest {

    @Test
    public void madaraJutsuRun() {
        StartSession s = KekkeiCasts.mangekyo("madara");
        assertTrue(cast(s, "mangekyo_destruction_gaze", 4, 80) < 20);
        cast(s, "mangekyo_perception_distortion", 4, 20);
        EntityLivingBase z = (EntityLivingBase) s.start.entity(KekkeiCasts.zombie);
        assertTrue(z.func_70644_a(MobEffects.field_76440_q) && z.func_70644_a(MobEffects.field_76431_k));
        // A dz of -4 spawns the zombie behind the player, so the slow must reach mobs around the
        // caster, not just the one in view.
        cast(s, "mangekyo_conqueror_will", -4, 20);
        assertTrue(((EntityLivingBase) s.start.entity(KekkeiCasts.zombie)).func_70644_a(MobEffects.field_76421_d));
    }
}
