/*
 * Suggestion effect reusing the three-tomoe icon path. It carries no modifiers, never reports
 * ready for a tick update, and rejects every curative item.
 */
package com.telritra.sre.potion;

import net.minecraft.item.ItemStack;

public class PotionSuggestion extends PotionWithIcon {

    public PotionSuggestion() {
        super(true, 0x2F6F54, "suggestion", "effect/sharingan3tomoe", false);
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return false;
    }

    /**
     * False for every stack.
     */
    @Override
    public boolean isCurativeItem(net.minecraft.item.ItemStack stack) {
        return false;
    }
}
