// Part of the Minecraft/Forge stand-in: the creeper (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityCreeper extends EntityMob {
    public EntityCreeper(World worldIn) {
        super(worldIn);
    }
}
