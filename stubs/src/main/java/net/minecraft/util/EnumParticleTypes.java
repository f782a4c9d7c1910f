// Part of the Minecraft/Forge stand-in: particle types (particles are not spawned).
package net.minecraft.util;

public enum EnumParticleTypes {
    BLOCK_CRACK,
    BLOCK_DUST,
    CLOUD,
    CRIT,
    CRIT_MAGIC,
    DRIP_LAVA,
    EXPLOSION_HUGE,
    EXPLOSION_LARGE,
    EXPLOSION_NORMAL,
    FIREWORKS_SPARK,
    FLAME,
    LAVA,
    PORTAL,
    REDSTONE,
    SMOKE_LARGE,
    SMOKE_NORMAL,
    SNOWBALL,
    SPELL_MOB,
    SWEEP_ATTACK,
    VILLAGER_HAPPY,
    WATER_BUBBLE,
    WATER_SPLASH
}
