// Part of the Minecraft/Forge stand-in: the overworld's provider.
package net.minecraft.world;

public class WorldProviderSurface extends WorldProvider {
    @Override
    public DimensionType func_186058_p() {
        return DimensionType.OVERWORLD;
    }
}
