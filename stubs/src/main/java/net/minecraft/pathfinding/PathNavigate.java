// Part of the Minecraft/Forge stand-in: moves a mob in a straight line toward a point or an entity.
package net.minecraft.pathfinding;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;

/**
 * Unlike Minecraft's abstract PathNavigate, which follows computed node paths, this steers
 * straight at the goal, ignoring height and obstacles.
 */
public class PathNavigate {
    private final EntityLiving entity;
    private Entity targetEntity;
    private double targetX;
    private double targetZ;
    private double speed;
    private boolean active;

    public PathNavigate(EntityLiving entityIn) {
        this.entity = entityIn;
    }

    public boolean func_75492_a(double x, double y, double z, double speedIn) {
        this.targetEntity = null;
        this.targetX = x;
        this.targetZ = z;
        this.speed = speedIn;
        this.active = true;
        // Always true, where Minecraft returns false when it finds no path.
        return true;
    }

    public boolean func_75497_a(Entity target, double speedIn) {
        if (target == null) {
            return false;
        }
        this.targetEntity = target;
        this.speed = speedIn;
        this.active = true;
        return true;
    }

    public void func_75499_g() {
        this.active = false;
        this.targetEntity = null;
    }

    public boolean func_75500_f() {
        return !this.active;
    }

    /** Each tick: sets horizontal motion toward the goal at speed times the movement-speed attribute, until within reach. */
    public void func_75501_e() {
        if (!this.active) {
            return;
        }
        if (this.targetEntity != null) {
            if (this.targetEntity.field_70128_L) {
                this.func_75499_g();
                return;
            }
            this.targetX = this.targetEntity.field_70165_t;
            this.targetZ = this.targetEntity.field_70161_v;
        }
        double dx = this.targetX - this.entity.field_70165_t;
        double dz = this.targetZ - this.entity.field_70161_v;
        double distance = Math.sqrt(dx * dx + dz * dz);
        float width = this.entity.field_70130_N;
        double reach = width > 0.75F ? width / 2.0F : 0.75F - width / 2.0F;
        if (distance < reach) {
            this.func_75499_g();
            return;
        }
        double step = Math.min(distance,
                this.speed * this.entity.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e());
        this.entity.field_70159_w = dx / distance * step;
        this.entity.field_70179_y = dz / distance * step;
        this.entity.field_70177_z = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
    }
}
