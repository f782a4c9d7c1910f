/*
 * Runs a timed speed mode for a player, kept as three values in the player's entity data: an
 * active flag, a countdown of remaining ticks and a counter toward the next chakra drain.
 * tryActivate pays the start cost and sets these values. The END phase of each player tick then
 * keeps the attribute modifiers in place, counts down, drains chakra every 20 ticks and calls stop
 * when time or chakra runs out. stop clears the values and modifiers, and logout calls it without
 * a cooldown. Particles mark the mode; they are spawned directly into the world on one side and
 * sent through WorldServer on the other.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.stats.StatExperienceService;

import java.util.UUID;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class SpeedLimitModeHandler {
    /**
     * Entity-data keys shared by the methods here; isActive reads only the flag, while the tick
     * handler reads and writes the two counters.
     */
    private static final String NBT_ACTIVE = "speedLimitModeActive";
    private static final String NBT_REMAINING_TICKS = "speedLimitModeRemainingTicks";
    private static final String NBT_DRAIN_TICK = "speedLimitModeDrainTick";
    /**
     * Fixed UUIDs let ensureCombatModifiers test whether its modifier is already present and let
     * removeCombatModifiers find the same instance again.
     */
    private static final UUID ATTACK_SPEED_MODIFIER_ID = UUID.fromString("c0f8e0b5-e3e6-4f6a-8a61-7c08249e7d31");
    private static final UUID ATTACK_DAMAGE_MODIFIER_ID = UUID.fromString("42a42f31-6775-4cf8-830a-78502df8f12e");
    private static final UUID MOVE_SPEED_MODIFIER_ID = UUID.fromString("7d26057f-f4c3-455d-9a69-8f08b948e699");
    private static final String ATTACK_SPEED_MODIFIER_NAME = "sre.speed_limit_attack_speed";
    private static final String ATTACK_DAMAGE_MODIFIER_NAME = "sre.speed_limit_attack_damage";
    private static final String MOVE_SPEED_MODIFIER_NAME = "sre.speed_limit_move_speed";
    /**
     * The attack bonuses use operation 0, a flat add. The move bonus uses operation 2, which
     * scales the final value by 1 + amount, so 3.0 gives four times the speed.
     */
    private static final double ATTACK_SPEED_BONUS = 1024.0D;
    private static final double ATTACK_DAMAGE_BONUS = 2.0D;
    private static final double MOVE_SPEED_MULTIPLIER_BONUS = 3.0D;

    /**
     * A missing key reads as false, so a player who never used the mode counts as inactive.
     */
    public static boolean isActive(EntityPlayer player) {
        return player != null && player.getEntityData().func_74767_n(NBT_ACTIVE);
    }

    /**
     * Returns true only when the mode starts. It refuses a null player, a world whose
     * field_72995_K flag is set, or a player already active. On a missing chakra capability or too
     * little chakra it sends the not-enough-chakra message and changes nothing.
     */
    public static boolean tryActivate(EntityPlayer player, int startupCost) {
        if (player == null || player.field_70170_p.field_72995_K || isActive(player)) {
            return false;
        }
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < startupCost) {
            player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            return false;
        }

        // Chakra is paid before the flag is set, so a started mode has been paid for. The drain
        // counter starts at 0, so the first per-second drain comes on the 20th active tick.
        StatExperienceService.consumeChakraAndAwardExp(player, startupCost);
        player.getEntityData().func_74757_a(NBT_ACTIVE, true);
        player.getEntityData().func_74768_a(NBT_REMAINING_TICKS, ItemSpeedJutsu5.MAX_ACTIVE_TICKS); // 12s max
        player.getEntityData().func_74768_a(NBT_DRAIN_TICK, 0);
        // Modifiers are added at once rather than on the next tick.
        ensureCombatModifiers(player);
        return true;
    }

    /**
     * Calling this while inactive only rewrites zeros and finds no modifiers to remove. The
     * cooldown is applied only when applyCooldown is true and the world's field_72995_K flag is
     * clear.
     */
    public static void stop(EntityPlayer player, boolean applyCooldown) {
        if (player == null) {
            return;
        }
        player.getEntityData().func_74757_a(NBT_ACTIVE, false);
        player.getEntityData().func_74768_a(NBT_REMAINING_TICKS, 0);
        player.getEntityData().func_74768_a(NBT_DRAIN_TICK, 0);
        removeCombatModifiers(player);
        if (!player.field_70170_p.field_72995_K && applyCooldown) {
            ItemSpeedJutsu5.applyTechniqueCooldown(player);
        }
    }

    /**
     * Only the END phase is handled, so the work below runs once per tick.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        EntityPlayer player = event.player;
        // With field_72995_K set the handler only draws the aura and never touches data or
        // attributes; all state changes happen with the flag clear.
        if (player.field_70170_p.field_72995_K) {
            if (isActive(player)) {
                spawnClientAura(player);
            }
            return;
        }
        // This runs on every inactive tick, so no bonus outlives the flag by more than one tick.
        if (!isActive(player)) {
            removeCombatModifiers(player);
            return;
        }
        // Re-adds any modifier that is absent; ones already present are left as they are.
        ensureCombatModifiers(player);

        // The 6-tick effect is refreshed every active tick, so it lapses a few ticks after the
        // mode ends without needing to be removed.
        player.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 6, 1, false, false));

        // The countdown is checked before it is decremented. With remaining at 1 this tick writes
        // 0, and the next tick stops the mode with a cooldown, so starting from MAX_ACTIVE_TICKS
        // the mode gets that many full ticks.
        int remaining = player.getEntityData().func_74762_e(NBT_REMAINING_TICKS);
        if (remaining <= 0) {
            stop(player, true);
            return;
        }
        // drainTick counts 1 to 20. On reaching 20, one CHAKRA_DRAIN_PER_SECOND is paid and the
        // counter resets to 0, so drain happens every 20th active tick. If the chakra can't cover
        // it, the mode stops with a cooldown before anything is paid.
        int drainTick = player.getEntityData().func_74762_e(NBT_DRAIN_TICK) + 1;
        if (drainTick >= 20) {
            IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
            if (chakra == null || chakra.getChakra() < ItemSpeedJutsu5.CHAKRA_DRAIN_PER_SECOND) {
                stop(player, true);
                return;
            }
            StatExperienceService.consumeChakraAndAwardExp(player, ItemSpeedJutsu5.CHAKRA_DRAIN_PER_SECOND);
            drainTick = 0;
        }
        // Both counters are written only after every stop check has passed, so a stopped mode
        // keeps the zeros set by stop.
        player.getEntityData().func_74768_a(NBT_DRAIN_TICK, drainTick);
        player.getEntityData().func_74768_a(NBT_REMAINING_TICKS, remaining - 1);
        spawnActiveAuraServer(player);
    }

    /**
     * Ends the mode without a cooldown, clearing the flags and modifiers as the player leaves.
     */
    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        stop(event.player, false);
    }

    /**
     * Each modifier is added only when no modifier with its UUID exists, so calling this every
     * tick never stacks duplicates.
     */
    private static void ensureCombatModifiers(EntityPlayer player) {
        IAttributeInstance moveSpeed = player.func_110148_a(SharedMonsterAttributes.field_111263_d);
        if (moveSpeed != null && moveSpeed.func_111127_a(MOVE_SPEED_MODIFIER_ID) == null) {
            moveSpeed.func_111121_a(new AttributeModifier(MOVE_SPEED_MODIFIER_ID, MOVE_SPEED_MODIFIER_NAME, MOVE_SPEED_MULTIPLIER_BONUS, 2).func_111168_a(false));
        }

        IAttributeInstance attackSpeed = player.func_110148_a(SharedMonsterAttributes.field_188790_f);
        if (attackSpeed != null && attackSpeed.func_111127_a(ATTACK_SPEED_MODIFIER_ID) == null) {
            attackSpeed.func_111121_a(new AttributeModifier(ATTACK_SPEED_MODIFIER_ID, ATTACK_SPEED_MODIFIER_NAME, ATTACK_SPEED_BONUS, 0).func_111168_a(false));
        }

        IAttributeInstance attackDamage = player.func_110148_a(SharedMonsterAttributes.field_111264_e);
        if (attackDamage != null && attackDamage.func_111127_a(ATTACK_DAMAGE_MODIFIER_ID) == null) {
            attackDamage.func_111121_a(new AttributeModifier(ATTACK_DAMAGE_MODIFIER_ID, ATTACK_DAMAGE_MODIFIER_NAME, ATTACK_DAMAGE_BONUS, 0).func_111168_a(false));
        }
    }

    /**
     * Looks up each modifier by UUID and removes only that instance, leaving other modifiers on
     * the same attributes untouched.
     */
    private static void removeCombatModifiers(EntityPlayer player) {
        IAttributeInstance moveSpeed = player.func_110148_a(SharedMonsterAttributes.field_111263_d);
        if (moveSpeed != null) {
            AttributeModifier speedMoveModifier = moveSpeed.func_111127_a(MOVE_SPEED_MODIFIER_ID);
            if (speedMoveModifier != null) {
                moveSpeed.func_111124_b(speedMoveModifier);
            }
        }

        IAttributeInstance attackSpeed = player.func_110148_a(SharedMonsterAttributes.field_188790_f);
        if (attackSpeed != null) {
            AttributeModifier speedModifier = attackSpeed.func_111127_a(ATTACK_SPEED_MODIFIER_ID);
            if (speedModifier != null) {
                attackSpeed.func_111124_b(speedModifier);
            }
        }

        IAttributeInstance attackDamage = player.func_110148_a(SharedMonsterAttributes.field_111264_e);
        if (attackDamage != null) {
            AttributeModifier damageModifier = attackDamage.func_111127_a(ATTACK_DAMAGE_MODIFIER_ID);
            if (damageModifier != null) {
                attackDamage.func_111124_b(damageModifier);
            }
        }
    }

    /**
     * Both branches draw the lightning arc; moving adds a trail behind the player, and standing
     * still adds a loose ring around them.
     */
    private static void spawnClientAura(EntityPlayer player) {
        boolean moving = isMoving(player);
        if (moving) {
            spawnYellowLightningArcClient(player, true);
            spawnYellowTrailClient(player);
        } else {
            spawnYellowLightningArcClient(player, false);
            spawnYellowIdleClient(player);
        }
    }

    /**
     * Counterpart of spawnClientAura that sends its particles through WorldServer. It does nothing
     * when the world is not a WorldServer.
     */
    private static void spawnActiveAuraServer(EntityPlayer player) {
        if (!(player.field_70170_p instanceof WorldServer)) {
            return;
        }
        WorldServer ws = (WorldServer) player.field_70170_p;
        boolean moving = isMoving(player);
        if (moving) {
            spawnYellowTrailServer(player, ws);
            spawnYellowLightningArcServer(player, ws, true);
        } else {
            spawnYellowIdleServer(player, ws);
            spawnYellowLightningArcServer(player, ws, false);
        }
    }

    /**
     * The direction falls back from horizontal motion to the look vector, then to +Z, whenever its
     * squared length is under 0.0001 (a length under 0.01).
     */
    private static void spawnYellowLightningArcServer(EntityPlayer player, WorldServer ws, boolean moving) {
        Vec3d forward = new Vec3d(player.field_70159_w, 0.0D, player.field_70179_y);
        if (forward.func_189985_c() < 0.0001D) {
            forward = player.func_70040_Z();
        }
        if (forward.func_189985_c() < 0.0001D) {
            forward = new Vec3d(0.0D, 0.0D, 1.0D);
        }
        forward = forward.func_72432_b();
        // right lies across forward in the horizontal plane and carries the sideways jitter.
        Vec3d right = forward.func_72431_c(new Vec3d(0.0D, 1.0D, 0.0D)).func_72432_b();
        double arcLen = moving ? 1.1D : 0.45D;
        double sideJitter = moving ? 0.35D : 0.18D;
        // The arc starts 0.2 behind the player at about chest height and runs further back.
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + (moving ? 1.0D : 0.9D), player.field_70161_v)
                .func_178788_d(forward.func_186678_a(0.2D));
        // Nine points are placed at t = 0, 1/8 .. 1. While moving, the last lies 0.2 + 1.1 = 1.3
        // blocks behind, and each point is shifted sideways by up to ±0.175 and vertically by up
        // to ±0.11.
        for (int i = 0; i < 9; i++) {
            double t = i / 8.0D;
            Vec3d point = start
                    .func_178788_d(forward.func_186678_a(arcLen * t))
                    .func_178787_e(right.func_186678_a((player.func_70681_au().nextDouble() - 0.5D) * sideJitter))
                    .func_72441_c(0.0D, (player.func_70681_au().nextDouble() - 0.5D) * (moving ? 0.22D : 0.12D), 0.0D);
            // With a count of 0 the three offset values act as the redstone particle's colour (red
            // 1.0, green 0.9, blue 0.1, a yellow) rather than as a spread.
            ws.func_175739_a(EnumParticleTypes.REDSTONE, point.field_72450_a, point.field_72448_b, point.field_72449_c, 0, 1.0D, 0.9D, 0.1D, 1.0D);
        }
    }

    /**
     * Same arc as the server version, but a little shorter and with eight points at t = i/7.
     */
    private static void spawnYellowLightningArcClient(EntityPlayer player, boolean moving) {
        Vec3d forward = new Vec3d(player.field_70159_w, 0.0D, player.field_70179_y);
        if (forward.func_189985_c() < 0.0001D) {
            forward = player.func_70040_Z();
        }
        if (forward.func_189985_c() < 0.0001D) {
            forward = new Vec3d(0.0D, 0.0D, 1.0D);
        }
        forward = forward.func_72432_b();
        Vec3d right = forward.func_72431_c(new Vec3d(0.0D, 1.0D, 0.0D)).func_72432_b();
        double arcLen = moving ? 1.0D : 0.4D;
        double sideJitter = moving ? 0.3D : 0.16D;
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + (moving ? 1.0D : 0.9D), player.field_70161_v)
                .func_178788_d(forward.func_186678_a(0.2D));
        for (int i = 0; i < 8; i++) {
            double t = i / 7.0D;
            Vec3d point = start
                    .func_178788_d(forward.func_186678_a(arcLen * t))
                    .func_178787_e(right.func_186678_a((player.func_70681_au().nextDouble() - 0.5D) * sideJitter))
                    .func_72441_c(0.0D, (player.func_70681_au().nextDouble() - 0.5D) * (moving ? 0.18D : 0.1D), 0.0D);
            // The last three arguments are read by the redstone particle as its colour, giving the
            // same yellow.
            player.field_70170_p.func_175688_a(EnumParticleTypes.REDSTONE, point.field_72450_a, point.field_72448_b, point.field_72449_c, 1.0D, 0.9D, 0.1D);
        }
    }

    /**
     * Trail points run straight back from waist height along the movement direction, from 0 to 0.9
     * blocks. Each is jittered by up to ±0.125 horizontally and ±0.1 vertically.
     */
    private static void spawnYellowTrailServer(EntityPlayer player, WorldServer ws) {
        Vec3d motion = new Vec3d(player.field_70159_w, 0.0D, player.field_70179_y);
        if (motion.func_189985_c() < 0.0001D) {
            motion = player.func_70040_Z();
        }
        if (motion.func_189985_c() < 0.0001D) {
            motion = new Vec3d(0.0D, 0.0D, 1.0D);
        }
        motion = motion.func_72432_b();

        Vec3d base = new Vec3d(player.field_70165_t, player.field_70163_u + 0.6D, player.field_70161_v);
        for (int i = 0; i < 14; i++) {
            double t = i / 13.0D;
            Vec3d p = base.func_178788_d(motion.func_186678_a(0.9D * t))
                    .func_72441_c((player.func_70681_au().nextDouble() - 0.5D) * 0.25D,
                            (player.func_70681_au().nextDouble() - 0.5D) * 0.2D,
                            (player.func_70681_au().nextDouble() - 0.5D) * 0.25D);
            ws.func_175739_a(EnumParticleTypes.REDSTONE, p.field_72450_a, p.field_72448_b, p.field_72449_c, 0, 1.0D, 0.82D, 0.08D, 1.0D);
        }
    }

    /**
     * Ten points over 0.8 blocks with slightly smaller jitter, in the same yellow as the server
     * trail (green 0.82).
     */
    private static void spawnYellowTrailClient(EntityPlayer player) {
        Vec3d motion = new Vec3d(player.field_70159_w, 0.0D, player.field_70179_y);
        if (motion.func_189985_c() < 0.0001D) {
            motion = player.func_70040_Z();
        }
        if (motion.func_189985_c() < 0.0001D) {
            motion = new Vec3d(0.0D, 0.0D, 1.0D);
        }
        motion = motion.func_72432_b();

        Vec3d base = new Vec3d(player.field_70165_t, player.field_70163_u + 0.6D, player.field_70161_v);
        for (int i = 0; i < 10; i++) {
            double t = i / 9.0D;
            Vec3d p = base.func_178788_d(motion.func_186678_a(0.8D * t))
                    .func_72441_c((player.func_70681_au().nextDouble() - 0.5D) * 0.22D,
                            (player.func_70681_au().nextDouble() - 0.5D) * 0.18D,
                            (player.func_70681_au().nextDouble() - 0.5D) * 0.22D);
            player.field_70170_p.func_175688_a(EnumParticleTypes.REDSTONE, p.field_72450_a, p.field_72448_b, p.field_72449_c, 1.0D, 0.82D, 0.08D);
        }
    }

    /**
     * Six particles are scattered on a ring of radius 0.18 to 0.40 around the player, at heights
     * from 0.35 up to 0.35 plus 70% of the player's height.
     */
    private static void spawnYellowIdleServer(EntityPlayer player, WorldServer ws) {
        for (int i = 0; i < 6; i++) {
            double radius = 0.18D + (player.func_70681_au().nextDouble() * 0.22D);
            double angle = player.func_70681_au().nextDouble() * Math.PI * 2.0D;
            double x = player.field_70165_t + Math.cos(angle) * radius;
            double y = player.field_70163_u + 0.35D + (player.func_70681_au().nextDouble() * (player.field_70131_O * 0.7D));
            double z = player.field_70161_v + Math.sin(angle) * radius;
            ws.func_175739_a(EnumParticleTypes.REDSTONE, x, y, z, 0, 1.0D, 0.88D, 0.1D, 1.0D);
        }
    }

    /**
     * Five particles at a radius of 0.15 to 0.35, in the same height band as the server version.
     */
    private static void spawnYellowIdleClient(EntityPlayer player) {
        for (int i = 0; i < 5; i++) {
            double radius = 0.15D + (player.func_70681_au().nextDouble() * 0.2D);
            double angle = player.func_70681_au().nextDouble() * Math.PI * 2.0D;
            double x = player.field_70165_t + Math.cos(angle) * radius;
            double y = player.field_70163_u + 0.35D + (player.func_70681_au().nextDouble() * (player.field_70131_O * 0.7D));
            double z = player.field_70161_v + Math.sin(angle) * radius;
            player.field_70170_p.func_175688_a(EnumParticleTypes.REDSTONE, x, y, z, 1.0D, 0.88D, 0.1D);
        }
    }

    /**
     * Counts as moving when field_191988_bg or field_70702_br is non-zero, or when motion on x or
     * z exceeds 0.01.
     */
    private static boolean isMoving(EntityPlayer player) {
        return player.field_191988_bg != 0.0F
                || player.field_70702_br != 0.0F
                || Math.abs(player.field_70159_w) > 0.01D
                || Math.abs(player.field_70179_y) > 0.01D;
    }
}
