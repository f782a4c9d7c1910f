// Part of the Minecraft/Forge stand-in: an NBT byte tag.
package net.minecraft.nbt;

public class NBTTagByte extends NBTPrimitive {
    public NBTTagByte(byte value) {
        super((byte) 1, value);
    }
}
