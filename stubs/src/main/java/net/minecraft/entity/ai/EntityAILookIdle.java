// Part of the Minecraft/Forge stand-in: now and then turns the head to a random direction.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLiving;

public class EntityAILookIdle extends EntityAIBase {
    private final EntityLiving idleEntity;
    private float lookYaw;
    private int idleTime;

    public EntityAILookIdle(EntityLiving entity) {
        this.idleEntity = entity;
        this.func_75248_a(3);
    }

    @Override
    public boolean func_75250_a() {
        return this.idleEntity.func_70681_au().nextFloat() < 0.02F;
    }

    @Override
    public boolean func_75253_b() {
        return this.idleTime >= 0;
    }

    @Override
    public void func_75249_e() {
        this.lookYaw = this.idleEntity.func_70681_au().nextFloat() * 360.0F;
        this.idleTime = 20 + this.idleEntity.func_70681_au().nextInt(20);
    }

    @Override
    public void func_75246_d() {
        --this.idleTime;
        // This stub sets the head yaw at once, where Minecraft aims the look helper at a point and
        // turns the head a little each tick.
        this.idleEntity.field_70759_as = this.lookYaw;
    }
}
