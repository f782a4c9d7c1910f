/*
 * Eats each food through "use" followed by 32 ticks and checks the effect durations or amplifiers
 * and the containers left behind. It then follows the war pill's chakra boost through to the crash
 * that replaces it, and checks that a second pill clears the crash. The count helper sums the
 * sizes of every main-inventory stack of one item, so a container is counted wherever it lands.
 */
package com.telritra.sre.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModPotions;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.item.Item;

/** Ramen, dango and sake give their effects and containers; the war pill boosts chakra, then crashes. */
public class FoodTest {

    private static int count(EntityPlayerMP p, Item item) {
        return p.field_71071_by.field_70462_a.stream().filter(st -> st.func_77973_b() == item).mapToInt(st -> st.func_190916_E()).sum();
    }

    @Test
    public void foodGivesEffectsContainersAndThePillCrashes() {
        StartSession s = new StartSession();
        EntityPlayerMP p = s.start.player;
        // Two ramen are given so one is still held after eating; the single container then sits
        // elsewhere in the inventory.
        s.run("give ramen 2", "use", "tick 32");
        assertEquals(60, p.func_70660_b(MobEffects.field_76428_l).func_76459_b());
        assertEquals(1, p.func_184614_ca().func_190916_E());
        assertEquals(1, count(p, Items.field_151054_z));
        // Eating the last ramen leaves its container in the hand.
        s.run("use", "tick 32");
        assertEquals(Items.field_151054_z, p.func_184614_ca().func_77973_b());

        s.run("give dango", "use", "tick 32");
        assertEquals(Items.field_151055_y, p.func_184614_ca().func_77973_b());
        // Two sake again separate the remaining drink from the one container produced.
        s.run("give sake 2", "use", "tick 32");
        assertEquals(1200, p.func_70660_b(MobEffects.field_76431_k).func_76459_b());
        assertEquals(1, count(p, Items.field_151069_bo));

        // The pill's boost has amplifier 4.
        s.run("give war_pill", "use", "tick 32");
        assertEquals(4, p.func_70660_b(ModPotions.CHAKRA_BOOST).func_76458_c());
        // Counting the 32 eating ticks, no crash has come after 23999 more. Two ticks later the
        // boost is gone and weakness with amplifier 2 has replaced it.
        s.run("tick 23999");
        assertFalse(p.func_70644_a(ModPotions.CHAKRA_WEAKNESS));
        s.run("tick 2");
        assertFalse(p.func_70644_a(ModPotions.CHAKRA_BOOST));
        assertEquals(2, p.func_70660_b(ModPotions.CHAKRA_WEAKNESS).func_76458_c());
        // Taking another pill during the crash removes the weakness.
        s.run("give war_pill", "use", "tick 32");
        assertFalse(p.func_70644_a(ModPotions.CHAKRA_WEAKNESS));
    }
}
