/*
 * Heavier thrown weapon. It gets a 1.0 by 1.0 func_70105_a call in both constructors and 9.0 base
 * impact damage, which the base class multiplier scales to between 0.9 and 9.0. It also has a 0.11
 * stuck offset.
 */
package com.telritra.sre.entities.weapon;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityThrownFumaShuriken extends EntityThrownWeapon {
    private static final float DAMAGE = 9.0F;

    public EntityThrownFumaShuriken(World world) {
        super(world);
        this.func_70105_a(1.0F, 1.0F);
    }

    public EntityThrownFumaShuriken(World world, EntityLivingBase thrower) {
        super(world, thrower);
        this.func_70105_a(1.0F, 1.0F);
    }

    @Override
    protected float getImpactDamage() {
        return DAMAGE;
    }

    @Override
    protected double getStuckOffset() {
        return 0.11;
    }

    /**
     * Overrides func_70185_h with 0.020.
     */
    protected float func_70185_h() {
        return 0.020F;
    }
}
