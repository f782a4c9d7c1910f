/*
 * Makes an EntityShadowClone join in on the entity its owner last struck, as given by
 * func_110144_aD, but only while that strike is recent. The start check caches the target in a
 * field, and the start step then sets it as the clone's attack target.
 */
package com.telritra.sre.entities.ai;

import com.telritra.sre.entities.jutsu.clonejutsu.EntityShadowClone;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAITarget;
import net.minecraft.entity.player.EntityPlayer;

public class EntityAIOwnerHurtTargetCustom extends EntityAITarget {

    private final EntityShadowClone clone;
    private EntityLivingBase target;

    public EntityAIOwnerHurtTargetCustom(EntityShadowClone clone) {
        super(clone, false);
        this.clone = clone;
    }

    @Override
    public boolean func_75250_a() {
        EntityPlayer owner = clone.getOwner();

        // 检查 owner 是否存在
        if (owner == null) {
            return false;
        }

        // 获取主人的最后攻击目标
        target = owner.func_110144_aD();

        // 检查 target 是否存在
        if (target == null) {
            return false;
        }

        int lastAttackTime = owner.func_142013_aG(); // 获取最后攻击时间
        // Recent means within the owner's last 40 field_70173_aa ticks: at 1000 ticks a time of
        // 970 passes because 970 > 960, while 960 itself fails.
        if (lastAttackTime > owner.field_70173_aa - 40) {
            // 避免攻击自己
            if (target == clone) {
                return false;
            }

            // 避免攻击主人
            if (target instanceof EntityPlayer && owner != null) {
                if (((EntityPlayer) target).func_110124_au().equals(owner.func_110124_au())) {
                    return false;
                }
            }

            // 检查目标是否可以被攻击
            return this.func_75296_a(target, false);
        }
        return false;
    }

    @Override
    public void func_75249_e() {
        field_75299_d.func_70624_b(target); // 将目标设置为攻击目标
        super.func_75249_e();
    }
}
