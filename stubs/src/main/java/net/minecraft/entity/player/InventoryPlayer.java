// Part of the Minecraft/Forge stand-in: a player's inventory (36 main slots, 4 armour, 1 offhand, the selected hotbar slot).
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public class InventoryPlayer implements IInventory {
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
    private final List<NonNullList<ItemStack>> allInventories = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);
    public int field_70461_c;
    public EntityPlayer field_70458_d;

    public InventoryPlayer(EntityPlayer player) {
        this.field_70458_d = player;
    }

    public ItemStack func_70448_g() {
        return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a.get(field_70461_c) : ItemStack.field_190927_a;
    }

    public int func_70447_i() {
        for (int i = 0; i < field_70462_a.size(); i++) {
            if (field_70462_a.get(i).func_190926_b()) {
                return i;
            }
        }
        return -1;
    }

    /** Merges into stacks of the same item, then fills empty slots; the stack keeps what did not fit. */
    public boolean func_70441_a(ItemStack stack) {
        if (stack.func_190926_b()) {
            return false;
        }
        int before = stack.func_190916_E();
        // Merging walks the main slots in index order only, whereas vanilla first tries the
        // selected hotbar slot and then the offhand slot (40); this stub never merges into the
        // offhand.
        for (ItemStack s : field_70462_a) {
            if (!s.func_190926_b() && s.func_77973_b() == stack.func_77973_b() && s.func_77985_e()
                    && s.func_77960_j() == stack.func_77960_j() && ItemStack.func_77970_a(s, stack)) {
                int move = Math.min(stack.func_190916_E(), s.func_77976_d() - s.func_190916_E());
                if (move > 0) {
                    s.func_190917_f(move);
                    stack.func_190918_g(move);
                }
            }
        }
        while (!stack.func_190926_b()) {
            int slot = func_70447_i();
            if (slot < 0) {
                break;
            }
            field_70462_a.set(slot, stack.func_77979_a(Math.min(stack.func_190916_E(), stack.func_77976_d())));
        }
        if (!stack.func_190926_b() && field_70458_d.field_71075_bZ.field_75098_d) {
            stack.func_190920_e(0);
            return true;
        }
        return stack.func_190916_E() < before;
    }

    public boolean func_70431_c(ItemStack stack) {
        for (List<ItemStack> list : allInventories) {
            for (ItemStack s : list) {
                if (!s.func_190926_b() && s.func_77973_b() == stack.func_77973_b() && s.func_77960_j() == stack.func_77960_j()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes up to removeCount items matching the item (null: any), metadata (-1: any) and tag (null: any);
     * removeCount 0 only counts. Returns how many matched or were removed.
     */
    public int func_174925_a(@Nullable Item item, int meta, int removeCount, @Nullable NBTTagCompound tag) {
        int found = 0;
        for (List<ItemStack> list : allInventories) {
            for (ItemStack s : list) {
                // Tags must be equal here, whereas vanilla compares them with NBTUtil.areNBTEquals
                // in partial mode, so a stack whose tag only contains the given keys also matches
                // there.
                if (s.func_190926_b() || (item != null && s.func_77973_b() != item) || (meta > -1 && s.func_77960_j() != meta)
                        || (tag != null && !tag.equals(s.func_77978_p()))) {
                    continue;
                }
                int take = removeCount <= 0 ? s.func_190916_E() : Math.min(removeCount - found, s.func_190916_E());
                found += take;
                if (removeCount > 0) {
                    s.func_190918_g(take);
                    if (found >= removeCount) {
                        return found;
                    }
                }
            }
        }
        return found;
    }

    public void func_70455_a(InventoryPlayer other) {
        for (int i = 0; i < func_70302_i_(); i++) {
            func_70299_a(i, other.func_70301_a(i));
        }
        this.field_70461_c = other.field_70461_c;
    }

    public NBTTagList func_70442_a(NBTTagList list) {
        for (int i = 0; i < func_70302_i_(); i++) {
            ItemStack stack = func_70301_a(i);
            if (!stack.func_190926_b()) {
                NBTTagCompound tag = new NBTTagCompound();
                // Each slot is written as an int from 0 to 40, whereas vanilla writes a byte and
                // numbers armour 100 to 103 and the offhand 150.
                tag.func_74768_a("Slot", i);
                stack.func_77955_b(tag);
                list.func_74742_a(tag);
            }
        }
        return list;
    }

    public void func_70443_b(NBTTagList list) {
        func_174888_l();
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound tag = list.func_150305_b(i);
            // A Slot of 100 or more, which vanilla gives to armour and the offhand, falls outside
            // 0 to 40 and is dropped here.
            int slot = tag.func_74762_e("Slot");
            if (slot >= 0 && slot < func_70302_i_()) {
                func_70299_a(slot, new ItemStack(tag));
            }
        }
    }

    // ---- IInventory: slots 0-35 main, 36-39 armour, 40 offhand ----

    private NonNullList<ItemStack> listFor(int index) {
        return index < 36 ? field_70462_a : index < 40 ? field_70460_b : field_184439_c;
    }

    private int offset(int index) {
        return index < 36 ? index : index < 40 ? index - 36 : index - 40;
    }

    @Override
    public int func_70302_i_() {
        return 41;
    }

    @Override
    public boolean func_191420_l() {
        for (int i = 0; i < func_70302_i_(); i++) {
            if (!func_70301_a(i).func_190926_b()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack func_70301_a(int index) {
        return listFor(index).get(offset(index));
    }

    @Override
    public ItemStack func_70298_a(int index, int count) {
        ItemStack stack = func_70301_a(index);
        if (stack.func_190926_b() || count <= 0) {
            return ItemStack.field_190927_a;
        }
        ItemStack split = stack.func_77979_a(count);
        if (stack.func_190926_b()) {
            func_70299_a(index, ItemStack.field_190927_a);
        }
        return split;
    }

    @Override
    public ItemStack func_70304_b(int index) {
        ItemStack stack = func_70301_a(index);
        func_70299_a(index, ItemStack.field_190927_a);
        return stack;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        listFor(index).set(offset(index), stack);
    }

    @Override
    public int func_70297_j_() {
        return 64;
    }

    /**
     * Empty here, whereas vanilla's markDirty increments its timesChanged counter.
     */
    @Override
    public void func_70296_d() {
    }

    @Override
    public boolean func_70300_a(EntityPlayer player) {
        return !field_70458_d.field_70128_L && player.func_70068_e(field_70458_d) <= 64.0D;
    }

    @Override
    public void func_174889_b(EntityPlayer player) {
    }

    @Override
    public void func_174886_c(EntityPlayer player) {
    }

    @Override
    public boolean func_94041_b(int index, ItemStack stack) {
        return true;
    }

    @Override
    public int func_174887_a_(int id) {
        return 0;
    }

    @Override
    public void func_174885_b(int id, int value) {
    }

    @Override
    public int func_174890_g() {
        return 0;
    }

    @Override
    public void func_174888_l() {
        for (int i = 0; i < func_70302_i_(); i++) {
            func_70299_a(i, ItemStack.field_190927_a);
        }
    }

    @Override
    public String func_70005_c_() {
        return "container.inventory";
    }

    @Override
    public boolean func_145818_k_() {
        return false;
    }

    @Override
    public ITextComponent func_145748_c_() {
        return new TextComponentTranslation(func_70005_c_());
    }
}
