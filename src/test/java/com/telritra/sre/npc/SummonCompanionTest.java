/*
 * Key L (summon_companion) is tested from every refusal to a real summon. No contract, too little
 * chakra and an already present sign or beast are each refused with a message. A kuchiyose stat of
 * 0 spends the chakra but fails, and a stat of 100 brings the owned toad 59 ticks later. The toad
 * then takes the target its owner hits and is removed after 900 ticks.
 */
package com.telritra.sre.npc;

import static com.telritra.sre.npc.Npc.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.misc.EntitySummonSign;
import com.telritra.sre.entities.npc.EntityGamabunta;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;

/** Key L asks for the contracted beast: a summon sign, 60 ticks later the owned beast (or, short of kuchiyose, a failure), which takes the owner's target and goes after 900 ticks. */
public class SummonCompanionTest {

    @Test
    public void keySummonsTheContractedBeast() {
        StartSession s = new StartSession();
        EntityPlayerMP p = s.start.player;
        WorldServer w = s.start.world;
        IChakra chakra = p.getCapability(ChakraProvider.CHAKRA_CAP, null);
        s.run("give info_scroll", "use");
        has(s.run("key summon_companion"), "You have no summoning contract.");
        s.run("/sre swapsummon Player GAMABUNTA");
        // With a contract but too little chakra, nothing is placed in the world.
        has(s.run("key summon_companion"), "Not enough chakra!");
        assertTrue(w.func_175644_a(EntitySummonSign.class, e -> true).isEmpty());

        // below the kuchiyose Gamabunta asks for (100), a kuchiyose of 0 never succeeds, but the chakra is spent
        s.run("/sre stats Player chakra 100", "/sre chakra set Player 500");
        has(s.run("key summon_companion"), "Summoning Gamabunta...");
        // The summon costs 250 of the 500 chakra.
        assertEquals(250, chakra.getChakra());
        assertEquals(1, w.func_175644_a(EntitySummonSign.class, e -> true).size());
        has(s.run("key summon_companion"), "Your summon is already here.");
        // The failure is announced within 58 ticks, and no toad appears.
        has(s.run("tick 58"), "The summoning failed.");
        assertTrue(w.func_175644_a(EntityGamabunta.class, e -> true).isEmpty());

        s.run("/sre stats Player kuchiyose 100", "/sre chakra set Player 500", "key summon_companion");
        // With kuchiyose 100, the first 58 ticks print nothing and bring no toad; the 59th tick
        // brings it.
        assertTrue(s.run("tick 58").isEmpty() && w.func_175644_a(EntityGamabunta.class, e -> true).isEmpty());
        s.run("tick 1");
        EntityGamabunta toad = w.func_175644_a(EntityGamabunta.class, e -> true).get(0);
        assertEquals(p.func_110124_au(), toad.getOwnerId());
        // The toad appears at the player's position, within 1.
        assertEquals(0, toad.func_174818_b(p.func_180425_c()), 1);
        has(s.run("key summon_companion"), "Your summon is already here.");

        // the toad goes for what its owner hits
        EntityLivingBase zombie = (EntityLivingBase) s.start.entity(Npc.spawn(s, "minecraft:zombie 0 0 6"));
        s.run("give minecraft:iron_sword", "tick 20", "attack " + zombie.func_145782_y(), "tick 1");
        assertEquals(zombie, toad.func_70638_az());
        s.run("tick 60");
        assertTrue(zombie.field_70128_L);
        // Ticking 900 minus the toad's age leaves it alive exactly one tick before its removal.
        s.run("tick " + (900 - toad.field_70173_aa));
        assertFalse(toad.field_70128_L);
        s.run("tick 1");
        assertTrue(toad.field_70128_L);
    }
}
