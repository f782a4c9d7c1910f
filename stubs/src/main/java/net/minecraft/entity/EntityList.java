// Part of the Minecraft/Forge stand-in: creates entities by their registered name.
package net.minecraft.entity;

import javax.annotation.Nullable;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class EntityList {
    /** A new entity of the type registered under that name, or null when none is. */
    @Nullable
    public static Entity func_188429_b(ResourceLocation name, World worldIn) {
        EntityEntry entry = ForgeRegistries.ENTITIES.getValue(name);
        return entry == null ? null : entry.newInstance(worldIn);
    }
}
