// Part of the Minecraft/Forge stand-in: the guardian (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityGuardian extends EntityMob {
    public EntityGuardian(World worldIn) {
        super(worldIn);
    }
}
