package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.client.gui.GuiKamuiReturnMap;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito.ItemMangekyoPhasing;
import com.telritra.sre.network.jutsu.MessageSelectKamuiReturnPoint;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;

/**
 * Obito: Kamui takes the caster to the Kamui dimension (onto a pillar) and, cast there, opens the return map whose
 * choice brings them back to that column; aimed at a zombie it sends the zombie; phasing lets no blow through and drains
 * chakra; the portal ahead pulls the caster in.
 */
public class MangekyoObitoTest {

    @Test
    public void obitoJutsuRun() {
        StartSession s = KekkeiCasts.mangekyo("obito");
        EntityPlayerMP p = s.start.player;
        String out = s.run("give mangekyo_kamui", "use", "tick 105");
        assertTrue(out, out.contains("[chat] Kamui"));
        assertEquals(1313, p.field_71093_bK);
        assertTrue(s.start.server.func_71218_a(1313).func_180495_p(new BlockPos(p).func_177977_b()).func_185904_a().func_76230_c());

        s.run("tick 300", "use", "tick 105");
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiKamuiReturnMap);
        // What the map's confirm button sends for the picked column.
        ModNetwork.sendToServer(new MessageSelectKamuiReturnPoint(3, 5));
        assertEquals(0, p.field_71093_bK);
        assertEquals(3.5, p.field_70165_t, 0);
        assertEquals(5.5, p.field_70161_v, 0);

        Entity zombie = s.start.entity(s.run("tick 300", "spawn zombie 0 0 4").replaceAll("(?s).* id (\\d+).*", "$1"));
        s.run("use", "tick 105");
        assertEquals(1313, zombie.field_71093_bK);
        assertTrue(s.start.server.func_71218_a(1313).field_72996_f.contains(zombie));

        String target = s.run("spawn zombie 0 0 2").replaceAll("(?s).* id (\\d+).*", "$1");
        int chakra = p.getCapability(ChakraProvider.CHAKRA_CAP, null).getChakra();
        s.run("give mangekyo_phasing", "use", "tick 40", "attack " + target);
        assertTrue(ItemMangekyoPhasing.isPhasingActive(p));
        assertEquals(20, ElementCasts.health(s, target), 0);
        assertTrue(p.getCapability(ChakraProvider.CHAKRA_CAP, null).getChakra() <= chakra - 100);
        s.run("release", "tick 1");
        assertFalse(ItemMangekyoPhasing.isPhasingActive(p));

        // The portal opens where the look meets a block (just ahead here) and pulls in whoever stands in it.
        s.start.world.func_175656_a(new BlockPos(p).func_177982_a(0, 1, 1), Blocks.field_150348_b.func_176223_P());
        out = s.run("give mangekyo_kamui_portal", "use", "tick 2");
        assertTrue(out, out.contains("[chat] Kamui: Portal"));
        assertEquals(1313, p.field_71093_bK);
    }
}
