// Part of the Minecraft/Forge stand-in: the zombie (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityZombie extends EntityMob {
    public EntityZombie(World worldIn) {
        super(worldIn);
    }
}
