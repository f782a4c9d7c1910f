// Part of the Minecraft/Forge stand-in: a stack of an item with its count, damage (metadata) and NBT tag.
package net.minecraft.item;

import javax.annotation.Nullable;
import net.minecraft.block.Block;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null);

    private final Item item;
    private int count;
    private int damage;
    private NBTTagCompound tag;

    public ItemStack(Block block) {
        this(Item.func_150898_a(block));
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, 0);
    }

    public ItemStack(Item item, int count, int damage) {
        this.item = item;
        this.count = count;
        this.damage = Math.max(0, damage);
    }

    /** Reads a stack written by func_77955_b; an unknown id gives an empty stack. */
    public ItemStack(NBTTagCompound nbt) {
        this(Item.func_111206_d(nbt.func_74779_i("id")), nbt.func_74771_c("Count"), nbt.func_74765_d("Damage"));
        if (nbt.func_150297_b("tag", 10)) {
            tag = nbt.func_74775_l("tag");
        }
    }

    public NBTTagCompound func_77955_b(NBTTagCompound nbt) {
        ResourceLocation name = func_77973_b().getRegistryName();
        nbt.func_74778_a("id", name == null ? "minecraft:air" : name.toString());
        nbt.func_74774_a("Count", (byte) count);
        nbt.func_74777_a("Damage", (short) damage);
        if (tag != null) {
            nbt.func_74782_a("tag", tag);
        }
        return nbt;
    }

    public boolean func_190926_b() {
        // Damage outside -32768 to 65535 does not make a stack empty here, unlike vanilla.
        return this == field_190927_a || item == null || item == Items.field_190931_a || count <= 0;
    }

    public Item func_77973_b() {
        return func_190926_b() ? Items.field_190931_a : item;
    }

    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    public void func_190920_e(int count) {
        this.count = count;
    }

    public void func_190917_f(int amount) {
        count += amount;
    }

    public void func_190918_g(int amount) {
        count -= amount;
    }

    public ItemStack func_77979_a(int amount) {
        int taken = Math.min(amount, count);
        ItemStack part = func_77946_l();
        part.func_190920_e(taken);
        func_190918_g(taken);
        return part;
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) {
            return field_190927_a;
        }
        ItemStack copy = new ItemStack(item, count, damage);
        if (tag != null) {
            copy.tag = tag.func_74737_b();
        }
        return copy;
    }

    public int func_77960_j() {
        return damage;
    }

    public int func_77952_i() {
        return damage;
    }

    public void func_77964_b(int damage) {
        this.damage = Math.max(0, damage);
    }

    /** Wears the stack by amount (not for a creative player); past its max damage it loses one item. */
    public void func_77972_a(int amount, EntityLivingBase entity) {
        int max = func_77973_b().func_77612_l();
        if (max > 0 && !(entity instanceof EntityPlayer && ((EntityPlayer) entity).field_71075_bZ.field_75098_d)) {
            // No Unbreaking chance, Unbreakable tag or break animation here, whereas vanilla may
            // skip damage by enchantment and shows the item breaking.
            damage += amount;
            if (damage > max) {
                func_190918_g(1);
                damage = 0;
            }
        }
    }

    public int func_77976_d() {
        return func_77973_b().getItemStackLimit(this);
    }

    public boolean func_77985_e() {
        return func_77976_d() > 1 && (func_77973_b().func_77612_l() <= 0 || damage == 0);
    }

    public boolean func_77942_o() {
        return tag != null;
    }

    @Nullable
    public NBTTagCompound func_77978_p() {
        return tag;
    }

    public void func_77982_d(@Nullable NBTTagCompound tag) {
        this.tag = tag;
    }

    @Nullable
    public NBTTagCompound func_179543_a(String key) {
        return tag != null && tag.func_150297_b(key, 10) ? tag.func_74775_l(key) : null;
    }

    public NBTTagCompound func_190925_c(String key) {
        NBTTagCompound sub = func_179543_a(key);
        if (sub == null) {
            sub = new NBTTagCompound();
            func_77983_a(key, sub);
        }
        return sub;
    }

    public void func_77983_a(String key, NBTBase value) {
        if (tag == null) {
            tag = new NBTTagCompound();
        }
        tag.func_74782_a(key, value);
    }

    public boolean func_82837_s() {
        NBTTagCompound display = func_179543_a("display");
        return display != null && display.func_150297_b("Name", 8);
    }

    public String func_82833_r() {
        return func_82837_s() ? func_179543_a("display").func_74779_i("Name") : func_77973_b().func_77653_i(this);
    }

    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        // Emptiness is not checked here. Vanilla returns false when exactly one stack is empty and
        // true when both are, whatever their tags.
        return a.tag == null ? b.tag == null : a.tag.equals(b.tag);
    }
}
