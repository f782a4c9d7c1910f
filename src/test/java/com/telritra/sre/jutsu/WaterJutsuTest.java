package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.util.math.BlockPos;

/** Water 1-5 cast from the start at a zombie ahead: pushed and hurt, slowed, shot, swept by water and killed. */
public class WaterJutsuTest {

    @Test
    public void waterJutsuActOnTheMobAhead() {
        StartSession s = ElementCasts.shinobi("WATER");
        String z = ElementCasts.zombie(s);
        String out = s.run("give water_jutsu_1", "use", "tick 100");
        assertTrue(out, out.contains("Wild Water Wave") && ElementCasts.health(s, z) < 20 && s.start.entity(z).field_70161_v > 10);

        z = ElementCasts.zombie(s);
        s.run("give water_jutsu_2", "use", "tick 60");
        assertTrue(((EntityLivingBase) s.start.entity(z)).func_70644_a(MobEffects.field_76421_d));

        // The dragon rises over the eyes and flies at the point looked at, the ground just past the zombie: 20 damage.
        s.start.player.field_70125_A = 15;
        s.run("give water_jutsu_3", "use", "tick 40");
        s.start.player.field_70125_A = 0;
        assertEquals(0, ElementCasts.health(s, z), 0);

        // Natural water beside a row of the waves stays when the row's water goes.
        s.start.world.func_175656_a(new BlockPos(10, 64, 4), Blocks.field_150358_i.func_176223_P());
        z = ElementCasts.zombie(s);
        s.run("give water_jutsu_4", "use", "tick 40");
        assertSame(Blocks.field_150358_i, ElementCasts.block(s, 0, 64, 4));
        s.run("tick 60");
        assertTrue(ElementCasts.health(s, z) == 0 && ElementCasts.block(s, 0, 64, 4) == Blocks.field_150350_a);
        assertSame(Blocks.field_150358_i, ElementCasts.block(s, 10, 64, 4));

        s.start.world.func_175656_a(new BlockPos(6, 64, 5), Blocks.field_150358_i.func_176223_P());
        z = ElementCasts.zombie(s);
        s.run("give water_jutsu_5", "use", "tick 100");
        assertEquals(0, ElementCasts.health(s, z), 0);
        assertSame(Blocks.field_150358_i, ElementCasts.block(s, 6, 64, 5));
    }
}
