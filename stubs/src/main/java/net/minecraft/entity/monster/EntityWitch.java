// Part of the Minecraft/Forge stand-in: the witch, spawned by the mod's quests (no AI of its own here).
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityWitch extends EntityMob {
    public EntityWitch(World worldIn) {
        super(worldIn);
    }
}
