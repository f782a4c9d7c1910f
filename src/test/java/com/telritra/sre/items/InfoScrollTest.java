/*
 * Reads an info scroll once and checks the shinobi flag, the clan and location set to a constant
 * other than the first, and the clan copied to clientPlayer. For each element gained it expects a
 * chat line and, where such an item is registered, its scroll. It also checks the two
 * advancements. A second read must fail without any chat.
 */
package com.telritra.sre.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.stats.Element;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** The info scroll makes the player a shinobi once: clan, location, elements with their scrolls, advancements. */
public class InfoScrollTest {

    @Test
    public void firstReadMakesShinobiSecondIsRefused() {
        StartSession s = new StartSession();
        EntityPlayerMP p = s.start.player;
        String out = s.run("give info_scroll", "use");
        assertTrue(out, out.contains("[chat] You are now a shinobi!"));
        IPlayerStats stats = PlayerStatsProvider.get(p);
        assertTrue(stats.isShinobi());
        assertNotEquals(0, stats.getClan().ordinal());
        assertNotEquals(0, stats.getLocation().ordinal());
        assertEquals(stats.getClan(), PlayerStatsProvider.get(s.start.clientPlayer).getClan());
        for (Element e : Element.values()) {
            if (stats.hasElement(e)) {
                assertTrue(out, out.contains("You gained the " + e.name() + " nature!"));
                // Scroll ids follow "sre:" + lower-case element name + "_scroll". An element
                // without such an item is skipped by the registry check below.
                String scroll = "sre:" + e.name().toLowerCase() + "_scroll";
                if (ForgeRegistries.ITEMS.containsKey(new ResourceLocation(scroll))) {
                    assertTrue(scroll, p.field_71071_by.field_70462_a.stream()
                            .anyMatch(st -> scroll.equals(String.valueOf(st.func_77973_b().getRegistryName()))));
                }
            }
        }
        for (String id : new String[] {"shinobi/root", "shinobi/become_shinobi"}) {
            // Both the root and the become_shinobi advancements must be complete for the player.
            assertTrue(id, p.func_192039_O().func_192747_a(s.start.server.func_191949_aK()
                    .func_192778_a(new ResourceLocation("sre", id))).func_192105_a());
        }

        out = s.run("give info_scroll", "use");
        // The second read fails and produces no chat line.
        assertTrue(out, out.contains("use: FAIL") && !out.contains("[chat]"));
    }
}
