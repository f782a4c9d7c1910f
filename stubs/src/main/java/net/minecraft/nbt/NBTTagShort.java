// Part of the Minecraft/Forge stand-in: an NBT short tag.
package net.minecraft.nbt;

public class NBTTagShort extends NBTPrimitive {
    public NBTTagShort(short value) {
        super((byte) 2, value);
    }
}
