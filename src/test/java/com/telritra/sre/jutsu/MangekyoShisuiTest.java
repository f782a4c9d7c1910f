/*
 * Runs three Shisui Mangekyo jutsu in order on one session from KekkeiCasts.mangekyo, each through
 * KekkeiCasts.cast with a signed offset and a tick count. It checks the caster's effect amplifier,
 * a potion on the zombie that KekkeiCasts.zombie names, and the value the last cast returns.
 */
package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModPotions;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;

/**
 * Shisui: the crow mirage speeds the caster, Kotoamatsukami puts a zombie under suggestion, false intention
 * hurts one.
 */
public class MangekyoShisuiTest {

    @Test
    public void shisuiJutsuRun() {
        StartSession s = KekkeiCasts.mangekyo("shisui");
        // The negative offset sets the zombie behind the caster, since the mirage targets no one.
        cast(s, "mangekyo_crow_mirage", -4, 20);
        assertEquals(2, s.start.player.func_70660_b(MobEffects.field_76424_c).func_76458_c());
        cast(s, "mangekyo_kotoamatsukami", 4, 20);
        assertTrue(((EntityLivingBase) s.start.entity(KekkeiCasts.zombie)).func_70644_a(ModPotions.SUGGESTION));
        assertTrue(cast(s, "mangekyo_false_intention", 2, 80) < 20);
    }
}
