// Part of the Minecraft/Forge stand-in: an NBT compound, a map from names to tags.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NBTTagCompound extends NBTBase {
    final Map<String, NBTBase> tags = new HashMap<>();

    public void func_74782_a(String key, NBTBase tag) {
        tags.put(key, tag);
    }

    public void func_74774_a(String key, byte value) {
        tags.put(key, new NBTTagByte(value));
    }

    public void func_74757_a(String key, boolean value) {
        func_74774_a(key, (byte) (value ? 1 : 0));
    }

    public void func_74777_a(String key, short value) {
        tags.put(key, new NBTTagShort(value));
    }

    public void func_74768_a(String key, int value) {
        tags.put(key, new NBTTagInt(value));
    }

    public void func_74772_a(String key, long value) {
        tags.put(key, new NBTTagLong(value));
    }

    public void func_74776_a(String key, float value) {
        tags.put(key, new NBTTagFloat(value));
    }

    public void func_74780_a(String key, double value) {
        tags.put(key, new NBTTagDouble(value));
    }

    public void func_74778_a(String key, String value) {
        tags.put(key, new NBTTagString(value));
    }

    public void func_74783_a(String key, int[] value) {
        tags.put(key, new NBTTagIntArray(value));
    }

    /** Stored as two longs, key + "Most" and key + "Least". */
    public void func_186854_a(String key, UUID value) {
        func_74772_a(key + "Most", value.getMostSignificantBits());
        func_74772_a(key + "Least", value.getLeastSignificantBits());
    }

    /** The stored tag, or null when absent. */
    public NBTBase func_74781_a(String key) {
        return tags.get(key);
    }

    public boolean func_74764_b(String key) {
        return tags.containsKey(key);
    }

    /** Whether the key holds a tag of that type; type 99 matches any number. */
    public boolean func_150297_b(String key, int type) {
        NBTBase tag = tags.get(key);
        return tag != null && (tag.func_74732_a() == type || type == 99 && tag instanceof NBTPrimitive);
    }

    public boolean func_186855_b(String key) {
        return func_150297_b(key + "Most", 99) && func_150297_b(key + "Least", 99);
    }

    public void func_82580_o(String key) {
        tags.remove(key);
    }

    private Number number(String key) {
        return tags.get(key) instanceof NBTPrimitive p ? p.value : 0;
    }

    public byte func_74771_c(String key) {
        return number(key).byteValue();
    }

    public boolean func_74767_n(String key) {
        return func_74771_c(key) != 0;
    }

    public short func_74765_d(String key) {
        return number(key).shortValue();
    }

    public int func_74762_e(String key) {
        return number(key).intValue();
    }

    public long func_74763_f(String key) {
        return number(key).longValue();
    }

    public float func_74760_g(String key) {
        return number(key).floatValue();
    }

    public double func_74769_h(String key) {
        return number(key).doubleValue();
    }

    /** The string, or "" when absent. */
    public String func_74779_i(String key) {
        return tags.get(key) instanceof NBTTagString s ? s.data : "";
    }

    public int[] func_74759_k(String key) {
        return tags.get(key) instanceof NBTTagIntArray a ? a.data : new int[0];
    }

    /** The stored compound itself, or a new empty (unstored) one when absent. */
    public NBTTagCompound func_74775_l(String key) {
        return tags.get(key) instanceof NBTTagCompound c ? c : new NBTTagCompound();
    }

    /** The stored list when its elements have that type (or it is empty), else a new empty one. */
    public NBTTagList func_150295_c(String key, int type) {
        if (tags.get(key) instanceof NBTTagList list && (list.func_74745_c() == 0 || list.func_150303_d() == type)) {
            return list;
        }
        return new NBTTagList();
    }

    public UUID func_186857_a(String key) {
        return new UUID(func_74763_f(key + "Most"), func_74763_f(key + "Least"));
    }

    @Override
    public byte func_74732_a() {
        return 10;
    }

    @Override
    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.func_74737_b()));
        return copy;
    }

    /** merge: copies the other's tags in; a compound into a compound merges deeper. */
    public void func_179237_a(NBTTagCompound other) {
        other.tags.forEach((key, tag) -> {
            if (tag instanceof NBTTagCompound c && tags.get(key) instanceof NBTTagCompound mine) {
                mine.func_179237_a(c);
            } else {
                tags.put(key, tag.func_74737_b());
            }
        });
    }

    /** The host's text form, {key:value,...}, keys quoted when they are not plain. */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((key, tag) -> b.append(b.length() > 1 ? "," : "")
                .append(key.matches("[A-Za-z0-9._+-]+") ? key : new NBTTagString(key).toString()).append(':').append(tag));
        return b.append('}').toString();
    }
}
