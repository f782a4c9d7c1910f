// Part of the Minecraft/Forge stand-in: the stray (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityStray extends EntityMob {
    public EntityStray(World worldIn) {
        super(worldIn);
    }
}
