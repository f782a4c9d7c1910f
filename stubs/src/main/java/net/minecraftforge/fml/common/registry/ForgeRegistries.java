// Part of the Minecraft/Forge stand-in: the game's registries, in the order the loader fires their register events.
package net.minecraftforge.fml.common.registry;

import java.util.Arrays;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.init.Biomes;
import net.minecraft.entity.monster.EntityCaveSpider;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntityEnderman;
import net.minecraft.entity.monster.EntityIronGolem;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntitySlime;
import net.minecraft.entity.monster.EntitySpider;
import net.minecraft.entity.monster.EntityWitch;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityOcelot;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.item.Item;
import net.minecraft.potion.Potion;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Holds only six registries with a few vanilla mobs and biomes, unlike Forge, whose registries
 * also cover enchantments, potion types, villager professions and recipes, and hold every vanilla
 * entry.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Block.class);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Item.class);
    public static final IForgeRegistry<Potion> POTIONS = new ForgeRegistry<>(Potion.class);
    public static final IForgeRegistry<Biome> BIOMES = new ForgeRegistry<>(Biome.class);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(SoundEvent.class);
    public static final IForgeRegistry<EntityEntry> ENTITIES = new ForgeRegistry<>(EntityEntry.class);

    /** Every registry, blocks before items, as the loader fires them. */
    public static final List<IForgeRegistry<?>> ALL = Arrays.asList(BLOCKS, ITEMS, POTIONS, BIOMES, SOUND_EVENTS, ENTITIES);

    static {
        // The vanilla mobs the host registers itself, so they can be spawned by name.
        vanilla(EntityZombie.class, "zombie");
        vanilla(EntitySkeleton.class, "skeleton");
        vanilla(EntitySpider.class, "spider");
        vanilla(EntityCaveSpider.class, "cave_spider");
        vanilla(EntityCreeper.class, "creeper");
        vanilla(EntityEnderman.class, "enderman");
        vanilla(EntitySlime.class, "slime");
        vanilla(EntityWitch.class, "witch");
        vanilla(EntityIronGolem.class, "villager_golem");
        vanilla(EntityVillager.class, "villager");
        vanilla(EntityWolf.class, "wolf");
        vanilla(EntityOcelot.class, "ocelot");
        // The vanilla biomes (those the mod names), registered before any mod loads.
        biome(Biomes.field_76772_c, "plains");
        biome(Biomes.field_76769_d, "desert");
        biome(Biomes.field_76770_e, "extreme_hills");
        biome(Biomes.field_76780_h, "swampland");
        biome(Biomes.field_76789_p, "mushroom_island");
        biome(Biomes.field_76788_q, "mushroom_island_shore");
        biome(Biomes.field_76786_s, "desert_hills");
        biome(Biomes.field_76783_v, "smaller_extreme_hills");
        biome(Biomes.field_150580_W, "extreme_hills_with_trees");
        biome(Biomes.field_185440_P, "void");
        biome(Biomes.field_185443_S, "mutated_extreme_hills");
        biome(Biomes.field_185444_T, "mutated_forest");
        biome(Biomes.field_150599_m, "mutated_swampland");
        biome(Biomes.field_185434_af, "mutated_extreme_hills_with_trees");
    }

    private static void biome(Biome biome, String name) {
        BIOMES.register(biome.setRegistryName(new ResourceLocation("minecraft", name)));
    }

    private static void vanilla(Class<? extends Entity> cls, String name) {
        ENTITIES.register(new EntityEntry(cls, name).setRegistryName(new ResourceLocation("minecraft", name)));
    }
}
