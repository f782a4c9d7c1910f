// Part of the Minecraft/Forge stand-in: the vanilla potion types the mod uses.
package net.minecraft.init;

import net.minecraft.potion.PotionType;

public class PotionTypes {
    public static final PotionType field_185229_a = new PotionType("empty");
    public static final PotionType field_185248_t = new PotionType("water_breathing");
}
