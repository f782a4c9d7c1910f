// Part of the Minecraft/Forge stand-in: the enderman (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityEnderman extends EntityMob {
    public EntityEnderman(World worldIn) {
        super(worldIn);
    }
}
