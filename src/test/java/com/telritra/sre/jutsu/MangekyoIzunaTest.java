package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;

/** Izuna: scarlet trace and crimson execution hurt a zombie; bloody intercept cancels the next hit and counters it. */
public class MangekyoIzunaTest {

    @Test
    public void izunaJutsuRun() {
        StartSession s = KekkeiCasts.mangekyo("izuna");
        assertTrue(cast(s, "mangekyo_scarlet_trace", 4, 60) < 20);
        assertTrue(cast(s, "mangekyo_crimson_execution", 4, 80) < 20);
        cast(s, "mangekyo_bloody_intercept", 2, 20);
        EntityLivingBase z = (EntityLivingBase) s.start.entity(KekkeiCasts.zombie);
        s.start.player.func_70097_a(DamageSource.func_76358_a(z), 5);
        assertEquals(20, s.start.player.func_110143_aJ(), 0);
        assertTrue(z.func_110143_aJ() < 20);

        // A block at head height where the next dash would end, open at the feet: the dash stops short of it.
        s.run("tick 600");
        s.start.player.func_70012_b(0.5, 64, 0.5, 0, 0);
        s.start.world.func_175656_a(new BlockPos(0, 65, 10), Blocks.field_150348_b.func_176223_P());
        assertTrue(s.run("give mangekyo_scarlet_trace", "use").contains("[chat] Scarlet Trace"));
        assertTrue(s.start.player.field_70161_v + 0.3 < 10);
    }
}
