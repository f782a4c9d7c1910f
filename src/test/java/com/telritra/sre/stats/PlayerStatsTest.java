/*
 * Follows one player's stats through a single session. After commands set clan, level, senjutsu,
 * sharingan stage and summon, the client-side copy must show them. A fresh player entity built
 * from the server player's saved NBT must get them back. After death and respawn the stats must
 * carry over, with the sharingan switched off on both sides and max health at 22.
 */
package com.telritra.sre.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;

/** Stats attached at login, synced to the client, saved and loaded with the player, copied on respawn with the eyes off. */
public class PlayerStatsTest {

    @Test
    public void statsFollowThePlayer() {
        StartSession s = new StartSession();
        EntityPlayerMP player = s.start.player;
        s.run("/sre profile set Player clan uchiha", "/sre stats level 30", "/sre stats senjutsu 5", "/sre dojutsu set sharingan T1", "/sre swapsummon manda");
        IPlayerStats client = PlayerStatsProvider.get(s.start.clientPlayer);
        assertEquals(30, client.getLevel());
        assertEquals(5, client.getSenjutsu());
        assertEquals(Clan.UCHIHA, client.getClan());
        assertTrue(client.isSharinganActive());

        // The values checked on this new entity can only arrive through the NBT written from the
        // first player and read back on the next line.
        EntityPlayerMP loaded = new EntityPlayerMP(s.start.server, s.start.world, "Player");
        loaded.func_70020_e(player.func_189511_e(new NBTTagCompound()));
        IPlayerStats back = PlayerStatsProvider.get(loaded);
        assertEquals(30, back.getLevel());
        assertEquals(SharinganStage.T1, back.getSharinganStage());
        assertEquals("MANDA", back.getSummonBeast().name());

        player.func_70097_a(DamageSource.field_76380_i, 100);
        EntityPlayerMP respawned = s.start.server.func_184103_al().func_72368_a(player, 0, false);
        IPlayerStats after = PlayerStatsProvider.get(respawned);
        assertEquals(30, after.getLevel());
        assertEquals(SharinganStage.T1, after.getSharinganStage());
        assertFalse(after.isSharinganActive());
        // client was fetched before the respawn, so this checks that the change reached the
        // client's existing copy.
        assertFalse(client.isSharinganActive());
        assertEquals(22.0F, respawned.func_110138_aP(), 0.0F);
    }
}
