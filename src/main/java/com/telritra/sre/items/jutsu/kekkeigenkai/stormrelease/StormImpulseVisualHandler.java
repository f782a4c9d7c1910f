/*
 * Plays a short, expanding particle burst at a point on the server. start queues a burst under its
 * dimension. Each end-of-tick pass for that dimension then grows the spherical shell of every
 * queued burst. On its eighth tick a burst spawns a large explosion particle and is dropped.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.util.EnumParticleTypes;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class StormImpulseVisualHandler {

    /**
     * Bursts are grouped by dimension. A dimension's list is removed once it is empty, so a
     * missing key means there is nothing to draw.
     */
    private static final Map<Integer, List<ImpulseFx>> ACTIVE = new HashMap<>();
    private static final int DURATION_TICKS = 8;

    public static void start(World world, double x, double y, double z, double maxRadius) {
        if (!(world instanceof WorldServer)) {
            return;
        }
        int dim = world.field_73011_w.getDimension();
        ACTIVE.computeIfAbsent(dim, key -> new ArrayList<>()).add(new ImpulseFx(x, y, z, maxRadius));
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K || !(event.world instanceof WorldServer)) {
            return;
        }

        int dim = event.world.field_73011_w.getDimension();
        List<ImpulseFx> list = ACTIVE.get(dim);
        if (list == null || list.isEmpty()) {
            return;
        }

        WorldServer ws = (WorldServer) event.world;
        Iterator<ImpulseFx> it = list.iterator();
        while (it.hasNext()) {
            ImpulseFx fx = it.next();
            fx.age++;

            // An ease-out curve. At age 4, progress is 0.5 and ease is 0.75, so the radius is 0.8
            // plus three quarters of maxRadius. Most of the growth comes in the early ticks.
            double progress = Math.min(1.0D, fx.age / (double) DURATION_TICKS);
            double ease = 1.0D - Math.pow(1.0D - progress, 2.0D);
            double radius = 0.8D + (fx.maxRadius * ease);
            // The point count rises by 12 per tick, from 58 at age 1 to 142 at age 8.
            int points = 46 + (fx.age * 12);

            spawnShell(ws, fx.x, fx.y, fx.z, radius, points, 0.09D);

            if ((fx.age % 2) == 0) {
                // On even ages, an inner shell at half density trails 1.4 blocks behind the outer
                // one, but its radius never drops below 0.6.
                spawnShell(ws, fx.x, fx.y, fx.z, Math.max(0.6D, radius - 1.4D), points / 2, 0.05D);
            }

            // The check runs after drawing, so the eighth tick draws a full shell and then the
            // explosion.
            if (fx.age >= DURATION_TICKS) {
                ws.func_175739_a(EnumParticleTypes.EXPLOSION_HUGE, fx.x, fx.y, fx.z, 1, 0.2D, 0.1D, 0.2D, 0.0D, new int[0]);
                it.remove();
            }
        }

        // An emptied list is removed here, so a dimension that ticks next finds no key and returns
        // early.
        if (list.isEmpty()) {
            ACTIVE.remove(dim);
        }
    }

    // Spreads points evenly over a sphere using the golden-angle spiral.
    private void spawnShell(WorldServer ws, double cx, double cy, double cz, double radius, int points, double speed) {
        for (int i = 0; i < points; i++) {
            // The half-step offset keeps cos(phi) strictly between -1 and 1, so no point lands
            // exactly on a pole. Equal steps in t give bands of equal area on the sphere.
            double t = (i + 0.5D) / points;
            double phi = Math.acos(1.0D - 2.0D * t);
            double theta = Math.PI * (1.0D + Math.sqrt(5.0D)) * i;

            double sx = Math.cos(theta) * Math.sin(phi);
            double sy = Math.cos(phi);
            double sz = Math.sin(theta) * Math.sin(phi);

            double px = cx + (sx * radius);
            double py = cy + (sy * radius);
            double pz = cz + (sz * radius);

            ws.func_175739_a(EnumParticleTypes.CRIT_MAGIC, px, py, pz, 1, sx * speed, sy * speed, sz * speed, 0.0D, new int[0]);
            if ((i % 2) == 0) {
                ws.func_175739_a(EnumParticleTypes.FIREWORKS_SPARK, px, py, pz, 1, sx * (speed + 0.02D), sy * (speed + 0.02D), sz * (speed + 0.02D), 0.0D, new int[0]);
            }
        }
    }

    /**
     * One queued burst: its centre, the radius added to the 0.8 base at full growth, and the
     * number of ticks drawn so far.
     */
    private static class ImpulseFx {
        private final double x;
        private final double y;
        private final double z;
        private final double maxRadius;
        private int age;

        private ImpulseFx(double x, double y, double z, double maxRadius) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.maxRadius = maxRadius;
        }
    }
}
