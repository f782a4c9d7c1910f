/*
 * Gives a player a temporary hover with a height ceiling. activate stores four values in the
 * player's entity NBT: a tick countdown, the ground level below the player, a ceiling 15 blocks
 * above that ground, and whether this handler granted flight. It then enables flight. The
 * instance's player-tick listener runs on the server in the END phase. Each tick it re-enables
 * flight, clears fall distance, and stops upward motion at the ceiling. When the countdown reaches
 * zero, it removes flight only if this handler granted it and the player is not in creative mode.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.scorchrelease;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ScorchHoverStepHandler {

    public static final String NBT_HOVER_TICKS = "scorchHoverStepTicks";
    private static final String NBT_BASE_GROUND_Y = "scorchHoverStepBaseGroundY";
    private static final String NBT_MAX_FEET_Y = "scorchHoverStepMaxFeetY";
    private static final String NBT_GRANTED_FLIGHT = "scorchHoverStepGrantedFlight";
    /**
     * 200 ticks is 10 seconds at 20 ticks per second.
     */
    private static final int ACTIVE_TICKS = 200;
    /**
     * The ceiling is measured from the ground found below the feet, not from the cast height.
     */
    private static final double MAX_HEIGHT_BLOCKS = 15.0D;

    public static void activate(EntityPlayer player) {
        if (player == null) {
            return;
        }

        // Example: feet at 70.3 over air down to a solid block at 63 gives groundY 64 and maxFeetY
        // 79.0.
        double feetY = player.func_174813_aQ().field_72338_b;
        int groundY = findBaseGroundY(player);
        double maxFeetY = groundY + MAX_HEIGHT_BLOCKS;

        player.getEntityData().func_74768_a(NBT_HOVER_TICKS, ACTIVE_TICKS);
        player.getEntityData().func_74768_a(NBT_BASE_GROUND_Y, groundY);
        player.getEntityData().func_74780_a(NBT_MAX_FEET_Y, maxFeetY);
        // Stores whether field_75101_c was unset (or an earlier grant is still pending), so expiry
        // only revokes flight this handler gave.
        player.getEntityData().func_74757_a(NBT_GRANTED_FLIGHT, !player.field_71075_bZ.field_75101_c
                || player.getEntityData().func_74767_n(NBT_GRANTED_FLIGHT));

        player.field_70143_R = 0.0F;
        // A player already above the ceiling, for instance one casting from a high ledge, is moved
        // down to it straight away.
        if (feetY > maxFeetY) {
            player.func_70634_a(player.field_70165_t, maxFeetY, player.field_70161_v);
        }

        enableCreativeLikeFlight(player);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the server counts down; getInteger gives 0 for a missing key, so players who never
        // activated return at the next check.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) {
            return;
        }

        EntityPlayer player = event.player;
        int hoverTicks = player.getEntityData().func_74762_e(NBT_HOVER_TICKS);
        if (hoverTicks <= 0) {
            return;
        }

        applyHoverFlight(player);

        hoverTicks--;
        player.getEntityData().func_74768_a(NBT_HOVER_TICKS, hoverTicks);
        // The tick that reaches zero also revokes flight, so the hover lasts exactly ACTIVE_TICKS
        // server ticks.
        if (hoverTicks <= 0) {
            disableTemporaryFlight(player);
        }
    }

    private void applyHoverFlight(EntityPlayer player) {
        double maxFeetY = player.getEntityData().func_74769_h(NBT_MAX_FEET_Y);
        double feetY = player.func_174813_aQ().field_72338_b;

        player.field_70143_R = 0.0F;

        // If flight permission was lost mid-hover, it is granted again and marked as granted so
        // expiry removes it.
        if (!player.field_71075_bZ.field_75101_c) {
            player.getEntityData().func_74757_a(NBT_GRANTED_FLIGHT, true);
            enableCreativeLikeFlight(player);
        }

        // At or above the ceiling, upward speed is zeroed and velocityChanged is set so the new
        // motion is sent to the client.
        if (feetY >= maxFeetY && player.field_70181_x > 0.0) {
            player.field_70181_x = 0.0;
            player.field_70133_I = true;
        }

        // The 0.02 margin tolerates small overshoot; only beyond that is the player teleported
        // back to the ceiling.
        if (feetY > maxFeetY + 0.02) {
            player.func_70634_a(player.field_70165_t, maxFeetY, player.field_70161_v);
            player.field_70181_x = 0.0;
        }
    }

    private static void enableCreativeLikeFlight(EntityPlayer player) {
        player.field_71075_bZ.field_75101_c = true;
        player.field_71075_bZ.field_75100_b = true;
        player.field_70143_R = 0.0F;

        // Server players get their abilities sent to the client, otherwise the client would not
        // see the flight change.
        if (player instanceof EntityPlayerMP) {
            ((EntityPlayerMP) player).func_71016_p();
        }
    }

    private void disableTemporaryFlight(EntityPlayer player) {
        // The flag is cleared before the early return, so the next activation starts from a clean
        // state.
        boolean granted = player.getEntityData().func_74767_n(NBT_GRANTED_FLIGHT);
        player.getEntityData().func_74757_a(NBT_GRANTED_FLIGHT, false);
        // Creative players keep flight, and flight this handler did not grant is left alone.
        if (!granted || player.field_71075_bZ.field_75098_d) {
            return;
        }

        player.field_71075_bZ.field_75100_b = false;
        player.field_71075_bZ.field_75101_c = false;

        if (player instanceof EntityPlayerMP) {
            ((EntityPlayerMP) player).func_71016_p();
        }
    }

    /**
     * Scans down from the feet block to y 0 for the first non-air block and returns the level
     * above it. If every block is air, it returns the feet block Y.
     */
    private static int findBaseGroundY(EntityPlayer player) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                MathHelper.func_76128_c(player.field_70165_t),
                MathHelper.func_76128_c(player.func_174813_aQ().field_72338_b),
                MathHelper.func_76128_c(player.field_70161_v));
        int minY = 0;
        for (int y = pos.func_177956_o(); y >= minY; y--) {
            pos.func_185336_p(y);
            if (!player.field_70170_p.func_175623_d(pos)) {
                return y + 1;
            }
        }
        return MathHelper.func_76128_c(player.func_174813_aQ().field_72338_b);
    }
}
