package com.telritra.sre.entities.jutsu.lightningrelease;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * Straight-line lightning projectile. Flies forward until it hits something or
 * has travelled more than 40 blocks from its start.
 */
public class EntityLightningArrow extends EntityThrowable
{
    /**
     * Damage per entity hit.
     */
    private static final float DAMAGE = 15.0F;

    /**
     * Where the arrow was launched; used to cap its travel distance. Null when
     * the entity was created without a thrower and none was saved, in which
     * case it is not removed by distance.
     */
    private Vec3d startPos;

    public EntityLightningArrow(World worldIn)
    {
        super(worldIn);
        this.func_189654_d(true);
    }

    public EntityLightningArrow(World worldIn, EntityLivingBase throwerIn)
    {
        super(worldIn, throwerIn);
        this.func_189654_d(true);
        // Distance is measured from the thrower's position at launch, not from where the arrow
        // appears.
        this.startPos = throwerIn.func_174791_d();
    }

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();
        // Only the server side removes the arrow by distance.
        if (!this.field_70170_p.field_72995_K && this.startPos != null
                && this.func_174791_d().func_72438_d(this.startPos) > 40D)
        {
            this.func_70106_y();
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result)
    {
        if (!this.field_70170_p.field_72995_K)
        {
            // A block hit carries no entity and only ends the arrow.
            if (result.field_72308_g != null)
            {
                result.field_72308_g.func_70097_a(DamageSource.func_76356_a(this, this.func_85052_h()), DAMAGE);
            }
            this.func_70106_y();
        }
    }

    @Override
    protected float func_70185_h()
    {
        return 0.0F; // fly straight, no drop
    }

    @Override
    public void func_70014_b(NBTTagCompound compound)
    {
        super.func_70014_b(compound);
        // startPos is saved only when it is known. Reading a save without "StartX" leaves it null,
        // which turns the distance cap off.
        if (this.startPos != null)
        {
            compound.func_74780_a("StartX", this.startPos.field_72450_a);
            compound.func_74780_a("StartY", this.startPos.field_72448_b);
            compound.func_74780_a("StartZ", this.startPos.field_72449_c);
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound compound)
    {
        super.func_70037_a(compound);
        // Only "StartX" is checked, so Y and Z are expected to have been saved with it.
        if (compound.func_74764_b("StartX"))
        {
            this.startPos = new Vec3d(compound.func_74769_h("StartX"), compound.func_74769_h("StartY"), compound.func_74769_h("StartZ"));
        }
    }
}
