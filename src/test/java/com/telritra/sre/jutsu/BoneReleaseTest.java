package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModItems;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;

/** Bone 1-5: bullets hit, the dance speeds the player, the sword is handed over, the larch hurts on contact, the fern field raises its spikes. */
public class BoneReleaseTest {

    @Test
    public void boneJutsuRun() {
        StartSession s = KekkeiCasts.shinobi("BONE");
        assertTrue(cast(s, "bone_jutsu_1", 4, 40) < 20);
        cast(s, "bone_jutsu_2", 4, 5);
        assertTrue(s.start.player.func_70644_a(MobEffects.field_76424_c));
        cast(s, "bone_jutsu_3", 4, 5);
        assertEquals(1, s.start.player.field_71071_by.func_174925_a(ModItems.BONE_SWORD, -1, 0, null));
        assertTrue(cast(s, "bone_jutsu_4", 0, 5) < 20);
        // The field's spikes rise at random spots around the caster.
        cast(s, "bone_jutsu_5", 4, 30);
        assertTrue(s.run("entities").contains("sre:bone_forest_spike"));

        // Two players in the larch: a hit on the other is reflected to the player once, not back and forth without end.
        // First the field's last spikes strike, so none hits the other player and is reflected too.
        s.run("tick 40");
        String other = s.run("join Other 0 0 1").replaceAll("(?s).*id (\\d+).*", "$1");
        s.run("/sre stats Other chakra 2000", "/sre chakra set Other 10000", "/sre lineage add Other kekkei BONE",
                "/sre mastery set Other BONE 100", "as Other give bone_jutsu_4", "as Other use", "tick 5");
        EntityLivingBase otherPlayer = (EntityLivingBase) s.start.entity(other);
        float health = s.start.player.func_110143_aJ();
        s.run("attack " + other);
        assertEquals(health - 4F, s.start.player.func_110143_aJ(), 1e-4);
        assertEquals(20F, otherPlayer.func_110143_aJ(), 1e-4);
    }
}
