// Part of the Minecraft/Forge stand-in: a biome with its id, name and spawn lists.
package net.minecraft.world.biome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.util.ResourceLocation;

public class Biome {
    private final int id;
    private final String name;
    private final Map<EnumCreatureType, List<SpawnListEntry>> spawns = new HashMap<>();
    private ResourceLocation registryName;

    public Biome(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static int func_185362_a(Biome biome) {
        return biome.id;
    }

    /**
     * A second call just overwrites the name in this stub, where Forge throws.
     */
    public final Biome setRegistryName(ResourceLocation name) {
        this.registryName = name;
        return this;
    }

    public final ResourceLocation getRegistryName() {
        return registryName;
    }

    /**
     * Every list starts empty in this stub, unlike the real Biome, whose constructor fills default
     * spawns.
     */
    public List<SpawnListEntry> func_76747_a(EnumCreatureType type) {
        return spawns.computeIfAbsent(type, t -> new ArrayList<>());
    }

    public static class SpawnListEntry {
        public final Class<? extends EntityLiving> field_76300_b;
        public final int field_76292_a;
        public final int field_76301_c;
        public final int field_76299_d;

        public SpawnListEntry(Class<? extends EntityLiving> entityClass, int weight, int minGroupCount, int maxGroupCount) {
            this.field_76300_b = entityClass;
            this.field_76292_a = weight;
            this.field_76301_c = minGroupCount;
            this.field_76299_d = maxGroupCount;
        }
    }
}
