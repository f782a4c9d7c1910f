package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.byakugan.EntityHeavenlyRotation;
import com.telritra.sre.entities.jutsu.byakugan.EntitySixtyFourPalms;

import net.minecraft.entity.EntityLivingBase;

/** Byakugan 1-2 act on a melee hit, 3-4 spawn their stance around the player, 5 arms the bare fists; all need the Byakugan on. */
public class ByakuganJutsuTest {

    private final StartSession s = new StartSession();

    private EntityLivingBase zombie() {
        return (EntityLivingBase) s.start.entity(s.run("spawn zombie 0 0 2").replaceAll("(?s).* id (\\d+).*", "$1").trim());
    }

    private int count(Class<? extends net.minecraft.entity.Entity> type) {
        return s.start.world.func_175644_a(type, e -> true).size();
    }

    @Test
    public void eachJutsuWithTheByakuganOn() {
        s.run("give info_scroll", "use", "/sre stats Player taijutsu 500", "/sre stats Player chakra 200",
                "/sre stats Player chakracontrol 100", "/sre chakra set Player 1000", "/sre dojutsu set byakugan B",
                "/sre mastery set Player byakugan 100");
        IChakra chakra = s.start.player.getCapability(ChakraProvider.CHAKRA_CAP, null);

        // 1 and 2: a hit with the jutsu in hand adds 4 (Gentle Fist) or 1 (Chakra Point Strike) damage
        EntityLivingBase z = zombie();
        String out = s.run("give byakugan_jutsu_1", "tick 2", "attack " + z.func_145782_y(), "tick 20");
        assertTrue(out, out.contains("Byakugan: Gentle Fist"));
        assertEquals(16, z.func_110143_aJ(), 0.2);
        out = s.run("give byakugan_jutsu_2", "tick 2", "attack " + z.func_145782_y(), "tick 20");
        assertTrue(out, out.contains("Byakugan: Chakra Point Strike"));
        assertEquals(15, z.func_110143_aJ(), 0.2);
        z.func_70106_y();

        // 3: Heavenly Rotation hits (6) and throws back what is close, for 120 ticks
        z = zombie();
        int before = chakra.getChakra();
        assertTrue(s.run("give byakugan_jutsu_3", "use", "tick 5").contains("Byakugan: Heavenly Rotation"));
        assertEquals(100, before - chakra.getChakra());
        assertEquals(14, z.func_110143_aJ(), 0.2);
        assertTrue(z.field_70161_v > 4);
        assertEquals(1, count(EntityHeavenlyRotation.class));
        s.run("tick 120");
        assertEquals(0, count(EntityHeavenlyRotation.class));
        z.func_70106_y();

        // 4: Sixty-Four Palms strikes what is within 3.2 (1 per strike) and lasts 160 ticks
        z = zombie();
        assertTrue(s.run("give byakugan_jutsu_4", "use", "tick 1").contains("Byakugan: Sixty-Four Palms"));
        assertTrue(z.func_110143_aJ() <= 18);
        assertEquals(1, count(EntitySixtyFourPalms.class));
        s.run("tick 160");
        assertEquals(0, count(EntitySixtyFourPalms.class));
        z.func_70106_y();

        // 5: Twin Lion Fists make a bare-handed hit deal at least 5 for 300 ticks
        assertTrue(s.run("give byakugan_jutsu_5", "use", "tick 1").contains("Byakugan: Twin Lion Fists"));
        z = zombie();
        s.run("give minecraft:air", "tick 1", "attack " + z.func_145782_y());
        assertEquals(15, z.func_110143_aJ(), 0.2);

        // with the Byakugan toggled off the jutsu refuse (4 once its 1200-tick cooldown is over), and a running stance ends
        s.run("tick 500", "give byakugan_jutsu_3", "use", "tick 1");
        assertEquals(1, count(EntityHeavenlyRotation.class));
        assertTrue(s.run("key activate_byakugan", "tick 1").contains("Byakugan deactivated."));
        assertEquals(0, count(EntityHeavenlyRotation.class));
        assertTrue(s.run("tick 540", "give byakugan_jutsu_4", "use").contains("Byakugan deactivated."));
    }
}
