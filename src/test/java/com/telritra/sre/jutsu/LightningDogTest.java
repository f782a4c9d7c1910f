package com.telritra.sre.jutsu;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.entities.jutsu.lightningrelease.EntityLightningDog;

/** Lightning 2: the hound comes with its owner, takes up the mob the owner hits and bites it, for 300 ticks. */
public class LightningDogTest {

    @Test
    public void houndAttacksTheOwnersTarget() {
        StartSession s = ElementCasts.shinobi("LIGHTNING");
        String z = ElementCasts.zombie(s);
        assertTrue(s.run("give lightning_jutsu_2", "use", "tick 30").contains("Lightning Hound"));
        EntityLightningDog dog = s.start.world.func_175644_a(EntityLightningDog.class, e -> true).get(0);
        assertSame(s.start.player, dog.getOwner());

        String out = s.run("give minecraft:stick", "attack " + z, "tick 40", "entities"); // stick 1, bite 4
        assertSame(s.start.entity(z), dog.func_70638_az());
        assertTrue(out, ElementCasts.health(s, z) <= 15);
        s.run("tick 270");
        assertTrue("gone after its 300 ticks", dog.field_70128_L);
    }
}
