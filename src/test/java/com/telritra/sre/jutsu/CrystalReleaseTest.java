package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.util.DamageSource;

/** Crystal 1-5: the dragon kills, spires hit, the dome rises, a shard fires on a hit, the armor softens a blow. */
public class CrystalReleaseTest {

    @Test
    public void crystalJutsuRun() {
        StartSession s = KekkeiCasts.shinobi("CRYSTAL");
        // The dragon curves onto its target, so it goes first, at a lone zombie.
        assertEquals(0, cast(s, "crystal_jutsu_5", 6, 60), 0);
        assertTrue(cast(s, "crystal_jutsu_1", 4, 60) < 20);
        cast(s, "crystal_jutsu_2", 4, 20);
        assertTrue(s.run("entities").contains("sre:crystal_dome"));
        assertEquals(20, cast(s, "crystal_jutsu_3", 3, 80), 0);
        s.run("attack " + KekkeiCasts.zombie, "tick 20");
        assertTrue(ElementCasts.health(s, KekkeiCasts.zombie) < 20);
        cast(s, "crystal_jutsu_4", 4, 50);
        s.start.player.func_70097_a(DamageSource.field_76377_j, 5);
        assertEquals(20 - 5 * 0.68F, s.start.player.func_110143_aJ(), 0.01);
    }
}
