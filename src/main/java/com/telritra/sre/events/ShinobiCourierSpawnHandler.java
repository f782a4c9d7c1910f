/*
 * Now and then spawns one courier NPC near a server player. Each player has a tick counter, and on
 * every hundredth tick it triggers a 1-in-100 roll. A courier inside the search box around the
 * player cancels the attempt. Otherwise findSpawnPosition samples random points on a ring, and the
 * courier is placed on the first point with solid ground and two free blocks. The counter map is
 * static and keyed by player UUID.
 */
package com.telritra.sre.events;

import com.telritra.sre.entities.npc.EntityShinobiCourier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Rarely spawns a {@link com.telritra.sre.entities.npc.EntityShinobiCourier} near a player.
 */
public class ShinobiCourierSpawnHandler {

    /**
     * Counted per player, so a check happens every 100 ticks for each player separately.
     */
    private static final int CHECK_INTERVAL = 100;          // player ticks between checks
    /**
     * Combined with the interval, this gives about one spawn per 10,000 player ticks on average,
     * before the nearby-courier and position checks.
     */
    private static final int SPAWN_CHANCE = 100;            // 1 in N chance per check per player
    /**
     * Number of random points tried per spawn roll before giving up.
     */
    private static final int SPAWN_POSITION_ATTEMPTS = 12;
    private static final double SEARCH_RADIUS = 64.0D;

    /**
     * Keys are never removed here, so every player seen keeps an entry.
     */
    private static final Map<UUID, Integer> PLAYER_TICK_COUNTER = new HashMap<>();

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        EntityPlayer player = event.player;
        World world = player.field_70170_p;
        // Only the END phase counts, only when field_72995_K is false, and only when
        // field_71093_bK is 0.
        if (world.field_72995_K || event.phase != TickEvent.Phase.END || player.field_71093_bK != 0) {
            return;
        }

        // A stored 99 becomes 100 here. That fails the < check, so the counter resets to 0 and
        // this tick performs the spawn roll.
        int ticks = PLAYER_TICK_COUNTER.getOrDefault(player.func_110124_au(), 0) + 1;
        if (ticks < CHECK_INTERVAL) {
            PLAYER_TICK_COUNTER.put(player.func_110124_au(), ticks);
            return;
        }
        // Reset before the roll, so a failed roll or failed position search still waits the full
        // interval.
        PLAYER_TICK_COUNTER.put(player.func_110124_au(), 0);

        // Only a 0 from nextInt(100) continues, which is a 1% chance.
        if (world.field_73012_v.nextInt(SPAWN_CHANCE) != 0) {
            return;
        }

        // Do not spawn if another courier is nearby.
        AxisAlignedBB searchBox = player.func_174813_aQ().func_186662_g(SEARCH_RADIUS);
        // The box is the player's bounding box enlarged by SEARCH_RADIUS through func_186662_g.
        // Any courier inside it blocks the spawn.
        List<EntityShinobiCourier> existing = world.func_72872_a(EntityShinobiCourier.class, searchBox);
        if (!existing.isEmpty()) {
            return;
        }

        BlockPos spawnPos = findSpawnPosition(world, player);
        if (spawnPos == null) {
            return;
        }

        EntityShinobiCourier courier = new EntityShinobiCourier(world);
        // Adding 0.5 to x and z centres the courier on the block. It gets a random yaw from 0 to
        // 360 degrees and a pitch of 0.
        courier.func_70012_b(
                spawnPos.func_177958_n() + 0.5,
                spawnPos.func_177956_o(),
                spawnPos.func_177952_p() + 0.5,
                world.field_73012_v.nextFloat() * 360F,
                0.0F);
        world.func_72838_d(courier);
    }

    /**
     * Tries up to SPAWN_POSITION_ATTEMPTS random points on a ring around the player. It returns
     * the first column top that has a solid-material block beneath and passes func_175623_d for
     * itself and the block above.
     */
    private BlockPos findSpawnPosition(World world, EntityPlayer player) {
        for (int i = 0; i < SPAWN_POSITION_ATTEMPTS; i++) {
            double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
            // nextInt(9) gives 0 to 8, so the distance is 16 to 24 blocks.
            double distance = 16.0D + world.field_73012_v.nextInt(9);
            double offsetX = Math.cos(angle) * distance;
            double offsetZ = Math.sin(angle) * distance;

            // Starts at the player's own height. func_175672_r then moves the position to that
            // column's top.
            BlockPos basePos = new BlockPos(player.field_70165_t + offsetX, player.field_70163_u, player.field_70161_v + offsetZ);
            BlockPos topPos = world.func_175672_r(basePos);
            IBlockState below = world.func_180495_p(topPos.func_177977_b());
            // Rejects the point when the material of the block under topPos fails func_76220_a.
            if (!below.func_185904_a().func_76220_a()) {
                continue;
            }
            if (!world.func_175623_d(topPos) || !world.func_175623_d(topPos.func_177984_a())) {
                continue;
            }

            return topPos;
        }
        // Null means every attempt failed. The caller then skips spawning until the next check.
        return null;
    }
}
