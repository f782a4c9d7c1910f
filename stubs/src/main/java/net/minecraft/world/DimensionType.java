// Part of the Minecraft/Forge stand-in: a kind of dimension (id, name, provider class); Forge's register adds one.
package net.minecraft.world;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionType {
    private static final Map<Integer, DimensionType> BY_ID = new LinkedHashMap<>();
    public static final DimensionType OVERWORLD = register("Overworld", "", 0, WorldProviderSurface.class, true);
    /**
     * No THE_NETHER is registered here, so id -1 throws in func_186069_a, unlike the game, where
     * -1 is the Nether.
     */
    public static final DimensionType THE_END = register("The End", "_end", 1, WorldProviderEnd.class, false);

    private final String name;
    private final Class<? extends WorldProvider> providerClass;

    private DimensionType(String name, Class<? extends WorldProvider> providerClass) {
        this.name = name;
        this.providerClass = providerClass;
    }

    public static DimensionType register(String name, String suffix, int id, Class<? extends WorldProvider> provider, boolean keepLoaded) {
        DimensionType type = new DimensionType(name, provider);
        BY_ID.put(id, type);
        return type;
    }

    public static DimensionType func_186069_a(int id) {
        DimensionType type = BY_ID.get(id);
        if (type == null) {
            throw new IllegalArgumentException("Invalid dimension id " + id);
        }
        return type;
    }

    /** A new provider of this type. */
    public WorldProvider func_186070_d() {
        try {
            return providerClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not create provider for " + name, e);
        }
    }
}
