// Part of the Minecraft/Forge stand-in: a key of an entity's data, with its id and value type.
package net.minecraft.network.datasync;

public class DataParameter<T> {
    private final int id;

    public DataParameter(int id, DataSerializer<T> serializer) {
        this.id = id;
    }

    public int func_187155_a() {
        return id;
    }
}
