package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.clonejutsu.EntityClone;
import com.telritra.sre.entities.jutsu.clonejutsu.EntityShadowClone;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

/** Clones spawn for the time held (10 chakra each, at most 3 alive); shadow clones cost 25 each and fight what their owner hits. */
public class CloneJutsuTest {

    private static List<? extends Entity> all(StartSession s, Class<? extends Entity> type) {
        return s.start.world.func_175644_a(type, e -> true);
    }

    @Test
    public void clonesSpawnWithinLimitsAndShadowClonesFightForTheOwner() {
        StartSession s = new StartSession();
        IChakra chakra = s.start.player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        s.run("/sre stats Player chakra 100", "/sre chakra set Player 500", "spawn zombie 0 0 3");

        // a full 10-tick hold asks for 3 clones; they appear after the one seal
        String out = s.run("give clone_jutsu", "use", "tick 16");
        assertEquals(0, all(s, EntityClone.class).size());
        out += s.run("tick 1");
        assertTrue(out, out.contains("Clone Jutsu"));
        assertEquals(3, all(s, EntityClone.class).size());
        assertEquals(s.start.player, ((EntityClone) all(s, EntityClone.class).get(0)).getOwner());
        assertEquals(470, chakra.getChakra(), 1);
        // cooldown over, but 3 clones are alive: refused until they expire (600 ticks)
        assertTrue(s.run("tick 200", "use").contains("use: FAIL"));
        s.run("tick 400");
        assertEquals(0, all(s, EntityClone.class).size());
        assertTrue(s.run("use", "release", "tick 8").contains("use: SUCCESS"));

        // shadow clones: one more per 5 ticks held, until chakra runs short (60 chakra -> 2)
        s.run("/sre chakra set Player 60");
        out = s.run("give shadow_clone_jutsu", "use", "tick 20");
        assertTrue(out, out.contains("Not enough chakra!"));
        assertTrue(out, out.contains("Shadow Clone Jutsu"));
        assertEquals(2, all(s, EntityShadowClone.class).size());
        assertEquals(10, chakra.getChakra(), 1);

        // the owner hits the zombie: the clones go for it too (3 damage a hit)
        EntityLivingBase zombie = (EntityLivingBase) s.start.entity("2");
        s.run("give minecraft:iron_sword", "tick 20", "attack 2");
        assertEquals(14, zombie.func_110143_aJ(), 1e-3);
        s.run("tick 80");
        assertTrue("zombie health " + zombie.func_110143_aJ(), zombie.func_110143_aJ() <= 8);

        // any hit makes a shadow clone vanish
        Entity clone = all(s, EntityShadowClone.class).get(0);
        s.run("attack " + clone.func_145782_y(), "tick 1");
        assertEquals(1, all(s, EntityShadowClone.class).size());
    }
}
