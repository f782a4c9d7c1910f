// Part of the Minecraft/Forge stand-in: a kind of brewed potion (the "Potion" tag of a potion item), by name.
package net.minecraft.potion;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.init.PotionTypes;
import net.minecraft.util.ResourceLocation;

public class PotionType {
    private static final Map<ResourceLocation, PotionType> BY_NAME = new HashMap<>();

    public PotionType(String name) {
        BY_NAME.put(new ResourceLocation(name), this);
    }

    /** The type with that name, or the empty type. */
    public static PotionType func_185168_a(String name) {
        return BY_NAME.getOrDefault(new ResourceLocation(name), PotionTypes.field_185229_a);
    }
}
