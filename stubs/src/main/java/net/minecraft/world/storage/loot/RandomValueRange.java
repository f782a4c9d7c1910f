// Part of the Minecraft/Forge stand-in: a min..max range of loot rolls or counts.
package net.minecraft.world.storage.loot;

import java.util.Random;

public class RandomValueRange {
    private final float min;
    private final float max;

    public RandomValueRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public RandomValueRange(float value) {
        this(value, value);
    }

    /** generateInt: a whole number from min to max, each end included. */
    public int func_186511_a(Random rand) {
        int lo = (int) Math.floor(min);
        int hi = (int) Math.floor(max);
        return hi <= lo ? lo : lo + rand.nextInt(hi - lo + 1);
    }
}
