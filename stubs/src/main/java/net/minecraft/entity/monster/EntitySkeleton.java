// Part of the Minecraft/Forge stand-in: the skeleton (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntitySkeleton extends EntityMob {
    public EntitySkeleton(World worldIn) {
        super(worldIn);
    }
}
