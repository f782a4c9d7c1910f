// Part of the Minecraft/Forge stand-in: the elder guardian (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityElderGuardian extends EntityGuardian {
    public EntityElderGuardian(World worldIn) {
        super(worldIn);
    }
}
