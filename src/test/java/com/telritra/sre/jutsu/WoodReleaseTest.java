package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;

/** Wood 1-4: root spear and dragon hurt a zombie; the locking wall stands for its lifetime; the forest grows trees. */
public class WoodReleaseTest {

    @Test
    public void woodJutsuRun() {
        StartSession s = KekkeiCasts.shinobi("WOOD");
        assertTrue(cast(s, "wood_jutsu_1", 4, 60) < 20);
        assertTrue(cast(s, "wood_jutsu_4", 4, 80) < 20);
        // The wall and the forest are charged (60 and 100 ticks held), then sealed.
        cast(s, "wood_jutsu_3", 4, 100);
        assertTrue(logs(s) > 0);
        s.run("tick 300");
        assertEquals(0, logs(s));
        cast(s, "wood_jutsu_2", 4, 150);
        assertTrue(logs(s) > 0);
    }

    private static int logs(StartSession s) {
        int n = 0;
        for (BlockPos p : BlockPos.func_177980_a(new BlockPos(-16, 64, -16), new BlockPos(16, 80, 24))) {
            n += s.start.world.func_180495_p(p).func_177230_c() == Blocks.field_150364_r ? 1 : 0;
        }
        return n;
    }
}
