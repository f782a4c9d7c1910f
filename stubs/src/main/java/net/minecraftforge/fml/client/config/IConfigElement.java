// Part of the Minecraft/Forge stand-in: one entry (category or property) shown by a config screen.
package net.minecraftforge.fml.client.config;

import java.util.List;

public interface IConfigElement {
    String getName();

    List<IConfigElement> getChildElements();

    /** A property's value (a Boolean for a boolean property, else its text); null for a category. */
    Object get();

    /** Sets a property's value from the screen. */
    void set(Object value);
}
