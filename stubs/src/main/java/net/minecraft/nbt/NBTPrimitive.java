// Part of the Minecraft/Forge stand-in: a numeric NBT tag (immutable, so a copy may be itself).
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase {
    final Number value;
    private final byte id;

    protected NBTPrimitive(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte func_74732_a() {
        return id;
    }

    @Override
    public NBTBase func_74737_b() {
        return this;
    }

    public long func_150291_c() {
        return value.longValue();
    }

    /** The host's text form: the number with its type's suffix (none for an int). */
    @Override
    public String toString() {
        return value + (id == 3 ? "" : String.valueOf("bsiLfd".charAt(id - 1)));
    }
}
