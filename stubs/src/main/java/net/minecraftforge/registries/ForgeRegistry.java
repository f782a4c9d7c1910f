// Part of the Minecraft/Forge stand-in: the registry behind IForgeRegistry: an ordered map from registry name to object.
package net.minecraftforge.registries;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * Keeps entries in a map keyed by each object's own registry name, so iteration follows
 * registration order.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Class<V> type;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public ForgeRegistry(Class<V> type) {
        this.type = type;
    }

    @Override
    public Class<V> getRegistrySuperType() {
        return type;
    }

    /** Files the object under the name it carries (its getRegistryName()). */
    @Override
    public void register(V value) {
        ResourceLocation name;
        try {
            name = (ResourceLocation) value.getClass().getMethod("getRegistryName").invoke(value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a registry entry: " + value, e);
        }
        if (name == null) {
            throw new NullPointerException("Can't use a null-name for the registry, object " + value);
        }
        // A repeated name silently replaces the earlier entry in this stub, unlike Forge, which
        // rejects a name registered twice.
        entries.put(name, value);
    }

    @Override
    @SafeVarargs
    public final void registerAll(V... values) {
        for (V value : values) {
            register(value);
        }
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return entries.containsKey(key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return entries.get(key);
    }

    @Override
    public Iterator<V> iterator() {
        return entries.values().iterator();
    }
}
