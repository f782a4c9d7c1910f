/*
 * Makes the player a shinobi with the info scroll, places an exploding seal on the floor at (3,
 * 63, 3) next to a spawned zombie, and presses the detonate key. The explosion must clear the seal
 * and the floor block and hurt the zombie. A second press must report that nothing is left.
 */
package com.telritra.sre.items;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModBlocks;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** An exploding seal placed on the floor blows up on the detonate key (MessageDetonateSeals); with none left the key says so. */
public class ExplodingSealTest {

    @Test
    public void placedSealExplodesOnDetonateKey() {
        StartSession s = new StartSession();
        World w = s.start.world;
        // The info scroll is read before the seal is used; the placement target is given relative
        // to the player, and the output shows it as y=63.
        String out = s.run("give info_scroll", "use", "give exploding_seal", "spawn zombie 3 0 7", "use 3 -1 3");
        assertTrue(out, out.contains("use on BlockPos{x=3, y=63, z=3}: SUCCESS"));
        BlockPos floor = new BlockPos(3, 63, 3);
        assertSame(ModBlocks.EXPLODING_SEAL, w.func_180495_p(floor.func_177984_a()).func_177230_c());

        out = s.run("key detonate_seals");
        assertTrue(out, out.contains("Seals detonated!"));
        // The seal's block and the floor under it are both air, so the explosion broke blocks.
        assertSame(Blocks.field_150350_a, w.func_180495_p(floor.func_177984_a()).func_177230_c());
        assertSame(Blocks.field_150350_a, w.func_180495_p(floor).func_177230_c());
        // Entity "2" is the zombie spawned above, and health under 20 shows the blast reached it.
        assertTrue(((EntityLivingBase) s.start.entity("2")).func_110143_aJ() < 20F);

        // Nothing left to detonate (explosion marks: jutsu.ExplosionMarkTest).
        out = s.run("key detonate_seals");
        // The first press used up the only seal, so the key finds nothing.
        assertTrue(out, out.contains("No seals or marks nearby."));
    }
}
