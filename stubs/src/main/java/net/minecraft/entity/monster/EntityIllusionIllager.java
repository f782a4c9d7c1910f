// Part of the Minecraft/Forge stand-in: the illusioner (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityIllusionIllager extends EntityMob {
    public EntityIllusionIllager(World worldIn) {
        super(worldIn);
    }
}
