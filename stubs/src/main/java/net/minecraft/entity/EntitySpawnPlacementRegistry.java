// Part of the Minecraft/Forge stand-in: where each mob class may spawn naturally.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

public class EntitySpawnPlacementRegistry {
    private static final Map<Class<?>, EntityLiving.SpawnPlacementType> ENTITY_PLACEMENTS = new HashMap<>();

    public static void setPlacementType(Class<? extends Entity> entityClass, EntityLiving.SpawnPlacementType type) {
        ENTITY_PLACEMENTS.put(entityClass, type);
    }

    /** The class's placement, or null when none was set. */
    public static EntityLiving.SpawnPlacementType getPlacementForEntity(Class<?> entityClass) {
        return ENTITY_PLACEMENTS.get(entityClass);
    }
}
