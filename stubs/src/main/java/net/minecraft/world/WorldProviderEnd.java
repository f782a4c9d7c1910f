// Part of the Minecraft/Forge stand-in: the End's provider.
package net.minecraft.world;

public class WorldProviderEnd extends WorldProvider {
    @Override
    public DimensionType func_186058_p() {
        return DimensionType.THE_END;
    }

    @Override
    public boolean func_76567_e() {
        return false;
    }

    @Override
    public boolean func_76569_d() {
        return false;
    }
}
