package com.telritra.sre.items;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.entities.npc.EntityHealer;
import com.telritra.sre.items.misc.ItemNpcSpawnEgg;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;

/** Job 30: an NPC spawn egg used on the floor spawns its entity there and is used up; an egg without an entity id does nothing. */
public class NpcSpawnEggTest {

    @Test
    public void eggSpawnsItsNpc() {
        StartSession s = new StartSession();
        EntityPlayerMP p = s.start.player;
        BlockPos floor = new BlockPos(0, 63, 3);
        // The egg the developer tab lists (or /give with an EntityTag); the start has no line for using it on a block.
        ItemStack egg = ItemNpcSpawnEgg.createEggStack(new ResourceLocation("sre", "healer"));
        egg.func_190920_e(2);
        p.func_184611_a(EnumHand.MAIN_HAND, egg);
        assertEquals("Spawn Healer", egg.func_77973_b().func_77653_i(egg));
        assertEquals(EnumActionResult.SUCCESS, egg.func_77973_b().func_180614_a(p, s.start.world, floor, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1F, 0.5F));
        Entity healer = s.start.world.field_72996_f.stream().filter(e -> e instanceof EntityHealer).findFirst().get();
        assertEquals(64.0, healer.field_70163_u, 1e-6);
        assertEquals(3.5, healer.field_70161_v, 1e-6);
        assertEquals(1, egg.func_190916_E());

        s.run("give spawn_egg");
        int count = s.start.world.field_72996_f.size();
        assertEquals(EnumActionResult.FAIL, p.func_184614_ca().func_77973_b().func_180614_a(p, s.start.world, floor, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1F, 0.5F));
        assertEquals(count, s.start.world.field_72996_f.size());
    }
}
