// Part of the Minecraft/Forge stand-in: the vanilla status effects the mod uses.
package net.minecraft.init;

import net.minecraft.potion.Potion;

public class MobEffects {
    public static final Potion field_76424_c = Potion.func_180142_b("speed");
    public static final Potion field_76421_d = Potion.func_180142_b("slowness");
    public static final Potion field_76420_g = Potion.func_180142_b("strength");
    public static final Potion field_76430_j = Potion.func_180142_b("jump_boost");
    public static final Potion field_76431_k = Potion.func_180142_b("nausea");
    public static final Potion field_76428_l = Potion.func_180142_b("regeneration");
    public static final Potion field_76429_m = Potion.func_180142_b("resistance");
    public static final Potion field_76441_p = Potion.func_180142_b("invisibility");
    public static final Potion field_76440_q = Potion.func_180142_b("blindness");
    public static final Potion field_76438_s = Potion.func_180142_b("hunger");
    public static final Potion field_76437_t = Potion.func_180142_b("weakness");
    public static final Potion field_76436_u = Potion.func_180142_b("poison");
    public static final Potion field_82731_v = Potion.func_180142_b("wither");
}
