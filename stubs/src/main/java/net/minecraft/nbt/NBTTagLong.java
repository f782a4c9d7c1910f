// Part of the Minecraft/Forge stand-in: an NBT long tag.
package net.minecraft.nbt;

public class NBTTagLong extends NBTPrimitive {
    public NBTTagLong(long value) {
        super((byte) 4, value);
    }
}
