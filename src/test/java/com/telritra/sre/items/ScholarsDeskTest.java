package com.telritra.sre.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.client.gui.GuiScholarsDesk;
import com.telritra.sre.core.ModItems;
import com.telritra.sre.inventory.ContainerScholarsDesk;
import com.telritra.sre.items.blocks.tile.TileEntityScholarsDesk;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;

/** Issue 4 / job 23 in part: a placed Scholar's Desk, used, opens its container and screen; raw DNA in slot 0 decodes over ticks. */
public class ScholarsDeskTest {

    @Test
    public void placedDeskOpensAndDecodesDna() {
        StartSession s = new StartSession();
        s.run("/sre stats Player intelligence 50", "give scholars_desk");
        // The start has no line for using an item or a block in the world: the test calls what the host calls on a right-click,
        // and copies the placed block to the client world as the host's block update does (the start's client world has no floor).
        EntityPlayer p = s.start.player;
        BlockPos floor = new BlockPos(1, 63, 2), desk = floor.func_177984_a();
        p.func_184614_ca().func_77973_b().func_180614_a(p, s.start.world, floor, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1F, 0.5F);
        s.start.clientPlayer.field_70170_p.func_175656_a(desk, s.start.world.func_180495_p(desk));
        assertTrue(s.start.world.func_180495_p(desk).func_177230_c().func_180639_a(s.start.world, desk,
                s.start.world.func_180495_p(desk), p, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 0.5F, 0.5F));
        ContainerScholarsDesk container = (ContainerScholarsDesk) p.field_71070_bA;
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiScholarsDesk);
        Minecraft.func_71410_x().field_71462_r.func_73863_a(0, 0, 0F);

        s.run("give dna");
        container.func_184996_a(6 + 27, 0, ClickType.QUICK_MOVE, p);
        TileEntityScholarsDesk tile = (TileEntityScholarsDesk) s.start.world.func_175625_s(desk);
        assertEquals(ModItems.DNA, tile.func_70301_a(TileEntityScholarsDesk.SLOT_DECODE_INPUT).func_77973_b());
        s.run("tick 100");
        assertEquals(150, tile.getDecodeTime());
        // The screen's copy of the desk (client world) gets the progress through the container.
        assertEquals(150, ((TileEntityScholarsDesk) s.start.clientPlayer.field_70170_p.func_175625_s(desk)).getDecodeTime());
    }
}
