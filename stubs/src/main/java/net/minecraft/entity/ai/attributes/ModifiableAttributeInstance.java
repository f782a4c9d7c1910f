// Part of the Minecraft/Forge stand-in: the attribute instance that holds a base value and modifiers.
package net.minecraft.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ModifiableAttributeInstance implements IAttributeInstance {
    private final IAttribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    /**
     * Has no attribute map, so no change here is reported anywhere, and the value is recomputed on
     * each read; Minecraft's instance reports changes to its map and caches the computed value
     * until the next change.
     */
    public ModifiableAttributeInstance(IAttribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.func_111110_b();
    }

    @Override
    public IAttribute func_111123_a() {
        return attribute;
    }

    @Override
    public double func_111125_b() {
        return baseValue;
    }

    @Override
    public void func_111128_a(double baseValue) {
        this.baseValue = baseValue;
    }

    @Override
    public Collection<AttributeModifier> func_111122_c() {
        return new ArrayList<>(modifiers.values());
    }

    @Override
    public AttributeModifier func_111127_a(UUID id) {
        return modifiers.get(id);
    }

    @Override
    public void func_111121_a(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.func_111167_a())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiers.put(modifier.func_111167_a(), modifier);
    }

    @Override
    public void func_111124_b(AttributeModifier modifier) {
        modifiers.remove(modifier.func_111167_a());
    }

    @Override
    public void func_188479_b(UUID id) {
        modifiers.remove(id);
    }

    /** Operation 0 adds to the base, 1 adds base-sum x amount, 2 multiplies by (1 + amount). */
    @Override
    public double func_111126_e() {
        double sum = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.func_111169_c() == 0) {
                sum += m.func_111164_d();
            }
        }
        double value = sum;
        for (AttributeModifier m : modifiers.values()) {
            if (m.func_111169_c() == 1) {
                value += sum * m.func_111164_d();
            }
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.func_111169_c() == 2) {
                value *= 1.0D + m.func_111164_d();
            }
        }
        return attribute.func_111109_a(value);
    }
}
