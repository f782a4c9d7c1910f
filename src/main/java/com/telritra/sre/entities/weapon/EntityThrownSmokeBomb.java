/*
 * Thrown projectile that, on impact, does all its work outside the client branch. It lays a disc
 * of smoke clouds around the impact point and sends a MessageSpawnSmoke to clients tracking it for
 * a particle burst. It then calls func_70106_y. The harmful flag set by the thrower constructor is
 * handed to every cloud and saved to NBT.
 */
package com.telritra.sre.entities.weapon;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.MessageSpawnSmoke;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

public class EntityThrownSmokeBomb extends EntityThrowable {
    /**
     * Defaults to false and is written to NBT, so a bomb rebuilt from a save keeps its flag.
     */
    private boolean harmful;
    public EntityThrownSmokeBomb(World worldIn) {
        super(worldIn);
    }
    
    public EntityThrownSmokeBomb(World worldIn, EntityLivingBase throwerIn, boolean harmful) {
        super(worldIn, throwerIn);
        this.harmful = harmful;
    }

    protected void func_70184_a(RayTraceResult result) {
        if (!field_70170_p.field_72995_K) {
            // Offsets from -6 to 6 on x and z are kept when dx squared plus dz squared is at most
            // 36. That places 113 clouds, one block apart.
            int range = 6;
            for (int dx = -range; dx <= range; dx++) {
                for (int dz = -range; dz <= range; dz++) {
                    if (dx * dx + dz * dz <= range * range) {
                        // Each cloud has radius 2.0, so its blindness boxes overlap its
                        // neighbours' heavily. It gets an inner damage radius of 1.0 and a
                        // 225-tick duration. The centres are the bomb's own position plus dx or dz
                        // plus 0.5, not block-aligned coordinates.
                        EntitySmokeCloud cloud = new EntitySmokeCloud(field_70170_p, field_70165_t + dx + 0.5, field_70163_u, field_70161_v + dz + 0.5, 225 /* 11.25s */, 2.0f, harmful);
                        field_70170_p.func_72838_d(cloud);
                    }
                }
            }
            // Trigger client particle burst
            ModNetwork.INSTANCE.sendToAllTracking(new MessageSpawnSmoke(field_70165_t, field_70163_u, field_70161_v), this);
            // Runs after the spawn loop and the message, and only in the non-client branch.
            this.func_70106_y();
        }
    }

    protected float func_70185_h() {
        return 0.03F;
    }

    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74757_a("Harmful", harmful);
    }

    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.harmful = compound.func_74767_n("Harmful");
    }
}
