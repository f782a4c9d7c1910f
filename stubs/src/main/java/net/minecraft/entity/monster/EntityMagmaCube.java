// Part of the Minecraft/Forge stand-in: the magma cube (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityMagmaCube extends EntitySlime {
    public EntityMagmaCube(World worldIn) {
        super(worldIn);
    }
}
