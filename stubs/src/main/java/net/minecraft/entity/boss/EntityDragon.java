// Part of the Minecraft/Forge stand-in: the ender dragon (known by type only).
package net.minecraft.entity.boss;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public class EntityDragon extends EntityLiving {
    public EntityDragon(World worldIn) {
        super(worldIn);
    }
}
