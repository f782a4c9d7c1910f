/*
 * Thrown weapon with 5.0 base impact damage, which the base class's clamped multiplier scales to
 * between 0.5 and 5.0. It has a 0.085 stuck offset and keeps the base func_70185_h.
 */
package com.telritra.sre.entities.weapon;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityThrownKunai extends EntityThrownWeapon {
    public EntityThrownKunai(World world) {
        super(world);
    }

    public EntityThrownKunai(World world, EntityLivingBase thrower) {
        super(world, thrower);
    }

    @Override
    protected float getImpactDamage() {
        return 5.0F;
    }

    @Override
    protected double getStuckOffset() {
        return 0.085;
    }
}
