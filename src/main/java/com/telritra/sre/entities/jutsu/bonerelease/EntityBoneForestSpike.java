/*
 * Reuses EntityCrystalSpire's behaviour unchanged for the spikes EntityBoneFernField spawns,
 * passing every constructor argument straight through.
 */
package com.telritra.sre.entities.jutsu.bonerelease;

import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalSpire;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class EntityBoneForestSpike extends EntityCrystalSpire {

    /**
     * World-only form used when the entity is loaded; all spire settings come from the superclass.
     */
    public EntityBoneForestSpike(World worldIn) {
        super(worldIn);
    }

    public EntityBoneForestSpike(World worldIn, EntityPlayer owner, BlockPos pos, float damage, int warmupTicks, float yaw,
                                 float pitch, float roll, float visualScale, float lengthScale) {
        super(worldIn, owner, pos, damage, warmupTicks, yaw, pitch, roll, visualScale, lengthScale);
    }
}
