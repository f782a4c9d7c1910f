// Part of the Minecraft/Forge stand-in: where each mob class may spawn naturally.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

public class EntitySpawnPlacementRegistry {
    private static final Map<Class<?>, EntityLiving.SpawnPlacementType> ENTITY_PLACEMENTS = new HashMap<>();

    public static void setPlacementType(Class<? extends Entity> entityClass, EntityLiving.SpawnPlacementType type) {
        ENTITY_PLACEMENTS.put(entityClass, type);
    }
}
