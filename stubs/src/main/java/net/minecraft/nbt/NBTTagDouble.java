// Part of the Minecraft/Forge stand-in: an NBT double tag.
package net.minecraft.nbt;

public class NBTTagDouble extends NBTPrimitive {
    public NBTTagDouble(double value) {
        super((byte) 6, value);
    }
}
