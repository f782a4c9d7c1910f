/*
 * Adds both particle sprite locations to the texture map before stitching, so the sprite lookups
 * in ParticleChakra and ParticleChakraSee find them. Any new particle texture needs its own line
 * here.
 */
package com.telritra.sre.client.particle;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(modid = "sre", value = Side.CLIENT)
public final class ParticleTextureHandler {

    private ParticleTextureHandler() {}

    @SubscribeEvent
    public static void onTextureStitch(TextureStitchEvent.Pre event) {
        // Preload všech částicových textur, aby byly v mapě ještě před stitchem
        event.getMap().func_174942_a(new ResourceLocation("sre", "particle/chakra"));
        event.getMap().func_174942_a(new ResourceLocation("sre", "particle/chakra_see"));
    }
}
