package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.chakra.impl.ChakraProvider;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;

/**
 * Dark 1-5: the mark and the capture drain another player's chakra (a mob has none, so it is no target), the ruinous
 * strike hurts on a hit, the shadow pressure slows, the devour deals its flat damage to a mob without chakra.
 */
public class DarkReleaseTest {

    @Test
    public void darkJutsuRun() {
        StartSession s = KekkeiCasts.shinobi("DARK");
        EntityPlayerMP foe = new EntityPlayerMP(s.start.server, s.start.world, "Foe");
        foe.func_70012_b(0.5, 64, 6.5, 180, 0);
        s.start.server.func_184103_al().func_72377_c(foe);
        s.run("/sre stats Foe chakra 200", "/sre chakra set Foe 1000");
        String out = s.run("give dark_jutsu_1", "use", "tick 60");
        assertTrue(out, out.contains("Absorbing Mark"));
        int left = foe.getCapability(ChakraProvider.CHAKRA_CAP, null).getChakra();
        assertTrue("" + left, left < 1000);
        out = s.run("give dark_jutsu_2", "use", "tick 50", "release");
        assertTrue(out, out.contains("Dark Capture"));
        assertTrue(foe.func_70644_a(MobEffects.field_76421_d));
        assertTrue(foe.getCapability(ChakraProvider.CHAKRA_CAP, null).getChakra() < left - 10);

        assertEquals(20, cast(s, "dark_jutsu_3", 2, 110), 0);
        out = s.run("attack " + KekkeiCasts.zombie);
        assertTrue(out, out.contains("Ruinous Strike") && ElementCasts.health(s, KekkeiCasts.zombie) < 20);
        cast(s, "dark_jutsu_4", 4, 40);
        assertTrue(((EntityLivingBase) s.start.entity(KekkeiCasts.zombie)).func_70644_a(MobEffects.field_76421_d));
        assertEquals(0, cast(s, "dark_jutsu_5", 3, 80), 0);
    }
}
