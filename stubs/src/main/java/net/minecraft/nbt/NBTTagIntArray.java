// Part of the Minecraft/Forge stand-in: an NBT int array tag.
package net.minecraft.nbt;

/**
 * Equality here is identity; the real tag compares array contents.
 */
public class NBTTagIntArray extends NBTBase {
    final int[] data;

    public NBTTagIntArray(int[] data) {
        this.data = data;
    }

    @Override
    public byte func_74732_a() {
        return 11;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagIntArray(data.clone());
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) {
            b.append(i == 0 ? "" : ",").append(data[i]);
        }
        return b.append(']').toString();
    }
}
