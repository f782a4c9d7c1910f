// Part of the Minecraft/Forge stand-in: the snow golem (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityCreature;
import net.minecraft.world.World;

public class EntitySnowman extends EntityCreature {
    public EntitySnowman(World worldIn) {
        super(worldIn);
    }
}
