/*
 * Runs several jutsu scrolls through the session and checks each gate that blocks learning, the
 * message it sends, and the items taught. The fire scroll is refused below level 50, then teaches
 * its first jutsu, then stops at the level-100 gate, leaving only that jutsu in the inventory.
 * Wood, taijutsu and Mangekyo scrolls are each used once before and once after the command that
 * meets their gate, whether a kekkei genkai, a taijutsu stat or a dojutsu with a Mangekyo type.
 */
package com.telritra.sre.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModJutsu;
import com.telritra.sre.stats.KekkeiGenkai;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Teaching scrolls give their next jutsu behind the level, kekkei genkai, taijutsu and Mangekyo gates. */
public class TeachingScrollTest {

    /**
     * Returns the first main-inventory stack of the item, or the empty stack when there is none,
     * so callers test emptiness instead of null.
     */
    private static ItemStack find(EntityPlayerMP p, Item item) {
        return p.field_71071_by.field_70462_a.stream().filter(st -> st.func_77973_b() == item).findFirst().orElse(ItemStack.field_190927_a);
    }

    @Test
    public void scrollsTeachInOrderBehindTheirGates() {
        StartSession s = new StartSession();
        EntityPlayerMP p = s.start.player;
        // Three uses: before the level is set, after it, and again at the next gate.
        String out = s.run("give fire_scroll", "use", "/sre stats Player level 50", "use", "use");
        assertTrue(out, out.contains("You must reach level 50 first.") && out.contains("You learned Fire Release: Fire Stream!")
                && out.contains("You must reach level 100 first."));
        // After one jutsu has been taught, the held scroll's value reads 1.
        assertEquals(1, p.func_184614_ca().func_77952_i());
        assertTrue(!find(p, ModJutsu.FIRE_JUTSU_1).func_190926_b() && find(p, ModJutsu.FIRE_JUTSU_2).func_190926_b());

        // the medical scroll's only jutsu uses it up
        s.run("give medical_scroll", "use");
        // A scroll with a single jutsu leaves the hand empty once it is taught.
        assertTrue(p.func_184614_ca().func_190926_b() && !find(p, ModJutsu.MEDICAL_JUTSU_1).func_190926_b());

        out = s.run("give wood_scroll", "use", "/sre lineage add Player kekkei wood", "use");
        assertTrue(out, out.contains("You need the Wood Release kekkei genkai") && out.contains("You learned Wood Release: "));

        out = s.run("give taijutsu_scroll", "use", "/sre stats Player taijutsu 100", "use");
        assertTrue(out, out.contains("Your skill is not high enough for this jutsu.") && out.contains("You learned Taijutsu: "));

        out = s.run("give mangekyo_sasuke_scroll", "use", "/sre dojutsu set Player sharingan MS", "/sre dojutsu mangekyo Player SASUKE", "use");
        assertTrue(out, out.contains("This scroll is written for Sasuke's Mangekyo.") && out.contains("You learned Amaterasu!"));
        // Learning Amaterasu also grants INFERNO, and the taught item is tagged with the Mangekyo
        // type the scroll asked for.
        assertTrue(PlayerStatsProvider.get(p).hasKekkeiGenkai(KekkeiGenkai.INFERNO));
        assertEquals("SASUKE", find(p, ModJutsu.MANGEKYO_AMATERASU).func_77978_p().func_74779_i("MangekyoType"));
    }
}
