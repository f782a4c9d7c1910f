// Part of the Minecraft/Forge stand-in: the parrot (base of the mod's crow illusion).
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityCreature;
import net.minecraft.world.World;

public class EntityParrot extends EntityCreature {
    public EntityParrot(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.5F, 0.9F);
    }
}
