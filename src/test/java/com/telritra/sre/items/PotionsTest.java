package com.telritra.sre.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModPotions;
import com.telritra.sre.potion.PotionWithIcon;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** The mod's effects apply their modifiers while active, milk cures none, each reports its icon (PotionWithIcon). */
public class PotionsTest {

    @Test
    public void effectsApplyModifiersResistMilkAndReportIcons() throws Exception {
        StartSession s = new StartSession();
        EntityPlayerMP p = s.start.player;
        ItemStack milk = new ItemStack(Items.field_151117_aB);
        // Through the start: the chakra regen key puts CHAKRA_REGEN (speed x0.1, attack -5) on the player; milk leaves it.
        s.run("give info_scroll", "use", "/sre stats Player chakra 50", "/sre stats Player chakracontrol 50", "key chakra_regen", "tick 1");
        assertTrue(p.func_70644_a(ModPotions.CHAKRA_REGEN));
        assertEquals(0.01, speed(p), 1e-6);
        assertFalse(p.curePotionEffects(milk));
        s.run("key chakra_regen", "tick 1");
        assertFalse(p.func_70644_a(ModPotions.CHAKRA_REGEN));
        assertEquals(0.1, speed(p), 1e-6);

        // Every effect of the mod, added as the host's /effect does: speed while active, milk cures none, gone after its time.
        Map<String, Double> speeds = new HashMap<>();
        int count = 0;
        for (Potion potion : ForgeRegistries.POTIONS) {
            if (!"sre".equals(potion.getRegistryName().func_110624_b())) {
                continue;
            }
            count++;
            p.func_70690_d(new PotionEffect(potion, 2));
            speeds.put(potion.getRegistryName().func_110623_a(), speed(p));
            assertFalse(potion.toString(), p.curePotionEffects(milk));
            s.run("tick 3");
            assertFalse(p.func_70644_a(potion));
            assertEquals(0.1, speed(p), 1e-6);
        }
        assertEquals(18, count);
        assertEquals(0.055, speeds.get("chakra_exhaustion"), 1e-6);
        assertEquals(0.07, speeds.get("chakra_channels_damaged"), 1e-6);
        assertEquals(0.105, speeds.get("sharingan"), 1e-6);
        assertEquals(0.108, speeds.get("mangekyo_sharingan"), 1e-6);
        assertEquals(0.1, speeds.get("eight_gate_death"), 1e-6);

        // The icon the inventory and HUD draw: sre:textures/<iconPath>.png, the Sharingan's by its amplifier.
        Method icon = PotionWithIcon.class.getDeclaredMethod("getIconTexture", PotionEffect.class);
        icon.setAccessible(true);
        assertEquals("sre:textures/effect/chakra_regeneration.png", icon.invoke(ModPotions.CHAKRA_REGEN, new PotionEffect(ModPotions.CHAKRA_REGEN)).toString());
        assertEquals("sre:textures/effect/sharingan2tomoe.png", icon.invoke(ModPotions.SHARINGAN, new PotionEffect(ModPotions.SHARINGAN, 10, 1)).toString());
    }

    private static double speed(EntityPlayerMP p) {
        return p.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e();
    }
}
