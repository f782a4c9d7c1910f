/*
 * Enumerates bloodline kinds that KekkeiRandomizer weights and draws per clan.
 */
package com.telritra.sre.stats;

public enum KekkeiGenkai {
    BOIL,
    BONE,
    CRYSTAL,
    DARK,
    DUST,
    EXPLOSION,
    ICE,
    INFERNO,
    LAVA,
    MAGNET,
    MUD,
    SCORCH,
    SPEED,
    STEEL,
    STORM,
    TYPHOON,
    WOOD;
}
