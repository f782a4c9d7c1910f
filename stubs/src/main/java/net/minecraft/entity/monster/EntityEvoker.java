// Part of the Minecraft/Forge stand-in: the evoker (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityEvoker extends EntityMob {
    public EntityEvoker(World worldIn) {
        super(worldIn);
    }
}
