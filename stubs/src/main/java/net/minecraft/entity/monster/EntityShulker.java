// Part of the Minecraft/Forge stand-in: the shulker (known by type only).
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityCreature;
import net.minecraft.world.World;

public class EntityShulker extends EntityCreature {
    public EntityShulker(World worldIn) {
        super(worldIn);
    }
}
