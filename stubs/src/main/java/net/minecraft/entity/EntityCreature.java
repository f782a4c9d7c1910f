// Part of the Minecraft/Forge stand-in: a mob that walks about (base of the mod's NPCs and summons).
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class EntityCreature extends EntityLiving {
    public EntityCreature(World worldIn) {
        super(worldIn);
    }
}
