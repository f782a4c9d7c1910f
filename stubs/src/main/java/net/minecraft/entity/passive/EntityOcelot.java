// Part of the Minecraft/Forge stand-in: the ocelot, which can be tamed.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityCreature;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Minecraft's ocelot is tameable and has an owner; here taming is a single flag.
 */
public class EntityOcelot extends EntityCreature {
    private boolean tamed;

    public EntityOcelot(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.6F, 0.7F);
    }

    public void func_70903_f(boolean tamedIn) {
        this.tamed = tamedIn;
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74757_a("Tame", this.tamed);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.tamed = compound.func_74767_n("Tame");
    }
}
