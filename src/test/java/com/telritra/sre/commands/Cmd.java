package com.telritra.sre.commands;

import static org.junit.Assert.assertTrue;

import com.telritra.sre.StartSession;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;

/** For the /sre tests: a second player logged in as the host does, and checks on what was printed. */
final class Cmd {

    private Cmd() {
    }

    static EntityPlayerMP login(StartSession s, String name) {
        EntityPlayerMP other = new EntityPlayerMP(s.start.server, s.start.world, name);
        s.start.server.func_184103_al().func_72377_c(other);
        return other;
    }

    static IPlayerStats stats(EntityPlayer player) {
        return PlayerStatsProvider.get(player);
    }

    static void has(String out, String... lines) {
        for (String line : lines) {
            assertTrue(out, out.contains("[chat] " + line + "\n"));
        }
    }
}
