// Part of the Minecraft/Forge stand-in: now and then walks to a random nearby spot.
package net.minecraft.entity.ai;

import java.util.Random;
import net.minecraft.entity.EntityCreature;

public class EntityAIWander extends EntityAIBase {
    private final EntityCreature creature;
    private final double speed;

    public EntityAIWander(EntityCreature creature, double speedIn) {
        this.creature = creature;
        this.speed = speedIn;
        this.func_75248_a(1);
    }

    @Override
    public boolean func_75250_a() {
        return this.creature.func_70681_au().nextInt(120) == 0;
    }

    @Override
    public boolean func_75253_b() {
        return !this.creature.func_70661_as().func_75500_f();
    }

    /** Picks a point up to 10 blocks away horizontally and 7 vertically. */
    @Override
    public void func_75249_e() {
        Random rand = this.creature.func_70681_au();
        double x = this.creature.field_70165_t + rand.nextInt(21) - 10;
        double y = this.creature.field_70163_u + rand.nextInt(15) - 7;
        double z = this.creature.field_70161_v + rand.nextInt(21) - 10;
        this.creature.func_70661_as().func_75492_a(x, y, z, this.speed);
    }
}
