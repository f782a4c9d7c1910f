// Part of the Minecraft/Forge stand-in: the events fired around an explosion.
package net.minecraftforge.event.world;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ExplosionEvent extends Event {
    private final World world;
    private final Explosion explosion;

    public ExplosionEvent(World world, Explosion explosion) {
        this.world = world;
        this.explosion = explosion;
    }

    public World getWorld() {
        return world;
    }

    public Explosion getExplosion() {
        return explosion;
    }

    /** Fired before the explosion does anything; canceling stops it. */
    @Cancelable
    public static class Start extends ExplosionEvent {
        public Start(World world, Explosion explosion) {
            super(world, explosion);
        }
    }

    /** Fired after the explosion has found what it hits; removing positions spares those blocks. */
    public static class Detonate extends ExplosionEvent {
        public Detonate(World world, Explosion explosion, List<Entity> entityList) {
            super(world, explosion);
        }

        public List<BlockPos> getAffectedBlocks() {
            return getExplosion().func_180343_e();
        }
    }
}
