package com.telritra.sre.entities.weapon;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.util.datafix.DataFixer;
import net.minecraft.world.World;

/**
 * Standard shuriken - a common throwing weapon with projectile physics.
 */
public class EntityThrownShuriken extends EntityThrownWeapon {

    public EntityThrownShuriken(World worldIn) {
        super(worldIn);
    }

    public EntityThrownShuriken(World worldIn, EntityLivingBase throwerIn) {
        super(worldIn, throwerIn);
    }

    @Override
    protected float getImpactDamage() {
        // Base thrown weapon damage (modified later with multiplier)
        return 6.0f;
    }

    @Override
    protected double getStuckOffset() {
        // Smallest offset of these weapons, so the shuriken sits nearly flush with the face.
        return 0.035;
    }

    /**
     * Register this entity for DataFixer.
     */
    public static void registerFixesShuriken(DataFixer fixer) {
        // Registers under the name "ThrownShuriken" through the EntityThrowable helper. Nothing in
        // this class calls it, so it has to be called during setup.
        EntityThrowable.func_189661_a(fixer, "ThrownShuriken");
    }
}
