// Part of the Minecraft/Forge stand-in: the silverfish (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntitySilverfish extends EntityMob {
    public EntitySilverfish(World worldIn) {
        super(worldIn);
    }
}
