// Part of the Minecraft/Forge stand-in: the arrow (known by type and its critical flag only).
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.IProjectile;
import net.minecraft.world.World;

public abstract class EntityArrow extends Entity implements IProjectile {
    private boolean critical;

    public EntityArrow(World worldIn) {
        super(worldIn);
    }

    public boolean func_70241_g() {
        return this.critical;
    }
}
