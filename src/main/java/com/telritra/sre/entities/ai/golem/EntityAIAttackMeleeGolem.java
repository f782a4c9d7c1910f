/*
 * Melee attack task for an EntityEarthGolem that abandons its target when there is none, it is
 * dead, or it is a player whose func_110124_au value equals the golem owner's. Otherwise it runs
 * the inherited melee logic. The target is fetched again from the entity on every call, so targets
 * chosen by other tasks are always re-checked here.
 */
package com.telritra.sre.entities.ai.golem;

import com.telritra.sre.entities.jutsu.earthrelease.EntityEarthGolem;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.player.EntityPlayer;

public class EntityAIAttackMeleeGolem extends EntityAIAttackMelee {

    /**
     * Same entity as the one given to super, held with its own type so getOwner needs no cast.
     */
    private final EntityEarthGolem golem;

    public EntityAIAttackMeleeGolem(EntityEarthGolem golem, double speedIn, boolean useLongMemory) {
        super(golem, speedIn, useLongMemory);
        this.golem = golem;
    }

    @Override
    public boolean func_75253_b() {
        EntityLivingBase target = this.field_75441_b.func_70638_az();

        // 避免攻击主人
        if (target instanceof EntityPlayer && golem.getOwner() != null) {
            if (((EntityPlayer) target).func_110124_au().equals(golem.getOwner().func_110124_au())) {
                return false;
            }
        }

        // 检查 target 非空且存活
        return target != null && target.func_70089_S() && super.func_75253_b();
    }

    @Override
    public void func_75246_d() {
        EntityLivingBase target = this.field_75441_b.func_70638_az();

        // 检查 target 非空且存活
        if (target == null || !target.func_70089_S()) {
            this.field_75441_b.func_70624_b(null); // 清空目标
            this.field_75441_b.func_70661_as().func_75499_g(); // 停止导航
            return;
        }

        // 避免攻击主人
        if (target instanceof EntityPlayer && golem.getOwner() != null) {
            if (((EntityPlayer) target).func_110124_au().equals(golem.getOwner().func_110124_au())) {
                this.field_75441_b.func_70624_b(null); // 清空目标
                this.field_75441_b.func_70661_as().func_75499_g(); // 停止导航
                return;
            }
        }

        super.func_75246_d(); // 正常执行攻击逻辑
    }
}
