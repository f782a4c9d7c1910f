// Part of the Minecraft/Forge stand-in: keeps the registered dimensions and their types.
package net.minecraftforge.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.DimensionType;

public class DimensionManager {
    private static final Map<Integer, DimensionType> DIMENSIONS = new HashMap<>();

    public static void registerDimension(int id, DimensionType type) {
        if (DIMENSIONS.containsKey(id)) {
            throw new IllegalArgumentException("Failed to register dimension for id " + id + ", One is already registered");
        }
        DIMENSIONS.put(id, type);
    }

    /** The type registered for the dimension id, or null. */
    public static DimensionType getProviderType(int id) {
        return DIMENSIONS.get(id);
    }
}
