/*
 * Keeps server-side timed auras around players in one static list shared by every world. start
 * adds an aura or extends an existing one. Each world's end-of-tick pass touches only auras of its
 * own dimension. It drops expired auras and those whose owner is absent or dead. Otherwise it
 * slows and weakens living entities within a 10-block circle every tick and drains their chakra
 * once a second. The list is cleared when dimension 0 unloads on the server.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSmadara;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.chakra.MessageSyncChakra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ConquerorWillHandler {

    /**
     * start adds to this list and onWorldTick removes from it through an iterator; nothing else
     * changes it except the unload clear.
     */
    private static final List<Aura> AURAS = new ArrayList<>();
    private static final int SLOWNESS_AMPLIFIER = 3; // Slowness IV
    private static final int WEAKNESS_AMPLIFIER = 2; // Weakness III
    private static final double RADIUS = 10.0;
    private static final double HEIGHT = 5.0;
    /**
     * The fraction is taken from the larger of maximum and current chakra.
     */
    private static final double DRAIN_SHARE = 0.05; // 5% chakra/s

    /**
     * Returns false for a missing owner or world, a client world, or a non-positive duration. A
     * later call for the same owner and dimension keeps the later end time. If 200 ticks remain
     * and the call asks for 100, the aura still ends in 200.
     */
    public static boolean start(EntityPlayer owner, int durationTicks) {
        if (owner == null || owner.field_70170_p == null || owner.field_70170_p.field_72995_K || durationTicks <= 0) return false;
        UUID ownerId = owner.func_110124_au();
        int dimension = owner.field_70170_p.field_73011_w.getDimension();
        long expiresAt = owner.field_70170_p.func_82737_E() + durationTicks;

        for (Aura aura : AURAS) {
            if (aura.ownerId.equals(ownerId) && aura.dimension == dimension) {
                aura.expiresAt = Math.max(aura.expiresAt, expiresAt);
                return true;
            }
        }

        AURAS.add(new Aura(ownerId, dimension, expiresAt));
        return true;
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event) {
        // The overworld unloads only when the game stops; auras left then would act in the next
        // world opened, so they are dropped.
        if (!event.getWorld().field_72995_K && event.getWorld().field_73011_w.getDimension() == 0) {
            AURAS.clear();
        }
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        // Handles each world once per tick, at END, on the server. Auras of other dimensions are
        // skipped here and left for their own world's tick.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) return;

        long now = event.world.func_82737_E();
        int dimension = event.world.field_73011_w.getDimension();
        Iterator<Aura> iterator = AURAS.iterator();

        while (iterator.hasNext()) {
            Aura aura = iterator.next();
            if (aura.dimension != dimension) continue;

            // The aura is removed on the tick the world time reaches expiresAt.
            if (aura.expiresAt <= now) {
                iterator.remove();
                continue;
            }

            // An owner not among this world's loaded entities, for example after changing
            // dimension, ends the aura.
            EntityPlayer owner = findPlayerByUuid(event.world, aura.ownerId);
            if (owner == null || !owner.func_70089_S()) {
                iterator.remove();
                continue;
            }

            applyPressure(event.world, owner);
            spawnAuraFx(event.world, owner, now);

            // Draining runs when total world time is a multiple of 20, once a second.
            if (now % 20L == 0L) {
                drainChakra(event.world, owner);
            }
        }
    }

    private void applyPressure(World world, EntityPlayer owner) {
        for (EntityLivingBase target : getTargets(world, owner)) {
            // These 40-tick effects are renewed every tick, so they outlast a target's exit or the
            // aura's end by up to 2 seconds.
            target.func_70690_d(new PotionEffect(
                    MobEffects.field_76421_d, 40, SLOWNESS_AMPLIFIER, false, true));
            target.func_70690_d(new PotionEffect(
                    MobEffects.field_76437_t, 40, WEAKNESS_AMPLIFIER, false, true));
        }
    }

    private void drainChakra(World world, EntityPlayer owner) {
        for (EntityLivingBase target : getTargets(world, owner)) {
            IChakra chakra = target.getCapability(ChakraProvider.CHAKRA_CAP, null);
            if (chakra == null || chakra.getChakra() <= 0) continue;

            // Taking the larger value keeps the share tied to whichever is greater. A maximum of
            // 200 drains ceil(10.0) = 10 a second, and a maximum of 10 drains ceil(0.5) = 1. The
            // drain is never more than what remains.
            int baseForShare = Math.max(chakra.getMaxChakra(), chakra.getChakra());
            int draining = Math.max(1, (int) Math.ceil(baseForShare * DRAIN_SHARE));
            draining = Math.min(draining, chakra.getChakra());

            chakra.consumeChakra(draining);
            // Only players are sent the new values; other entities just lose the chakra.
            syncChakra(target, chakra);
            spawnDrainFx(world, target);
        }
    }

    private List<EntityLivingBase> getTargets(World world, EntityPlayer owner) {
        // The box reaches 10 blocks each way horizontally, 1 below and 5 above the owner's feet.
        // The loop then removes the owner and anything outside the 10-block circle, so box corners
        // up to about 14.1 away are excluded.
        AxisAlignedBB area = new AxisAlignedBB(
                owner.field_70165_t - RADIUS, owner.field_70163_u - 1.0, owner.field_70161_v - RADIUS,
                owner.field_70165_t + RADIUS, owner.field_70163_u + HEIGHT, owner.field_70161_v + RADIUS
        );

        List<EntityLivingBase> targets = world.func_175647_a(EntityLivingBase.class, area, entity -> entity.func_70089_S());
        Iterator<EntityLivingBase> iterator = targets.iterator();
        while (iterator.hasNext()) {
            EntityLivingBase target = iterator.next();
            if (target == null
                    || target.func_110124_au().equals(owner.func_110124_au())
                    || (target.field_70165_t - owner.field_70165_t) * (target.field_70165_t - owner.field_70165_t)
                    + (target.field_70161_v - owner.field_70161_v) * (target.field_70161_v - owner.field_70161_v) > (RADIUS * RADIUS)) {
                iterator.remove();
            }
        }
        return targets;
    }

    private EntityPlayer findPlayerByUuid(World world, UUID uuid) {
        // A linear scan over the world's loaded entities, matched by UUID.
        for (Entity entity : world.field_72996_f) {
            if (entity instanceof EntityPlayer && uuid.equals(entity.func_110124_au())) {
                return (EntityPlayer) entity;
            }
        }
        return null;
    }

    private void spawnAuraFx(World world, EntityPlayer owner, long now) {
        // Drawn every other tick, so the spin advances 0.24 radians between frames. The 32-point
        // ring therefore turns, and every fourth point adds a portal particle.
        if (!(world instanceof WorldServer) || now % 2L != 0L) return;
        WorldServer ws = (WorldServer) world;
        double spin = now * 0.12;

        for (int i = 0; i < 32; i++) {
            double angle = (2.0D * Math.PI * i / 32.0D) + spin;
            double x = owner.field_70165_t + Math.cos(angle) * RADIUS;
            double z = owner.field_70161_v + Math.sin(angle) * RADIUS;
            double y = owner.field_70163_u + 0.15D + Math.sin(spin + i * 0.4D) * 0.08D;
            ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, x, y, z, 1, 0.02D, 0.02D, 0.02D, 0.0D);

            if (i % 4 == 0) {
                ws.func_175739_a(EnumParticleTypes.PORTAL, x, y + 0.35D, z, 1, 0.04D, 0.05D, 0.04D, 0.0D);
            }
        }

        ws.func_175739_a(EnumParticleTypes.SPELL_MOB, owner.field_70165_t, owner.field_70163_u + owner.field_70131_O * 0.8D, owner.field_70161_v,
                6, 0.35D, 0.35D, 0.35D, 0.0D);
    }

    private void spawnDrainFx(World world, EntityLivingBase target) {
        if (!(world instanceof WorldServer)) return;
        WorldServer ws = (WorldServer) world;
        ws.func_175739_a(EnumParticleTypes.PORTAL, target.field_70165_t, target.field_70163_u + target.field_70131_O * 0.65D, target.field_70161_v,
                8, 0.25D, 0.35D, 0.25D, 0.02D);
    }

    private void syncChakra(EntityLivingBase entity, IChakra chakra) {
        if (entity instanceof EntityPlayerMP) {
            ModNetwork.sendTo(new MessageSyncChakra(chakra.getChakra(), chakra.getMaxChakra(), chakra.isChakraControlActive()),
                    (EntityPlayerMP) entity);
        }
    }

    /**
     * The owner and dimension identify an aura; start changes only expiresAt.
     */
    private static class Aura {
        private final UUID ownerId;
        private final int dimension;
        private long expiresAt;

        private Aura(UUID ownerId, int dimension, long expiresAt) {
            this.ownerId = ownerId;
            this.dimension = dimension;
            this.expiresAt = expiresAt;
        }
    }
}
