// Part of the Minecraft/Forge stand-in: the slime, whose size sets its box, health and speed.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntitySlime extends EntityLiving {
    private int slimeSize;

    public EntitySlime(World worldIn) {
        super(worldIn);
        this.setSlimeSize(1);
    }

    /** Size n: a box 0.51 n wide and high, n squared health (full), speed 0.2 + 0.1 n. */
    private void setSlimeSize(int size) {
        this.slimeSize = size;
        this.func_70105_a(0.51000005F * size, 0.51000005F * size);
        this.func_70107_b(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(size * size);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.2F + 0.1F * size);
        this.func_70606_j(this.func_110138_aP());
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74768_a("Size", this.slimeSize - 1);
    }

    /** The stored "Size" is one less than the size, as the host keeps it; a stored health read after it wins. */
    @Override
    public void func_70037_a(NBTTagCompound compound) {
        this.setSlimeSize(Math.max(compound.func_74762_e("Size"), 0) + 1);
        super.func_70037_a(compound);
    }
}
