// Part of the Minecraft/Forge stand-in: an enum block state property.
package net.minecraft.block.properties;

import java.util.Arrays;

public class PropertyEnum<T extends Enum<T>> extends PropertyHelper<T> {
    protected PropertyEnum(String name, Class<T> type) {
        super(name, type, Arrays.asList(type.getEnumConstants()));
    }

    public static <T extends Enum<T>> PropertyEnum<T> func_177709_a(String name, Class<T> type) {
        return new PropertyEnum<>(name, type);
    }
}
