// Part of the Minecraft/Forge stand-in: an item stack lying in the world.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityItem extends Entity {
    private ItemStack item = ItemStack.field_190927_a;
    /** Ticks before a player may pick it up; 32767 never. */
    private int pickupDelay;

    public EntityItem(World worldIn, double x, double y, double z, ItemStack stack) {
        super(worldIn);
        this.func_70105_a(0.25F, 0.25F);
        this.func_70107_b(x, y, z);
        this.item = stack;
    }

    @Override
    protected void func_70088_a() {
    }

    /** Counts the pickup delay down, falls and slides to a stop. */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (pickupDelay > 0 && pickupDelay != 32767) {
            pickupDelay--;
        }
        field_70181_x -= 0.04D;
        func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
        double drag = field_70122_E ? 0.6D * 0.98D : 0.98D;
        field_70159_w *= drag;
        field_70181_x *= 0.98D;
        field_70179_y *= drag;
    }

    /** setDefaultPickupDelay: 10 ticks. */
    public void func_174869_p() {
        pickupDelay = 10;
    }

    public void func_174867_a(int ticks) {
        pickupDelay = ticks;
    }

    /** A player touching it on the server takes what fits in its inventory, once the delay is over; taken whole, it goes. */
    @Override
    public void func_70100_b_(EntityPlayer player) {
        if (field_70170_p.field_72995_K || pickupDelay > 0 || item.func_190926_b()) {
            return;
        }
        player.field_71071_by.func_70441_a(item);
        if (item.func_190926_b()) {
            func_70106_y();
        }
    }

    public ItemStack func_92059_d() {
        return this.item;
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        compound.func_74782_a("Item", this.item.func_77955_b(new NBTTagCompound()));
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        this.item = new ItemStack(compound.func_74775_l("Item"));
    }
}
