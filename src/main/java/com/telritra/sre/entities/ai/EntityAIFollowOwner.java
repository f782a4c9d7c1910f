/*
 * Makes a creature that implements ICloneOwner walk after the player it reports as owner. The
 * start check caches that owner in a field, the update step asks for a path to it every ten
 * updates, and the reset step clears the owner and the path. The continue check reads the cached
 * owner, so it depends on the start check having run first.
 */
package com.telritra.sre.entities.ai;

import com.telritra.sre.entities.jutsu.clonejutsu.ICloneOwner;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.pathfinding.PathNavigate;
import net.minecraft.world.World;

public class EntityAIFollowOwner extends EntityAIBase {
    private final EntityCreature follower;
    private EntityPlayer owner;
    private final World world;
    private final double followSpeed;
    private final float minDist;
    private final float maxDist;
    private final PathNavigate navigator;
    private int timeToRecalcPath;

    public EntityAIFollowOwner(EntityCreature follower, double speed, float minDist, float maxDist) {
        this.follower = follower;
        this.world = follower.field_70170_p;
        this.followSpeed = speed;
        this.minDist = minDist;
        this.maxDist = maxDist;
        this.navigator = follower.func_70661_as();
        // The mask 3 spans two bits, so tasks claiming either bit cannot run alongside this one.
        this.func_75248_a(3); // 设置移动标志位
    }

    @Override
    public boolean func_75250_a() {
        if (!(follower instanceof ICloneOwner)) return false;
        
        owner = ((ICloneOwner) follower).getOwner();
        // Distances are compared squared: with minDist 3, a squared distance below 9 (under 3
        // blocks) keeps the task from starting.
        if (owner == null || owner.func_175149_v() || follower.func_70068_e(owner) < minDist * minDist) {
            return false;
        }
        return true;
    }

    @Override
    public boolean func_75253_b() {
        return !navigator.func_75500_f() && follower.func_70068_e(owner) > maxDist * maxDist;
    }

    @Override
    public void func_75249_e() {
        // Starting at 0 means the first update decrements to -1 and requests a path at once.
        timeToRecalcPath = 0;
    }

    @Override
    public void func_75251_c() {
        owner = null;
        navigator.func_75499_g();
    }

    @Override
    public void func_75246_d() {
        // After being reset to 10 the counter reaches 0 again on the tenth later update, so the
        // path is rebuilt once every ten calls.
        if (--timeToRecalcPath <= 0) {
            timeToRecalcPath = 10;
            navigator.func_75497_a(owner, followSpeed);
        }
    }
}
