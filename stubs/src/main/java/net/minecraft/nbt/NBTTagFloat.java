// Part of the Minecraft/Forge stand-in: an NBT float tag.
package net.minecraft.nbt;

public class NBTTagFloat extends NBTPrimitive {
    public NBTTagFloat(float value) {
        super((byte) 5, value);
    }
}
