/*
 * Light thrown weapon with 4.0 base impact damage, scaled by the clamped multiplier to 0.4 through
 * 4.0. It has a 0.045 stuck offset, so it sits close to the struck face.
 */
package com.telritra.sre.entities.weapon;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityThrownSenbon extends EntityThrownWeapon {
    private static final float DAMAGE = 4.0F;

    public EntityThrownSenbon(World world) {
        super(world);
    }

    public EntityThrownSenbon(World world, EntityLivingBase thrower) {
        super(world, thrower);
    }

    @Override
    protected float getImpactDamage() {
        return DAMAGE;
    }

    @Override
    protected double getStuckOffset() {
        return 0.045;
    }

    /**
     * Overrides func_70185_h with 0.0125.
     */
    protected float func_70185_h() {
        return 0.0125F;
    }
}
