package com.telritra.sre.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.entities.npc.EntityHealer;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;

/** An NPC spawn egg used on the floor spawns its entity there and is used up; an egg without an entity id does nothing. */
public class NpcSpawnEggTest {

    @Test
    public void eggSpawnsItsNpc() {
        StartSession s = new StartSession();
        EntityPlayerMP p = s.start.player;
        // The egg the developer tab lists, as /give makes it with an EntityTag.
        s.run("give spawn_egg 2 0 {EntityTag:{id:\"sre:healer\"}}");
        ItemStack egg = p.func_184614_ca();
        assertEquals("Spawn Healer", egg.func_77973_b().func_77653_i(egg));
        String out = s.run("use 0 -1 3");
        assertTrue(out, out.contains("SUCCESS"));
        Entity healer = s.start.world.field_72996_f.stream().filter(e -> e instanceof EntityHealer).findFirst().get();
        assertEquals(64.0, healer.field_70163_u, 1e-6);
        assertEquals(3.5, healer.field_70161_v, 1e-6);
        assertEquals(1, egg.func_190916_E());

        int count = s.start.world.field_72996_f.size();
        out = s.run("give spawn_egg", "use 0 -1 3");
        assertTrue(out, out.contains("FAIL"));
        assertEquals(count, s.start.world.field_72996_f.size());
    }
}
