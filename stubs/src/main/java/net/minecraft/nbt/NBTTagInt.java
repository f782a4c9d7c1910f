// Part of the Minecraft/Forge stand-in: an NBT int tag.
package net.minecraft.nbt;

public class NBTTagInt extends NBTPrimitive {
    public NBTTagInt(int value) {
        super((byte) 3, value);
    }
}
