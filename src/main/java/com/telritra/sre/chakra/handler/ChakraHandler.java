/*
 * Recomputes the chakra capability's maximum from the stats chakra value, at five points per stat
 * point, and clamps current chakra down to it. The deprecated method forwards to the same logic.
 */
package com.telritra.sre.chakra.handler;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.player.EntityPlayer;

public class ChakraHandler {
    public static void syncChakraFromStat(EntityPlayer player) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (chakra != null && stats != null) {
            // Negative results are floored at 0; e.g. stat 50 gives max 250, and current chakra of
            // 300 would be cut to 250; nothing happens if either capability is missing.
            int newMaxChakra = Math.max(0, stats.getChakra() * 5);
            chakra.setMaxChakra(newMaxChakra);
            if (chakra.getChakra() > newMaxChakra) {
                chakra.setChakra(newMaxChakra);
            }
        }
    }

    // Older name; delegates to syncChakraFromStat.
    @Deprecated
    public static void syncChakraToNinjutsu(EntityPlayer player) {
        syncChakraFromStat(player);
    }
}
