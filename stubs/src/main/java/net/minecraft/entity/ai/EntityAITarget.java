// Part of the Minecraft/Forge stand-in: base of the tasks that pick an attack target.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;

public abstract class EntityAITarget extends EntityAIBase {
    protected final EntityCreature field_75299_d;

    /**
     * checkSight is dropped, while Minecraft keeps it and lets go of a target that has stayed out
     * of sight too long.
     */
    public EntityAITarget(EntityCreature creature, boolean checkSight) {
        this.field_75299_d = creature;
    }

    @Override
    public boolean func_75253_b() {
        EntityLivingBase target = this.field_75299_d.func_70638_az();
        if (target == null || !target.func_70089_S() || this.field_75299_d.func_184191_r(target)) {
            return false;
        }
        double range = this.followRange();
        if (this.field_75299_d.func_70068_e(target) > range * range) {
            return false;
        }
        return !(target instanceof EntityPlayer) || !((EntityPlayer) target).field_71075_bZ.field_75098_d;
    }

    protected double followRange() {
        return this.field_75299_d.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111126_e();
    }

    @Override
    public void func_75251_c() {
        this.field_75299_d.func_70624_b(null);
    }

    /** A living, other, not allied target; players in creative mode count only when invincibles are included. */
    protected boolean func_75296_a(EntityLivingBase target, boolean includeInvincibles) {
        if (target == null || target == this.field_75299_d || !target.func_70089_S() || this.field_75299_d.func_184191_r(target)) {
            return false;
        }
        // Minecraft also rejects targets outside the creature's home area; this stub skips that
        // check.
        return includeInvincibles || !(target instanceof EntityPlayer) || !((EntityPlayer) target).field_71075_bZ.field_75098_d;
    }
}
