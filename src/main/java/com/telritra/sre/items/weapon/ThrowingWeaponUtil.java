/*
 * Scales throwing power by skill, linearly from 0.25 at no skill to 1.0 at the required level.
 */
package com.telritra.sre.items.weapon;

public final class ThrowingWeaponUtil {
    private static final float MIN_UNTRAINED_MULTIPLIER = 0.25F;

    private ThrowingWeaponUtil() {}

    public static float getSkillMultiplier(int currentSkill, int requiredSkill) {
        // A non-positive requirement returns 1.0, avoiding division by zero.
        if (requiredSkill <= 0 || currentSkill >= requiredSkill) {
            return 1.0F;
        }

        float progress = Math.max(0, currentSkill) / (float) requiredSkill;
        return MIN_UNTRAINED_MULTIPLIER + (1.0F - MIN_UNTRAINED_MULTIPLIER) * progress;
    }
}
