// Part of the Minecraft/Forge stand-in: walks to the attack target and hits it when in reach, with a cooldown.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumHand;

public class EntityAIAttackMelee extends EntityAIBase {
    protected EntityCreature field_75441_b;
    private final double speed;
    private final boolean longMemory;
    private int attackTick;
    private int delayCounter;

    public EntityAIAttackMelee(EntityCreature creature, double speedIn, boolean useLongMemory) {
        this.field_75441_b = creature;
        this.speed = speedIn;
        this.longMemory = useLongMemory;
        this.func_75248_a(3);
    }

    @Override
    public boolean func_75250_a() {
        // Minecraft will not start until it has a path to the target or the target is within
        // attack reach; this stub starts whenever the target is alive.
        EntityLivingBase target = this.field_75441_b.func_70638_az();
        return target != null && target.func_70089_S();
    }

    @Override
    public boolean func_75253_b() {
        EntityLivingBase target = this.field_75441_b.func_70638_az();
        if (target == null || !target.func_70089_S()) {
            return false;
        }
        if (!this.longMemory && this.field_75441_b.func_70661_as().func_75500_f()) {
            return false;
        }
        return !(target instanceof EntityPlayer) || !((EntityPlayer) target).field_71075_bZ.field_75098_d;
    }

    @Override
    public void func_75249_e() {
        this.field_75441_b.func_70661_as().func_75497_a(this.field_75441_b.func_70638_az(), this.speed);
        this.delayCounter = 0;
    }

    @Override
    public void func_75251_c() {
        this.field_75441_b.func_70661_as().func_75499_g();
    }

    @Override
    public void func_75246_d() {
        EntityLivingBase target = this.field_75441_b.func_70638_az();
        if (target == null) {
            return;
        }
        double distanceSq = this.field_75441_b.func_70092_e(target.field_70165_t, target.func_174813_aQ().field_72338_b, target.field_70161_v);
        // Unlike Minecraft, this re-paths without checking whether the target is in sight, and the
        // creature never turns to look at the target.
        if (--this.delayCounter <= 0) {
            this.delayCounter = 4 + this.field_75441_b.func_70681_au().nextInt(7);
            this.field_75441_b.func_70661_as().func_75497_a(target, this.speed);
        }
        this.attackTick = Math.max(this.attackTick - 1, 0);
        double reach = this.field_75441_b.field_70130_N * 2.0F * this.field_75441_b.field_70130_N * 2.0F + target.field_70130_N;
        if (distanceSq <= reach && this.attackTick <= 0) {
            this.attackTick = 20;
            this.field_75441_b.func_184609_a(EnumHand.MAIN_HAND);
            this.field_75441_b.func_70652_k(target);
        }
    }
}
