/*
 * Makes every effect registered under the sre namespace incurable. Forge calls onPotionAdded on
 * its event bus whenever an effect is added to an entity. The handler checks the potion's registry
 * namespace and empties that effect's curative item list in place.
 */
package com.telritra.sre.potion;

import java.util.Collections;

import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "sre")
public final class PotionEffectUtils {

    private PotionEffectUtils() {
    }

    /**
     * Mutates and returns the same effect, so a caller can wrap a freshly built effect inline.
     */
    public static PotionEffect uncurable(PotionEffect effect) {
        effect.setCurativeItems(Collections.emptyList());
        return effect;
    }

    @SubscribeEvent
    public static void onPotionAdded(PotionEvent.PotionAddedEvent event) {
        PotionEffect effect = event.getPotionEffect();
        // Effects from other namespaces keep their curative items untouched.
        if (effect != null && isModPotion(effect.func_188419_a())) {
            uncurable(effect);
        }
    }

    private static boolean isModPotion(Potion potion) {
        if (potion == null) {
            return false;
        }
        ResourceLocation registryName = potion.getRegistryName();
        // A potion without a registry name counts as foreign and is left curable.
        return registryName != null && "sre".equals(registryName.func_110624_b());
    }
}
