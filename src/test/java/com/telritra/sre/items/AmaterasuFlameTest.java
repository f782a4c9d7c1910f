package com.telritra.sre.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModBlocks;
import com.telritra.sre.items.blocks.tile.TileEntityAmaterasuFlame;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** An Amaterasu flame burns a zombie standing in it (2 on contact), the burn goes on out of it (1 every 20 ticks), and both expire. */
public class AmaterasuFlameTest {

    @Test
    public void flameBurnsKeepsBurningAndExpires() {
        StartSession s = new StartSession();
        World w = s.start.world;
        String out = s.run("spawn zombie 0 0 3");
        EntityLivingBase zombie = (EntityLivingBase) s.start.entity(out.replaceAll("(?s).*id (\\d+).*", "$1"));
        // Set where the zombie stands, as Itachi's Amaterasu sets it on its target's feet.
        BlockPos fire = new BlockPos(zombie);
        w.func_175656_a(fire, ModBlocks.BLOCK_AMATERASU.func_176223_P());
        s.run("tick 1");
        assertEquals(18F, zombie.func_110143_aJ(), 1e-4);
        long until = zombie.getEntityData().func_74763_f("sreAmaterasuBurnUntil");
        assertEquals(w.func_82737_E() - 1 + TileEntityAmaterasuFlame.TOTAL_BURN_TICKS, until);

        zombie.func_70107_b(zombie.field_70165_t + 4, zombie.field_70163_u, zombie.field_70161_v);
        s.run("tick 40");
        assertEquals(16F, zombie.func_110143_aJ(), 1e-4);
        assertSame(ModBlocks.BLOCK_AMATERASU, w.func_180495_p(fire).func_177230_c());

        // Its whole burn time later (the world clock moved on) the flame goes out at its next scheduled tick, and the burn ends.
        w.func_72912_H().func_82572_b(until);
        s.run("tick 1");
        assertSame(Blocks.field_150350_a, w.func_180495_p(fire).func_177230_c());
        assertFalse(zombie.getEntityData().func_74764_b("sreAmaterasuBurnUntil"));
        assertTrue(zombie.func_70089_S());
    }
}
