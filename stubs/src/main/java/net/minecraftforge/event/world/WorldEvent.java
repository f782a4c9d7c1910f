// Part of the Minecraft/Forge stand-in: the base of events about a world, with its load and unload events.
package net.minecraftforge.event.world;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Event;

public class WorldEvent extends Event {
    private final World world;

    public WorldEvent(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    /** Fired when a world is loaded. */
    public static class Load extends WorldEvent {
        public Load(World world) {
            super(world);
        }
    }

    /** Fired when a world is unloaded. */
    public static class Unload extends WorldEvent {
        public Unload(World world) {
            super(world);
        }
    }
}
