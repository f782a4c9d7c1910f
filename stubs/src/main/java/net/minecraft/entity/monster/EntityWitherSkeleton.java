// Part of the Minecraft/Forge stand-in: the wither skeleton (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityWitherSkeleton extends EntityMob {
    public EntityWitherSkeleton(World worldIn) {
        super(worldIn);
    }
}
