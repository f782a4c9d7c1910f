// Part of the Minecraft/Forge stand-in: the WorldSavedData of one world, by name.
package net.minecraft.world.storage;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class MapStorage {
    private final Map<String, WorldSavedData> data = new HashMap<>();

    /** The data stored under that name if it has that class, else null (nothing is kept on disk to load). */
    @Nullable
    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String name) {
        WorldSavedData stored = data.get(name);
        return type.isInstance(stored) ? stored : null;
    }

    public void func_75745_a(String name, WorldSavedData value) {
        data.put(name, value);
    }
}
