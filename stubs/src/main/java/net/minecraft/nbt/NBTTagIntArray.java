// Part of the Minecraft/Forge stand-in: an NBT int array tag.
package net.minecraft.nbt;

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
}
