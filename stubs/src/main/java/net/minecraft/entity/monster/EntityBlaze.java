// Part of the Minecraft/Forge stand-in: the blaze (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityBlaze extends EntityMob {
    public EntityBlaze(World worldIn) {
        super(worldIn);
    }
}
