/*
 * Chakra control effect with no attribute modifiers; its per-tick readiness check returns false
 * for all inputs.
 */
package com.telritra.sre.potion;

public class PotionChakraControl extends PotionWithIcon {

    public PotionChakraControl() {
        super(false, 0x35F0B4, "chakra_control", "effect/chakra_control", true);
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return false;
    }
}
