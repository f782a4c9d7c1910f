/*
 * An emitter at the owner's eye releases WAVES EntityVacuumBlade projectiles from the owner,
 * INTERVAL calls apart, then removes itself. It acts only where field_72995_K is false and looks
 * up the owner by UUID at each release. spawned and nextTick are saved in NBT so that a reloaded
 * emitter resumes the sequence.
 */
package com.telritra.sre.entities.jutsu.windrelease;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityVacuumWave extends Entity {
    private static final int WAVES = 4;
    private static final int INTERVAL = 5;

    private UUID ownerId;
    private int spawned;
    private int nextTick;

    public EntityVacuumWave(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.1F, 0.1F);
    }

    public EntityVacuumWave(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        this.func_70107_b(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K) return;

        // nextTick starts at 0, so the first blade is released on the first call. With INTERVAL 5,
        // later blades follow when field_70173_aa reaches t+5, t+10 and t+15. The call after the
        // fourth release finds spawned at 4 and removes the emitter.
        if (spawned < WAVES && this.field_70173_aa >= nextTick) {
            spawnBlade();
            // spawned increases even when spawnBlade returns early because no owner was found, so
            // the emitter still ends after four attempts.
            spawned++;
            nextTick = this.field_70173_aa + INTERVAL;
        } else if (spawned >= WAVES) {
            this.func_70106_y();
        }
    }

    private void spawnBlade() {
        if (this.ownerId == null) return;
        EntityPlayer owner = this.field_70170_p.func_152378_a(this.ownerId);
        if (owner == null) return;

        EntityVacuumBlade blade = new EntityVacuumBlade(this.field_70170_p, owner);
        // Reads the owner's field_70125_A and field_70177_z at release time, so each blade follows
        // where the owner faces at that moment. Each blade's startPos, and so its RANGE, is
        // measured from the owner at release.
        blade.func_184538_a(owner, owner.field_70125_A, owner.field_70177_z, 0.0F, 2.0F, 0.0F);
        this.field_70170_p.func_72838_d(blade);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.spawned = compound.func_74762_e("Spawned");
        this.nextTick = compound.func_74762_e("Next");
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("Spawned", this.spawned);
        compound.func_74768_a("Next", this.nextTick);
    }
}
