/*
 * Drives D-rank and C-rank mission scrolls through the session's command runner and checks the
 * player's inventory and stats. Using blank D-rank scrolls draws a task onto one of them. A scroll
 * holding task 0 with 12 wanted fails while fewer cobblestone are held. On success it consumes the
 * scroll and 12 cobblestone, counts one D mission and adds exp. A C-rank scroll announces its
 * mission once and keeps the same Mission string on later uses.
 */
package com.telritra.sre.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.missions.MissionRank;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** A D-rank scroll draws a fetch task and takes its items for exp and a mission count; a C-rank scroll keeps its task. */
public class MissionScrollTest {

    @Test
    public void dRankDrawsThenHandsInAndCRankKeepsItsTask() {
        StartSession s = new StartSession();
        EntityPlayerMP p = s.start.player;
        IPlayerStats stats = PlayerStatsProvider.get(p);
        Item cobble = Item.func_150898_a(Blocks.field_150347_e);
        // one of three blank scrolls is split off to carry the drawn task
        s.run("give d_rank_mission_scroll 3", "use", "tick 60");
        assertEquals(2, p.func_184614_ca().func_190916_E());
        assertTrue(p.field_71071_by.field_70462_a.stream().anyMatch(st -> st.func_77942_o() && st.func_77978_p().func_74764_b("DRankMissionId")));

        // a scroll holding task 0 (cobblestone), 12 wanted
        s.run("give d_rank_mission_scroll 1 0 {DRankMissionId:0,DRankMissionAmount:12}");
        p.field_71071_by.func_70441_a(new ItemStack(cobble, 10));
        // 10 of the 12 wanted is not enough, and nothing is taken, as the 3 left at the end show.
        assertTrue(s.run("use").contains("use: FAIL"));
        p.field_71071_by.func_70441_a(new ItemStack(cobble, 5));
        int exp = stats.getExp();
        assertTrue(s.run("use").contains("use: SUCCESS"));
        assertEquals(1, stats.getMissionCount(MissionRank.D));
        // Either exp rose by at least 25 or the level went up; both count as the reward.
        assertTrue(stats.getExp() >= exp + 25 || stats.getLevel() > 1);
        assertTrue(p.func_184614_ca().func_190926_b());
        // 10 + 5 = 15 cobblestone held, 12 handed in, 3 left.
        assertEquals(3, p.field_71071_by.field_70462_a.stream().filter(st -> st.func_77973_b() == cobble)
                .mapToInt(ItemStack::func_190916_E).sum());

        String out = s.run("give c_rank_mission_scroll", "use", "tick 160");
        assertTrue(out, out.contains("[chat] C-Rank mission: "));
        String mission = p.func_184614_ca().func_77978_p().func_74779_i("Mission");
        // A second use with a mission already set sends no chat line and leaves the Mission string
        // as it was.
        out = s.run("use", "tick 160");
        assertTrue(out, !out.contains("[chat]"));
        assertEquals(mission, p.func_184614_ca().func_77978_p().func_74779_i("Mission"));
    }
}
