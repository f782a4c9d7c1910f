// Part of the Minecraft/Forge stand-in: the iron golem, which remembers whether a player built it.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityIronGolem extends EntityCreature {
    private boolean playerCreated;

    public EntityIronGolem(World worldIn) {
        super(worldIn);
        this.func_70105_a(1.4F, 2.7F);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(100.0D);
        // Minecraft's iron golem also sets its knockback resistance to 1.0 here; this stub does
        // not.
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
    }

    public boolean func_70850_q() {
        return this.playerCreated;
    }

    public void func_70849_f(boolean created) {
        this.playerCreated = created;
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74757_a("PlayerCreated", this.playerCreated);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.playerCreated = compound.func_74767_n("PlayerCreated");
    }
}
