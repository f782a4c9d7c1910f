/*
 * Chakra weakness effect with no attribute modifiers; its per-tick readiness check always returns
 * false.
 */
package com.telritra.sre.potion;

public class PotionChakraWeakness extends PotionWithIcon {

    public PotionChakraWeakness() {
        super(true, 0x5F4D8F, "chakra_weakness", "effect/chakra_weakness", false);
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return false;
    }
}
