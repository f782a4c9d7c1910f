// Part of the Minecraft/Forge stand-in: an NBT string tag.
package net.minecraft.nbt;

public class NBTTagString extends NBTBase {
    final String data;

    public NBTTagString(String data) {
        this.data = java.util.Objects.requireNonNull(data);
    }

    @Override
    public byte func_74732_a() {
        return 8;
    }

    @Override
    public NBTBase func_74737_b() {
        // Returns itself, where Minecraft's copy makes a new tag.
        return this;
    }

    @Override
    public String toString() {
        return "\"" + data.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
