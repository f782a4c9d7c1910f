// Part of the Minecraft/Forge stand-in: a true/false block state property.
package net.minecraft.block.properties;

import java.util.List;

public class PropertyBool extends PropertyHelper<Boolean> {
    protected PropertyBool(String name) {
        super(name, Boolean.class, List.of(Boolean.TRUE, Boolean.FALSE));
    }

    public static PropertyBool func_177716_a(String name) {
        return new PropertyBool(name);
    }
}
