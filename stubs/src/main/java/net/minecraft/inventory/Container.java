// Part of the Minecraft/Forge stand-in: a container's slots, its listeners and plain slot clicks.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public abstract class Container {
    public List<Slot> field_75151_b = new ArrayList<>();
    protected List<IContainerListener> field_75149_d = new ArrayList<>();

    protected Slot func_75146_a(Slot slot) {
        field_75151_b.add(slot);
        return slot;
    }

    public void func_75132_a(IContainerListener listener) {
        // A repeat listener is ignored here and nothing is sent. Vanilla throws on a repeat and
        // sends a new listener the full contents.
        if (!field_75149_d.contains(listener)) {
            field_75149_d.add(listener);
        }
    }

    /**
     * Empty here, whereas vanilla compares each slot with its last sent stack and tells the
     * listeners of changes.
     */
    public void func_75142_b() {
    }

    public void func_75137_b(int id, int data) {
    }

    public abstract boolean func_75145_c(EntityPlayer player);

    public void func_75134_a(EntityPlayer player) {
    }

    public ItemStack func_82846_b(EntityPlayer player, int index) {
        return ItemStack.field_190927_a;
    }

    /** Only shift-clicks (QUICK_MOVE) move stacks: the stand-in keeps no cursor stack for the other click types. */
    public ItemStack func_184996_a(int slotId, int dragType, ClickType clickType, EntityPlayer player) {
        return clickType == ClickType.QUICK_MOVE && slotId >= 0 && slotId < field_75151_b.size()
                ? func_82846_b(player, slotId) : ItemStack.field_190927_a;
    }

    protected boolean func_75135_a(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        for (int pass = stack.func_77985_e() ? 0 : 1; pass < 2; pass++) {
            for (int k = 0; k < endIndex - startIndex && !stack.func_190926_b(); k++) {
                Slot slot = field_75151_b.get(reverseDirection ? endIndex - 1 - k : startIndex + k);
                ItemStack there = slot.func_75211_c();
                if (pass == 0 && !there.func_190926_b() && sameKind(there, stack)) {
                    int count = Math.min(stack.func_190916_E(), Math.min(slot.func_75219_a(), stack.func_77976_d()) - there.func_190916_E());
                    if (count > 0) {
                        there.func_190917_f(count);
                        stack.func_190918_g(count);
                        slot.func_75218_e();
                        moved = true;
                    }
                } else if (pass == 1 && there.func_190926_b() && slot.func_75214_a(stack)) {
                    slot.func_75215_d(stack.func_77979_a(Math.min(stack.func_190916_E(), slot.func_75219_a())));
                    return true;
                }
            }
        }
        return moved;
    }

    private static boolean sameKind(ItemStack a, ItemStack b) {
        return a.func_77973_b() == b.func_77973_b() && a.func_77960_j() == b.func_77960_j() && ItemStack.func_77970_a(a, b);
    }
}
