// Part of the Minecraft/Forge stand-in: the vindicator (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityVindicator extends EntityMob {
    public EntityVindicator(World worldIn) {
        super(worldIn);
    }
}
