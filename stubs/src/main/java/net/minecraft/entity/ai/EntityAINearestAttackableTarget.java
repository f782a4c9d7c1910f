// Part of the Minecraft/Forge stand-in: targets the nearest matching entity within follow range.
package net.minecraft.entity.ai;

import com.google.common.base.Predicate;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;

public class EntityAINearestAttackableTarget<T extends EntityLivingBase> extends EntityAITarget {
    private final Class<T> targetClass;
    private final int targetChance;
    private final Predicate<? super T> targetSelector;
    private T targetEntity;

    public EntityAINearestAttackableTarget(EntityCreature creature, Class<T> classTarget, boolean checkSight) {
        this(creature, classTarget, 10, checkSight, false, null);
    }

    /**
     * onlyNearby is ignored here and checkSight is dropped by the base class, while in Minecraft
     * they require a short path to the target and a line of sight to it.
     */
    public EntityAINearestAttackableTarget(EntityCreature creature, Class<T> classTarget, int chance, boolean checkSight,
                                           boolean onlyNearby, @Nullable Predicate<? super T> targetSelector) {
        super(creature, checkSight);
        this.targetClass = classTarget;
        this.targetChance = chance;
        this.func_75248_a(1);
        this.targetSelector = targetSelector;
    }

    @Override
    public boolean func_75250_a() {
        if (this.targetChance > 0 && this.field_75299_d.func_70681_au().nextInt(this.targetChance) != 0) {
            return false;
        }
        double range = this.followRange();
        List<T> list = this.field_75299_d.field_70170_p.func_72872_a(this.targetClass,
                this.field_75299_d.func_174813_aQ().func_72314_b(range, 4.0D, range));
        T nearest = null;
        double best = 0.0D;
        // Players are treated like any other candidate; Minecraft looks them up with its
        // nearest-player search, which shortens the range for sneaking or invisible players.
        for (T candidate : list) {
            if ((this.targetSelector != null && !this.targetSelector.apply(candidate)) || !this.func_75296_a(candidate, false)) {
                continue;
            }
            double distance = this.field_75299_d.func_70068_e(candidate);
            if (distance <= range * range && (nearest == null || distance < best)) {
                nearest = candidate;
                best = distance;
            }
        }
        this.targetEntity = nearest;
        return nearest != null;
    }

    @Override
    public void func_75249_e() {
        this.field_75299_d.func_70624_b(this.targetEntity);
    }
}
