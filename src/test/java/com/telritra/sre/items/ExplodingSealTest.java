package com.telritra.sre.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModBlocks;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** Job 28: an exploding seal placed on the floor, and an explosion mark, blow up on the detonate key (MessageDetonateSeals). */
public class ExplodingSealTest {

    @Test
    public void placedSealExplodesOnDetonateKey() {
        StartSession s = new StartSession();
        EntityPlayerMP p = s.start.player;
        World w = s.start.world;
        s.run("give info_scroll", "use", "give exploding_seal", "spawn zombie 3 0 7");
        // The start has no line for using an item on a block: the host calls onItemUse with the clicked floor block.
        BlockPos floor = new BlockPos(3, 63, 3);
        assertEquals(EnumActionResult.SUCCESS, p.func_184614_ca().func_77973_b()
                .func_180614_a(p, w, floor, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1F, 0.5F));
        assertSame(ModBlocks.EXPLODING_SEAL, w.func_180495_p(floor.func_177984_a()).func_177230_c());

        String out = s.run("key detonate_seals");
        assertTrue(out, out.contains("Seals detonated!"));
        assertSame(Blocks.field_150350_a, w.func_180495_p(floor.func_177984_a()).func_177230_c());
        assertSame(Blocks.field_150350_a, w.func_180495_p(floor).func_177230_c());
        assertTrue(((EntityLivingBase) s.start.entity("2")).func_110143_aJ() < 20F);

        // An Explosion Release mark on a zombie goes off with the same key.
        out = s.run("/sre lineage add Player kekkei explosion", "/sre mastery set Player explosion 100", "/sre stats Player chakra 100",
                "/sre chakra set Player 400", "spawn zombie 0 0 5", "give explosion_jutsu_4", "use", "key detonate_seals");
        assertTrue(out, out.contains("Explosion Release: Explosion Mark") && out.contains("Seals detonated!"));
        assertTrue(((EntityLivingBase) s.start.entity(out.replaceAll("(?s).*spawned \\S+ id (\\d+).*", "$1"))).func_110143_aJ() < 20F);

        out = s.run("key detonate_seals");
        assertTrue(out, out.contains("No seals or marks nearby."));
    }
}
