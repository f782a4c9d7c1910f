package com.telritra.sre.npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModItems;
import com.telritra.sre.entities.npc.EntityNukenin;
import com.telritra.sre.entities.npc.EntityWhiteZetsu;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

/** The Nukenin fights with its sword; White Zetsu spawns as a monster on solid ground, hunts players and can drop DNA; kills give 1 and 15 exp. */
public class HostileNpcTest {

    @Test
    public void nukeninAndWhiteZetsuFightAndGiveExp() {
        StartSession s = new StartSession();
        EntityPlayerMP p = s.start.player;
        WorldServer w = s.start.world;
        IPlayerStats stats = PlayerStatsProvider.get(p);
        s.run("/gamerule naturalRegeneration false", "/sre stats Player level 100", "give minecraft:iron_sword");

        EntityNukenin nukenin = (EntityNukenin) s.start.entity(Npc.spawn(s, "nukenin 0 0 3"));
        assertEquals(Items.field_151040_l, nukenin.func_184614_ca().func_77973_b());
        for (int i = 0; i < 60 && p.func_110143_aJ() == 20; i++) {
            s.run("tick 1");
        }
        assertEquals(20 - 7 - 5, p.func_110143_aJ(), 0); // its own 7, and the iron sword's 5
        Npc.kill(s, List.of(nukenin));
        assertEquals(1, stats.getExp());
        p.func_70606_j(20);

        // the check the host's monster spawner makes: solid ground under it, room to stand
        EntityWhiteZetsu zetsu = new EntityWhiteZetsu(w);
        zetsu.func_70012_b(5.5, 70, 5.5, 0, 0);
        assertFalse(zetsu.func_70601_bi());
        w.func_175698_g(new BlockPos(40, 63, 5));
        zetsu.func_70012_b(40.5, 64, 5.5, 0, 0);
        assertFalse(zetsu.func_70601_bi());
        zetsu.func_70012_b(5.5, 64, 5.5, 0, 0);
        assertTrue(zetsu.func_70601_bi());
        w.func_72838_d(zetsu);
        for (int i = 0; i < 100 && zetsu.func_70638_az() == null; i++) {
            s.run("tick 1");
        }
        assertEquals(p, zetsu.func_70638_az());
        Npc.kill(s, List.of(zetsu));
        assertEquals(16, stats.getExp());

        // one kill in a hundred drops DNA
        int kills = 1;
        while (w.func_175644_a(EntityItem.class, e -> e.func_92059_d().func_77973_b() == ModItems.DNA).isEmpty() && kills < 2000) {
            p.func_70606_j(20); // the zetsus' own hits must not end the player, who then could not attack
            Npc.kill(s, List.of(s.start.entity(Npc.spawn(s, "whitezetsu 0 0 2"))));
            kills++;
        }
        assertTrue(kills < 2000);
    }
}
