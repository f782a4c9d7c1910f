package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.chakra.impl.ChakraProvider;

import net.minecraft.init.MobEffects;

/** Lightning 1, 3-5 from the start (the hound has LightningDogTest): bolt and arrow hit a zombie ahead, chakra mode
 * strengthens the caster while draining chakra, Chidori, charged, kills with the next hit. */
public class LightningJutsuTest {

    @Test
    public void lightningJutsuActOnTheMobAndTheCaster() {
        StartSession s = ElementCasts.shinobi("LIGHTNING");
        String z = ElementCasts.zombie(s);
        String out = s.run("give lightning_jutsu_1", "use", "tick 30");
        assertTrue(out, out.contains("Lightning Bolt") && ElementCasts.health(s, z) <= 10);

        z = ElementCasts.zombie(s);
        out = s.run("give lightning_jutsu_4", "use", "tick 60");
        assertTrue(out, out.contains("Lightning Arrow") && ElementCasts.health(s, z) <= 5);

        // Chakra mode: 10 chakra to cast, then 10 every second while Strength, Resistance and Speed II hold.
        s.run("/sre chakra set Player 1000", "give lightning_jutsu_3", "use", "tick 24");
        int chakra = s.start.player.getCapability(ChakraProvider.CHAKRA_CAP, null).getChakra();
        s.run("tick 100");
        assertEquals(chakra - 50, s.start.player.getCapability(ChakraProvider.CHAKRA_CAP, null).getChakra());
        assertTrue(s.start.player.func_70644_a(MobEffects.field_76420_g) && s.start.player.func_70660_b(MobEffects.field_76424_c).func_76458_c() == 1);

        z = ElementCasts.zombie(s);
        out = s.run("give lightning_jutsu_5", "use", "tick 65", "entities", "attack " + z);
        assertTrue(out, out.contains("[chat] Chidori") && out.contains("sre:chidori") && ElementCasts.health(s, z) == 0);
    }
}
