// Part of the Minecraft/Forge stand-in: targets whatever last hurt the creature.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;

public class EntityAIHurtByTarget extends EntityAITarget {
    private int revengeTimerOld;

    /**
     * This stub ignores the call-for-help flag and the excluded types, while Minecraft alerts
     * nearby allies when the flag is set.
     */
    public EntityAIHurtByTarget(EntityCreature creature, boolean entityCallsForHelp, Class<?>... excludedReinforcementTypes) {
        super(creature, true);
        this.func_75248_a(1);
    }

    @Override
    public boolean func_75250_a() {
        EntityLivingBase attacker = this.field_75299_d.func_70643_av();
        return this.field_75299_d.func_142015_aE() != this.revengeTimerOld && this.func_75296_a(attacker, false);
    }

    @Override
    public void func_75249_e() {
        this.field_75299_d.func_70624_b(this.field_75299_d.func_70643_av());
        this.revengeTimerOld = this.field_75299_d.func_142015_aE();
    }
}
