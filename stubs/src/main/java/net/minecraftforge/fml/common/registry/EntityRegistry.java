// Part of the Minecraft/Forge stand-in: registers a mod's entity types (by name and network id) and their natural spawns.
package net.minecraftforge.fml.common.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.biome.Biome;

public class EntityRegistry {
    private static final Map<Class<? extends Entity>, EntityEntry> BY_CLASS = new HashMap<>();
    private static final Map<Integer, EntityEntry> BY_ID = new HashMap<>();

    public static void registerModEntity(ResourceLocation registryName, Class<? extends Entity> entityClass, String entityName,
            int id, Object mod, int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
        if (BY_ID.containsKey(id)) {
            throw new IllegalArgumentException("Entity id " + id + " is already used by " + BY_ID.get(id).getName());
        }
        // Ignores the mod and tracking arguments, which Forge keeps for entity tracking.
        EntityEntry entry = new EntityEntry(entityClass, entityName).setRegistryName(registryName);
        ForgeRegistries.ENTITIES.register(entry);
        BY_CLASS.put(entityClass, entry);
        BY_ID.put(id, entry);
    }

    public static EntityEntry getEntry(Class<? extends Entity> entityClass) {
        return BY_CLASS.get(entityClass);
    }

    public static void addSpawn(Class<? extends EntityLiving> entityClass, int weight, int min, int max, EnumCreatureType type,
            Biome... biomes) {
        for (Biome biome : biomes) {
            // Always appends, unlike Forge, which updates an existing entry for the same class.
            biome.func_76747_a(type).add(new Biome.SpawnListEntry(entityClass, weight, min, max));
        }
    }
}
