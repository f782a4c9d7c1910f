// Part of the Minecraft/Forge stand-in: an NBT list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    final List<NBTBase> tags = new ArrayList<>();
    byte tagType;

    public void func_74742_a(NBTBase tag) {
        if (tags.isEmpty()) {
            tagType = tag.func_74732_a();
        }
        tags.add(tag);
    }

    public NBTBase func_179238_g(int index) {
        return tags.get(index);
    }

    /** The compound at the index, or a new empty one when there is none. */
    public NBTTagCompound func_150305_b(int index) {
        return index >= 0 && index < tags.size() && tags.get(index) instanceof NBTTagCompound c ? c : new NBTTagCompound();
    }

    public int func_74745_c() {
        return tags.size();
    }

    public int func_150303_d() {
        return tagType;
    }

    @Override
    public byte func_74732_a() {
        return 9;
    }

    @Override
    public NBTTagList func_74737_b() {
        NBTTagList copy = new NBTTagList();
        copy.tagType = tagType;
        for (NBTBase tag : tags) {
            copy.tags.add(tag.func_74737_b());
        }
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < tags.size(); i++) {
            b.append(i == 0 ? "" : ",").append(tags.get(i));
        }
        return b.append(']').toString();
    }
}
