// Part of the Minecraft/Forge stand-in: the husk (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityHusk extends EntityZombie {
    public EntityHusk(World worldIn) {
        super(worldIn);
    }
}
