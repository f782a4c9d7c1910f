// Part of the Minecraft/Forge stand-in: the wander task land mobs use.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;

public class EntityAIWanderAvoidWater extends EntityAIWander {
    public EntityAIWanderAvoidWater(EntityCreature creature, double speedIn) {
        super(creature, speedIn);
    }
}
