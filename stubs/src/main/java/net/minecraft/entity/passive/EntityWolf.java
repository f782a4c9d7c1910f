// Part of the Minecraft/Forge stand-in: the wolf, base of the mod's lightning hound.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.ai.EntityAISit;
import net.minecraft.world.World;

public class EntityWolf extends EntityCreature {
    protected EntityAISit field_70911_d;

    public EntityWolf(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.6F, 0.85F);
    }
}
