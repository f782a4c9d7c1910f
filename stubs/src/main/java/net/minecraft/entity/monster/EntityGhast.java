// Part of the Minecraft/Forge stand-in: the ghast (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public class EntityGhast extends EntityLiving {
    public EntityGhast(World worldIn) {
        super(worldIn);
    }
}
