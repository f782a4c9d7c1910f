/*
 * Makes an EntityEarthGolem attack whatever entity its owner's func_70643_av returns, ignoring the
 * golem itself and the owner. The start check saves that entity in a field, and the start step
 * sets it as the golem's attack target, so they must run in that order.
 */
package com.telritra.sre.entities.ai.golem;

import com.telritra.sre.entities.jutsu.earthrelease.EntityEarthGolem;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAITarget;
import net.minecraft.entity.player.EntityPlayer;

public class EntityAIOwnerHurtByTargetGolem extends EntityAITarget {

    private final EntityEarthGolem golem;
    private EntityLivingBase attacker;

    public EntityAIOwnerHurtByTargetGolem(EntityEarthGolem golem) {
        super(golem, false);
        this.golem = golem;
    }

    @Override
    public boolean func_75250_a() {
        EntityPlayer owner = golem.getOwner();

        // 检查 owner 是否存在
        if (owner == null) {
            return false;
        }

        // 获取主人的攻击者
        attacker = owner.func_70643_av();

        // 检查 attacker 是否存在
        if (attacker == null || attacker == golem) {
            return false;
        }

        // 避免攻击主人
        if (attacker instanceof EntityPlayer && ((EntityPlayer) attacker).func_110124_au().equals(owner.func_110124_au())) {
            return false;
        }

        // 检查攻击者是否可以被攻击
        return this.func_75296_a(attacker, false);
    }

    @Override
    public void func_75249_e() {
        field_75299_d.func_70624_b(attacker); // 将攻击者设置为目标
        super.func_75249_e();
    }
}
