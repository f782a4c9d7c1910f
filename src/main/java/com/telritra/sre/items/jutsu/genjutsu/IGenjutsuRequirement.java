package com.telritra.sre.items.jutsu.genjutsu;

/**
 * Implemented by jutsu whose casting is gated on a genjutsu level.
 */
public interface IGenjutsuRequirement {
    // Required Genjutsu level to cast
    int getRequiredGenjutsu();
}
