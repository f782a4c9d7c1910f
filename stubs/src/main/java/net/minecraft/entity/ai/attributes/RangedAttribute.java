// Part of the Minecraft/Forge stand-in: an attribute whose value is clamped to a range.
package net.minecraft.entity.ai.attributes;

public class RangedAttribute implements IAttribute {
    private final String name;
    private final double defaultValue;
    private final double min;
    private final double max;

    /**
     * Ignores parent and skips Minecraft's checks that min is at most max and that the default
     * lies in range.
     */
    public RangedAttribute(IAttribute parent, String name, double defaultValue, double min, double max) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    @Override
    public String func_111108_a() {
        return name;
    }

    @Override
    public double func_111109_a(double value) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public double func_111110_b() {
        return defaultValue;
    }
}
