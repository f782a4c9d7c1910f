package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;

/** Mystical Palm, held, heals the hurt mob in front 0.25 a tick for 1 chakra a tick; its cooldown starts when the channel ends. */
public class MedicalJutsuTest {

    @Test
    public void channelHealsTheHurtTargetThenCoolsDown() {
        StartSession s = new StartSession();
        EntityPlayerMP p = s.start.player;
        IChakra chakra = p.getCapability(ChakraProvider.CHAKRA_CAP, null);
        s.run("/sre stats Player chakra 100", "/sre chakra set Player 500", "spawn zombie 0 0 0.5",
                "give minecraft:iron_sword", "tick 20", "attack 2", "tick 20");
        EntityLivingBase zombie = (EntityLivingBase) s.start.entity("2");
        assertEquals(14, zombie.func_110143_aJ(), 1e-3);

        String out = s.run("give medical_jutsu_1", "use");
        assertTrue(out, out.contains("You don't have enough chakra control to do that."));
        s.run("/sre stats Player chakracontrol 50");
        int before = chakra.getChakra();
        out = s.run("use", "tick 20");
        assertTrue(out, out.contains("Mystical Palm"));
        assertEquals(19, zombie.func_110143_aJ(), 1e-3);
        assertTrue(zombie.func_70644_a(MobEffects.field_76428_l));
        assertEquals(20, before - chakra.getChakra(), 1);
        assertFalse(p.func_184811_cZ().func_185141_a(p.func_184614_ca().func_77973_b()));

        // nothing in front: the channel still costs chakra; at 100 ticks it ends by itself and the 900-tick cooldown starts
        zombie.func_70106_y();
        before = chakra.getChakra();
        s.run("tick 80");
        assertEquals(80 - 4, before - chakra.getChakra()); // 4 regained passively
        assertFalse(p.func_184587_cr());
        assertTrue(s.run("use").contains("use: cooling down"));
        s.run("tick 900");
        assertTrue(s.run("use").contains("use: SUCCESS"));

        // the channel stops when chakra runs out, and that end starts the cooldown too
        s.run("/sre chakra set Player 5");
        out = s.run("tick 10");
        assertTrue(out, out.contains("Not enough chakra!"));
        assertFalse(p.func_184587_cr());
        assertTrue(p.func_184811_cZ().func_185141_a(p.func_184614_ca().func_77973_b()));
    }
}
