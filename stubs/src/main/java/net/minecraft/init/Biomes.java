// Part of the Minecraft/Forge stand-in: the vanilla biomes the mod names, as real Biome instances with their ids.
package net.minecraft.init;

import net.minecraft.world.biome.Biome;

/**
 * Each biome is built here from an id and a name, whereas vanilla Biomes takes these fields from
 * the biome registry.
 */
public class Biomes {
    public static final Biome field_76772_c = new Biome(1, "Plains");
    public static final Biome field_76769_d = new Biome(2, "Desert");
    public static final Biome field_76770_e = new Biome(3, "Extreme Hills");
    public static final Biome field_76780_h = new Biome(6, "Swampland");
    public static final Biome field_76789_p = new Biome(14, "MushroomIsland");
    public static final Biome field_76788_q = new Biome(15, "MushroomIslandShore");
    public static final Biome field_76786_s = new Biome(17, "DesertHills");
    public static final Biome field_76783_v = new Biome(20, "Extreme Hills Edge");
    public static final Biome field_150580_W = new Biome(34, "Extreme Hills+");
    public static final Biome field_185440_P = new Biome(127, "The Void");
    public static final Biome field_185443_S = new Biome(131, "Extreme Hills M");
    public static final Biome field_185444_T = new Biome(132, "Flower Forest");
    public static final Biome field_150599_m = new Biome(134, "Swampland M");
    public static final Biome field_185434_af = new Biome(162, "Extreme Hills+ M");
}
