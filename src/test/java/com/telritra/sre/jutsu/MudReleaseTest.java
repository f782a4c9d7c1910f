/*
 * Casts Mud jutsu through KekkeiCasts.cast at a zombie 4 ahead, and four of them must bring the
 * returned value under 20. The trap jutsu then shows it depends on the ground: over the starting
 * floor no sre:muddy_trap entity appears.
 */
package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;

/** Mud 1-5: splash, clutches, flow and swamp hurt a zombie ahead; the trap takes hold only on soft ground (dirt, not stone). */
public class MudReleaseTest {

    @Test
    public void mudJutsuRun() {
        StartSession s = KekkeiCasts.shinobi("MUD");
        assertTrue(cast(s, "mud_jutsu_1", 4, 60) < 20);
        assertTrue(cast(s, "mud_jutsu_3", 4, 60) < 20);
        assertTrue(cast(s, "mud_jutsu_4", 4, 60) < 20);
        assertTrue(cast(s, "mud_jutsu_5", 4, 100) < 20);
        cast(s, "mud_jutsu_2", 4, 40);
        assertFalse(s.run("entities").contains("sre:muddy_trap"));
        // Lays a 16-block strip of Blocks.field_150346_d at y 63 along x 0. After a 900-tick wait
        // and a fresh use, the trap entity is present.
        for (int z = 0; z < 16; z++) {
            s.start.world.func_175656_a(new BlockPos(0, 63, z), Blocks.field_150346_d.func_176223_P());
        }
        s.run("tick 900", "use", "tick 40");
        assertTrue(s.run("entities").contains("sre:muddy_trap"));
    }
}
