/*
 * Short-lived entity created at a given position and rotation that removes itself after a few
 * ticks; it keeps no synced data and saves only its remaining life.
 */
package com.telritra.sre.entities.jutsu.lightningrelease;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityLightningBolt extends Entity
{
    private int lifeTicks = 5;

    public EntityLightningBolt(World worldIn)
    {
        super(worldIn);
        this.func_70105_a(1F, 1F);
    }

    public EntityLightningBolt(World worldIn, double x, double y, double z, float playerYaw, float playerPitch)
    {
        this(worldIn);
        // Yaw is offset by 90 degrees from the player's; pitch is taken as is.
        float yaw = playerYaw + 90F;
        float pitch = playerPitch;
        this.func_70012_b(x, y, z, yaw, pitch);
        // Matching previous rotation keeps the first rendered frame from turning in from zero.
        this.field_70126_B = yaw;
        this.field_70127_C = pitch;
    }

    @Override
    protected void func_70088_a()
    {
    }

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();
        
        // The post-decrement compares the old value, so starting from 5 the checks see 5, 4, 3, 2,
        // 1, 0 and removal happens on the sixth tick.
        if (lifeTicks-- <= 0)
        {
            this.func_70106_y();
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound)
    {
        lifeTicks = compound.func_74762_e("Life");
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound)
    {
        compound.func_74768_a("Life", lifeTicks);
    }
}
