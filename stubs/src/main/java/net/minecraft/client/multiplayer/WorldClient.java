// Part of the Minecraft/Forge stand-in: the client's copy of the world (isRemote true).
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.storage.WorldInfo;

public class WorldClient extends World {
    public WorldClient(WorldInfo info, WorldProvider provider) {
        super(info, provider, true);
    }
}
