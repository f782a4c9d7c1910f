// Part of the Minecraft/Forge stand-in: a registered entity type: its class and name.
package net.minecraftforge.fml.common.registry;

import java.lang.reflect.InvocationTargetException;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class EntityEntry {
    private final Class<? extends Entity> cls;
    private final String name;
    private ResourceLocation registryName;

    public EntityEntry(Class<? extends Entity> cls, String name) {
        this.cls = cls;
        this.name = name;
    }

    /**
     * Overwrites any earlier name, unlike Forge's registry entries, which throw
     * IllegalStateException once a name is set.
     */
    public EntityEntry setRegistryName(ResourceLocation name) {
        this.registryName = name;
        return this;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public Class<? extends Entity> getEntityClass() {
        return cls;
    }

    public String getName() {
        return name;
    }

    /** Creates the entity through its (World) constructor. */
    public Entity newInstance(World world) {
        try {
            return cls.getConstructor(World.class).newInstance(world);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No public (World) constructor on " + cls, e);
        }
    }
}
