// Part of the Minecraft/Forge stand-in: the wither (known by type only).
package net.minecraft.entity.boss;

import net.minecraft.entity.monster.EntityMob;
import net.minecraft.world.World;

public class EntityWither extends EntityMob {
    public EntityWither(World worldIn) {
        super(worldIn);
    }
}
