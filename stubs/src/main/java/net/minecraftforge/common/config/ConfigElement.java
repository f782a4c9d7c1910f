// Part of the Minecraft/Forge stand-in: a configuration category or property as an element of a config screen.
package net.minecraftforge.common.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.client.config.IConfigElement;

public class ConfigElement implements IConfigElement {
    private final ConfigCategory category;
    private final Property property;

    public ConfigElement(ConfigCategory category) {
        this.category = category;
        this.property = null;
    }

    private ConfigElement(Property property) {
        this.category = null;
        this.property = property;
    }

    @Override
    public String getName() {
        return category != null ? category.getName() : property.getName();
    }

    /** A category's properties; a property has none. */
    @Override
    public List<IConfigElement> getChildElements() {
        List<IConfigElement> children = new ArrayList<>();
        if (category != null) {
            for (Property prop : category.values()) {
                children.add(new ConfigElement(prop));
            }
        }
        return children;
    }

    @Override
    public Object get() {
        if (property == null) {
            return null;
        }
        return property.getType() == 'B' ? (Object) property.getBoolean(false) : property.getString();
    }

    /** Stores the value's text in the property (a category has no value). */
    @Override
    public void set(Object value) {
        if (property != null) {
            property.set(String.valueOf(value));
        }
    }
}
