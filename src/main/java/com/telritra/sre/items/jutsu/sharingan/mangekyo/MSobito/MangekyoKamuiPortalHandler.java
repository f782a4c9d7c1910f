/*
 * Opens a short-lived two-way portal between the caster's dimension and its counterpart, which is
 * either the Kamui dimension or the overworld. activatePortal puts one end where the caster looks
 * and the other on the surface at the same x and z in the target world. It stores the pair in a
 * static map keyed by owner UUID, so each owner has at most one portal and a new activation
 * replaces the old one. The server-tick handler advances every stored portal: each tick drains
 * chakra, draws particles and moves players standing at either end to the other end, and the
 * portal is dropped once tick reports false. A per-player NBT cooldown, counted down in the
 * player-tick handler, stops a player from bouncing straight back.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.stats.StatExperienceService;
import com.telritra.sre.world.dimension.KamuiDimension;
import com.telritra.sre.world.dimension.KamuiPositionTeleporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class MangekyoKamuiPortalHandler {
    /**
     * Because the map is keyed by owner UUID, a put from activatePortal replaces any portal that
     * owner already had. Entries leave only when tick returns false or when the map is cleared.
     */
    private static final Map<UUID, ActivePortal> ACTIVE_PORTALS = new HashMap<UUID, ActivePortal>();

    /**
     * Half-width of the trigger box around each anchor; the box also spans from 1 below to 2 above
     * the anchor's y.
     */
    private static final double PORTAL_RADIUS = 1.35D;
    private static final double PORTAL_SPAWN_DISTANCE = 10.0D;
    /**
     * Exits land this far horizontally from the far anchor, outside its 1.35 trigger box, so an
     * arriving player is not caught by that end straight away.
     */
    private static final double EXIT_FROM_PORTAL_DISTANCE = 4.0D;
    /**
     * Set on a player around each jump; one is taken off per player tick, so at 20 ticks per
     * second this is about one second.
     */
    private static final int TELEPORT_COOLDOWN_TICKS = 20;
    private static final String NBT_TELEPORT_COOLDOWN = "mangekyoKamuiPortalTeleportCd";

    /**
     * Returns false without changing anything when called on a client world, when there is no
     * server, when either world is not loaded, or when no surface spot is found in the target
     * world.
     */
    public static boolean activatePortal(EntityPlayerMP owner) {
        if (owner == null || owner.field_70170_p.field_72995_K) return false;
        MinecraftServer server = owner.func_184102_h();
        if (server == null) return false;

        int sourceDim = owner.field_71093_bK;
        // Portals link the Kamui dimension with the overworld
        int targetDim = sourceDim == KamuiDimension.KAMUI_DIMENSION_ID ? 0 : KamuiDimension.KAMUI_DIMENSION_ID;
        WorldServer sourceWorld = server.func_71218_a(sourceDim);
        WorldServer targetWorld = server.func_71218_a(targetDim);
        if (sourceWorld == null || targetWorld == null) return false;

        PortalAnchor sourceAnchor = resolveLookAnchor(owner);
        // The target end reuses the source end's x and z, so both ends sit over the same column,
        // with y moved to the target world's surface.
        PortalAnchor targetAnchor = createSafeTargetAnchor(targetWorld, sourceAnchor.x, sourceAnchor.z);
        if (targetAnchor == null) return false;

        ACTIVE_PORTALS.put(owner.func_110124_au(), new ActivePortal(owner.func_110124_au(), sourceDim, targetDim, sourceAnchor, targetAnchor));
        return true;
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // The work runs once per tick, in the END phase, and is skipped while no portal exists.
        if (event.phase != TickEvent.Phase.END || ACTIVE_PORTALS.isEmpty()) return;
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        // With no running server no portal can be advanced, so all of them are discarded.
        if (server == null) {
            ACTIVE_PORTALS.clear();
            return;
        }

        Iterator<Map.Entry<UUID, ActivePortal>> iterator = ACTIVE_PORTALS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, ActivePortal> entry = iterator.next();
            ActivePortal portal = entry.getValue();
            // Removing through the iterator lets entries be dropped during the loop; removing from
            // the map directly here would break the iteration.
            if (!portal.tick(server)) iterator.remove();
        }
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event) {
        // The overworld unloads only when the game stops; portals left then would open in the next
        // world, so they are dropped.
        if (!event.getWorld().field_72995_K && event.getWorld().field_73011_w.getDimension() == 0) {
            ACTIVE_PORTALS.clear();
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) return;
        // A missing key reads as 0, so players who never jumped have no cooldown, and the count
        // only goes down on the server side.
        int cooldown = event.player.getEntityData().func_74762_e(NBT_TELEPORT_COOLDOWN);
        if (cooldown > 0) event.player.getEntityData().func_74768_a(NBT_TELEPORT_COOLDOWN, cooldown - 1);
    }

    @Nullable
    private static PortalAnchor createSafeTargetAnchor(WorldServer world, double x, double z) {
        BlockPos column = new BlockPos(x, 0.0D, z);
        BlockPos top = world.func_175672_r(column);
        if (top == null) return null;
        double y = Math.max(top.func_177956_o(), 1) + 1.0D;
        return new PortalAnchor(top.func_177958_n() + 0.5D, y, top.func_177952_p() + 0.5D);
    }

    private static PortalAnchor resolveLookAnchor(EntityPlayerMP owner) {
        // Traces from the eyes along the look vector for up to 10 blocks. When the trace reports a
        // hit position, that becomes the anchor; otherwise the end of the ray is used, so the
        // portal can hang in mid-air.
        Vec3d eyes = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);
        Vec3d look = owner.func_70676_i(1.0F);
        Vec3d end = eyes.func_178787_e(look.func_186678_a(PORTAL_SPAWN_DISTANCE));
        RayTraceResult hit = owner.field_70170_p.func_147447_a(eyes, end, false, false, true);
        if (hit != null && hit.field_72307_f != null) {
            return new PortalAnchor(hit.field_72307_f.field_72450_a, hit.field_72307_f.field_72448_b, hit.field_72307_f.field_72449_c);
        }
        return new PortalAnchor(end.field_72450_a, end.field_72448_b, end.field_72449_c);
    }

    private static int getTeleportCooldown(EntityPlayer player) {
        return player.getEntityData().func_74762_e(NBT_TELEPORT_COOLDOWN);
    }

    /**
     * Negative values are clamped to 0.
     */
    private static void setTeleportCooldown(EntityPlayer player, int ticks) {
        player.getEntityData().func_74768_a(NBT_TELEPORT_COOLDOWN, Math.max(0, ticks));
    }

    /**
     * One open portal: its fixed ends and dimensions, a countdown of its remaining life, and two
     * counters that pace the chakra drain and the particles.
     */
    private static class ActivePortal {
        private final UUID ownerId;
        private final int sourceDim;
        private final int targetDim;
        private final PortalAnchor sourceAnchor;
        private final PortalAnchor targetAnchor;
        private int remainingTicks = ItemMangekyoKamuiPortal.PORTAL_DURATION_TICKS;
        private int chakraDrainTicker = 0;
        private int particleTicker = 0;

        private ActivePortal(UUID ownerId, int sourceDim, int targetDim,
                             PortalAnchor sourceAnchor, PortalAnchor targetAnchor) {
            this.ownerId = ownerId;
            this.sourceDim = sourceDim;
            this.targetDim = targetDim;
            this.sourceAnchor = sourceAnchor;
            this.targetAnchor = targetAnchor;
        }

        /**
         * Returns false to close the portal, which the server tick then removes. The checks run in
         * order: owner online and alive, Mangekyo still active, time left, chakra paid, both
         * worlds loaded. Particles are drawn and players moved only after all of them pass.
         */
        private boolean tick(MinecraftServer server) {
            EntityPlayerMP owner = server.func_184103_al().func_177451_a(ownerId);
            if (owner == null || !owner.func_70089_S()) return false;
            if (!ItemMangekyoPhasing.isMangekyoActive(owner)) return false;
            // Because of the post-decrement, a portal that starts with N remaining ticks passes
            // this check N times and closes on the next tick.
            if (remainingTicks-- <= 0) return false;

            // Charges once every 20 ticks, with the first payment on the 20th tick. If the owner
            // lacks the full amount, they are told and the portal closes rather than taking part
            // of it.
            if (++chakraDrainTicker >= 20) {
                chakraDrainTicker = 0;
                IChakra chakra = owner.getCapability(ChakraProvider.CHAKRA_CAP, null);
                if (chakra == null || chakra.getChakra() < ItemMangekyoKamuiPortal.CHAKRA_DRAIN_PER_SECOND) {
                    owner.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
                    return false;
                }
                StatExperienceService.consumeChakraAndAwardExp(owner, ItemMangekyoKamuiPortal.CHAKRA_DRAIN_PER_SECOND);
            }

            WorldServer sourceWorld = server.func_71218_a(sourceDim);
            WorldServer targetWorld = server.func_71218_a(targetDim);
            if (sourceWorld == null || targetWorld == null) return false;

            // Particles appear every 4th tick at both ends.
            if (++particleTicker >= 4) {
                particleTicker = 0;
                spawnPortalParticles(sourceWorld, sourceAnchor);
                spawnPortalParticles(targetWorld, targetAnchor);
            }

            // Both directions are checked every tick. The exit offset and the cooldown set during
            // the first call keep a player who was just moved from being sent back by the second
            // call.
            teleportPlayersNear(sourceWorld, sourceAnchor, targetWorld, targetDim, targetAnchor);
            teleportPlayersNear(targetWorld, targetAnchor, sourceWorld, sourceDim, sourceAnchor);
            return true;
        }

        private void teleportPlayersNear(WorldServer fromWorld, PortalAnchor fromAnchor,
                                         WorldServer toWorld, int toDim, PortalAnchor toAnchor) {
            AxisAlignedBB area = new AxisAlignedBB(
                    fromAnchor.x - PORTAL_RADIUS, fromAnchor.y - 1.0, fromAnchor.z - PORTAL_RADIUS,
                    fromAnchor.x + PORTAL_RADIUS, fromAnchor.y + 2.0, fromAnchor.z + PORTAL_RADIUS);
            List<EntityPlayerMP> nearbyPlayers = fromWorld.func_175647_a(
                    EntityPlayerMP.class, area, player -> player != null && player.func_70089_S());

            for (EntityPlayerMP player : nearbyPlayers) {
                // Players still on cooldown stay inside the box untouched until it runs out.
                if (getTeleportCooldown(player) > 0) continue;

                TeleportTarget exitTarget = resolveExitTarget(player, fromAnchor, toWorld, toAnchor);
                // The cooldown is set before changeDimension and again on the returned entity, so
                // it holds on whichever player object ends up in the new world.
                setTeleportCooldown(player, TELEPORT_COOLDOWN_TICKS);
                Entity moved = player.changeDimension(toDim,
                        new KamuiPositionTeleporter(exitTarget.x, exitTarget.y, exitTarget.z,
                                exitTarget.yaw, exitTarget.pitch));
                if (moved instanceof EntityPlayerMP) {
                    setTeleportCooldown((EntityPlayerMP) moved, TELEPORT_COOLDOWN_TICKS);
                }
            }
        }

        private TeleportTarget resolveExitTarget(EntityPlayerMP player, PortalAnchor fromAnchor,
                                                 WorldServer toWorld, PortalAnchor toAnchor) {
            // The exit direction is the player's horizontal offset from the entry anchor, so
            // someone entering from the east side leaves on the east side of the other end.
            // Example: an offset of 3, 4 normalises to 0.6, 0.8 and puts the exit 2.4, 3.2 from
            // the far anchor.
            double dirX = player.field_70165_t - fromAnchor.x;
            double dirZ = player.field_70161_v - fromAnchor.z;
            double lenSq = (dirX * dirX) + (dirZ * dirZ);

            // A player standing exactly on the anchor has no offset, so the horizontal look
            // direction is used instead. If that is also near zero, as when looking straight up or
            // down, the direction is plus x.
            if (lenSq < 0.0001D) {
                Vec3d look = player.func_70676_i(1.0F);
                dirX = look.field_72450_a;
                dirZ = look.field_72449_c;
                lenSq = (dirX * dirX) + (dirZ * dirZ);
            }
            if (lenSq < 0.0001D) {
                dirX = 1.0D;
                dirZ = 0.0D;
                lenSq = 1.0D;
            }

            double len = Math.sqrt(lenSq);
            dirX /= len;
            dirZ /= len;

            double targetX = toAnchor.x + (dirX * EXIT_FROM_PORTAL_DISTANCE);
            double targetZ = toAnchor.z + (dirZ * EXIT_FROM_PORTAL_DISTANCE);
            double targetY = toAnchor.y;

            BlockPos feet = new BlockPos(targetX, targetY, targetZ);
            // If the feet block or the block above it is not air, y is replaced with the surface
            // height of that column; if no surface is found, the anchor's y is kept.
            if (!toWorld.func_175623_d(feet) || !toWorld.func_175623_d(feet.func_177984_a())) {
                PortalAnchor safe = createSafeTargetAnchor(toWorld, targetX, targetZ);
                if (safe != null) targetY = safe.y;
            }

            // The yaw faces along the exit direction, away from the portal; for direction 0.6, 0.8
            // it is atan2(-0.6, 0.8), about -36.9 degrees. Pitch is reset to level.
            float awayYaw = (float) Math.toDegrees(Math.atan2(-dirX, dirZ));
            return new TeleportTarget(targetX, targetY, targetZ, awayYaw, 0f);
        }

        private void spawnPortalParticles(WorldServer world, PortalAnchor anchor) {
            // Spawns 18 portal particles, spread 0.65 horizontally and 1.0 vertically around a
            // point half a block above the anchor.
            world.func_175739_a(EnumParticleTypes.PORTAL, anchor.x, anchor.y + 0.5D, anchor.z,
                    18, 0.65D, 1.0D, 0.65D, 0.03D);
        }
    }

    /**
     * An x, y, z point at one end of a portal.
     */
    private static class PortalAnchor {
        private final double x;
        private final double y;
        private final double z;

        private PortalAnchor(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /**
     * Where a player arrives and which way they face, handed to KamuiPositionTeleporter.
     */
    private static class TeleportTarget {
        private final double x;
        private final double y;
        private final double z;
        private final float yaw;
        private final float pitch;

        private TeleportTarget(double x, double y, double z, float yaw, float pitch) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }
}
