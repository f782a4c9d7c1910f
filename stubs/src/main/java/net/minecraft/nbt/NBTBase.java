// Part of the Minecraft/Forge stand-in: the base of all NBT tags.
package net.minecraft.nbt;

public abstract class NBTBase {
    /** The tag type: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
    public abstract byte func_74732_a();

    /** A deep copy. */
    public abstract NBTBase func_74737_b();
}
