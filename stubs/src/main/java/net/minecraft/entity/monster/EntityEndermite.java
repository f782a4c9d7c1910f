// Part of the Minecraft/Forge stand-in: the endermite (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityEndermite extends EntityMob {
    public EntityEndermite(World worldIn) {
        super(worldIn);
    }
}
