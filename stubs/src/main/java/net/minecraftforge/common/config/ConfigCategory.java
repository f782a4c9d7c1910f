// Part of the Minecraft/Forge stand-in: a named group of properties in a configuration file.
package net.minecraftforge.common.config;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps properties in insertion order; it counts as changed when it or any property is.
 */
public class ConfigCategory {
    private final String name;
    final Map<String, Property> properties = new LinkedHashMap<>();
    boolean changed;

    ConfigCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Collection<Property> values() {
        return properties.values();
    }

    public boolean hasChanged() {
        if (changed) {
            return true;
        }
        for (Property prop : properties.values()) {
            if (prop.hasChanged()) {
                return true;
            }
        }
        return false;
    }

    void resetChangedState() {
        changed = false;
        for (Property prop : properties.values()) {
            prop.resetChangedState();
        }
    }
}
