// Part of the Minecraft/Forge stand-in: the data parameter value types the mod uses.
package net.minecraft.network.datasync;

import com.google.common.base.Optional;
import java.util.UUID;

public class DataSerializers {
    public static final DataSerializer<Integer> field_187192_b = new DataSerializer<>() { };
    public static final DataSerializer<Float> field_187193_c = new DataSerializer<>() { };
    public static final DataSerializer<Boolean> field_187198_h = new DataSerializer<>() { };
    public static final DataSerializer<Optional<UUID>> field_187203_m = new DataSerializer<>() { };
}
