/*
 * Lists the Mangekyo Sharingan variants, each carrying a lowercase name that builds its texture
 * paths; fromName maps a stored string back to a variant.
 */
package com.telritra.sre.stats;

import java.util.Locale;

import net.minecraft.util.ResourceLocation;

/**
 * Mangekyo Sharingan types
 */
public enum MangekyoType {
    // Mangekyo Sharingan
    ITACHI("itachi"),
    MADARA("madara"),
    SASUKE("sasuke"),
    SHISUI("shisui"),
    OBITO("obito"),
    IZUNA("izuna"),
    INDRA("indra");

    private final String textureName;

    MangekyoType(String textureName) {
        this.textureName = textureName;
    }

    public ResourceLocation getTexture() {
        // Builds a new ResourceLocation in the sre namespace on each call; ITACHI resolves to
        // …/mangekyo/mangekyo_itachi.png.
        return new ResourceLocation("sre:textures/entity/eyes/dojutsu/sharingan/mangekyo/mangekyo_" + textureName + ".png");
    }
    
    public net.minecraft.util.ResourceLocation getGuiTexture() {
        return new net.minecraft.util.ResourceLocation("sre:textures/gui/ms/mangekyo_" + textureName + ".png");
    }

    public static MangekyoType fromName(String name, MangekyoType fallback) {
        if (name == null) return fallback;
        try {
            // Locale.ROOT keeps upper-casing independent of the default locale. Any name with no
            // matching constant returns fallback instead of throwing.
            return MangekyoType.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
