/*
 * Chakra boost effect carrying no attribute modifiers; it never reports ready for a per-tick
 * update.
 */
package com.telritra.sre.potion;

public class PotionChakraBoost extends PotionWithIcon {

    public PotionChakraBoost() {
        super(false, 0x2AA6FF, "chakra_boost", "effect/chakra_boost", true);
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return false;
    }
}
