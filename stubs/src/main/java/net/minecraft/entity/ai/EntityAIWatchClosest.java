// Part of the Minecraft/Forge stand-in: now and then looks at the closest entity of a class.
package net.minecraft.entity.ai;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;

public class EntityAIWatchClosest extends EntityAIBase {
    private final EntityLiving entity;
    private final Class<? extends Entity> watchedClass;
    private final float maxDistance;
    private Entity closestEntity;
    private int lookTime;

    public EntityAIWatchClosest(EntityLiving entityIn, Class<? extends Entity> watchTargetClass, float maxDistanceIn) {
        this.entity = entityIn;
        this.watchedClass = watchTargetClass;
        this.maxDistance = maxDistanceIn;
        this.func_75248_a(2);
    }

    @Override
    public boolean func_75250_a() {
        if (this.entity.func_70681_au().nextFloat() >= 0.02F) {
            return false;
        }
        this.closestEntity = this.entity.func_70638_az();
        if (this.closestEntity == null) {
            double best = this.maxDistance * this.maxDistance;
            // Grows the box by the max distance on every axis, while Minecraft grows it only 3
            // blocks vertically and uses its closest-player search for player targets.
            for (Entity candidate : this.entity.field_70170_p.func_72872_a(this.watchedClass,
                    this.entity.func_174813_aQ().func_186662_g(this.maxDistance))) {
                double distance = this.entity.func_70068_e(candidate);
                if (candidate != this.entity && distance <= best) {
                    this.closestEntity = candidate;
                    best = distance;
                }
            }
        }
        return this.closestEntity != null;
    }

    @Override
    public boolean func_75253_b() {
        return this.closestEntity.func_70089_S()
                && this.entity.func_70068_e(this.closestEntity) <= this.maxDistance * this.maxDistance
                && this.lookTime > 0;
    }

    @Override
    public void func_75249_e() {
        this.lookTime = 40 + this.entity.func_70681_au().nextInt(40);
    }

    @Override
    public void func_75251_c() {
        this.closestEntity = null;
    }

    @Override
    public void func_75246_d() {
        double dx = this.closestEntity.field_70165_t - this.entity.field_70165_t;
        double dz = this.closestEntity.field_70161_v - this.entity.field_70161_v;
        // This stub snaps only the head yaw, while Minecraft aims the look helper at the target's
        // eyes and turns yaw and pitch a little each tick.
        this.entity.field_70759_as = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        --this.lookTime;
    }
}
