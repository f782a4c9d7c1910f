// Part of the Minecraft/Forge stand-in: the task that keeps a tamed animal sitting (the stand-in has no taming, so it never runs).
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLiving;

public class EntityAISit extends EntityAIBase {
    public EntityAISit(EntityLiving entityIn) {
    }

    @Override
    public boolean func_75250_a() {
        return false;
    }
}
