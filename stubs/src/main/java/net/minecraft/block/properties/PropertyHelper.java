// Part of the Minecraft/Forge stand-in: a named block state property with its allowed values.
package net.minecraft.block.properties;

import java.util.Collection;
import java.util.List;

/**
 * Properties compare by identity here; Minecraft's compare by name and value type.
 */
public abstract class PropertyHelper<T extends Comparable<T>> implements IProperty<T> {
    private final String name;
    private final Class<T> type;
    private final List<T> values;

    protected PropertyHelper(String name, Class<T> type, List<T> values) {
        this.name = name;
        this.type = type;
        this.values = List.copyOf(values);
    }

    @Override
    public String func_177701_a() {
        return name;
    }

    @Override
    public Collection<T> func_177700_c() {
        return values;
    }

    @Override
    public Class<T> func_177699_b() {
        return type;
    }

    @Override
    public String toString() {
        return name + values;
    }
}
