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
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.util.math.BlockPos;

/** A placed Scholar's Desk, used, opens its container and screen; DNA in slot 0 decodes over ticks; broken, it spills. */
public class ScholarsDeskTest {

    @Test
    public void placedDeskOpensAndDecodesDna() {
        StartSession s = new StartSession();
        String out = s.run("/sre stats Player intelligence 50", "give scholars_desk", "use 1 -1 2");
        assertTrue(out, out.contains("use on BlockPos{x=1, y=63, z=2}: SUCCESS"));
        EntityPlayer p = s.start.player;
        BlockPos desk = new BlockPos(1, 64, 2);
        // The host's block update copies the desk to the client world (the start's client world has no blocks of its own).
        s.start.clientPlayer.field_70170_p.func_175656_a(desk, s.start.world.func_180495_p(desk));
        out = s.run("use 1 0 2");
        assertTrue(out, out.contains("block used"));
        ContainerScholarsDesk container = (ContainerScholarsDesk) p.field_71070_bA;
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiScholarsDesk);
        Minecraft.func_71410_x().field_71462_r.func_73863_a(0, 0, 0F);

        // Raw DNA in the first hotbar slot (container slot 6 + 27), shift-clicked into slot 0; intelligence 50 decodes 1.5 a tick.
        s.run("give dna");
        container.func_184996_a(6 + 27, 0, ClickType.QUICK_MOVE, p);
        TileEntityScholarsDesk tile = (TileEntityScholarsDesk) s.start.world.func_175625_s(desk);
        assertEquals(ModItems.DNA, tile.func_70301_a(TileEntityScholarsDesk.SLOT_DECODE_INPUT).func_77973_b());
        s.run("tick 100");
        assertEquals(150, tile.getDecodeTime());
        // The screen's copy of the desk (client world) gets the progress through the container.
        assertEquals(150, ((TileEntityScholarsDesk) s.start.clientPlayer.field_70170_p.func_175625_s(desk)).getDecodeTime());

        // Broken, the desk spills what it holds.
        s.start.world.func_175655_b(desk, true);
        assertTrue(s.start.world.field_72996_f.stream().anyMatch(e -> e instanceof EntityItem && ((EntityItem) e).func_92059_d().func_77973_b() == ModItems.DNA));
    }
}
