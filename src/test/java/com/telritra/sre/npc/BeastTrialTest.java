/*
 * Each beast trial is played through one shared StartSession by spawning the beast, talking to it
 * with "interact <id>" lines and checking the chat lines the session prints. The NPC id is cut
 * back out of that line with substring(9), the length of "interact ". The player, world and entity
 * data are static, so flags written in one test stay set for later tests in this class. reset
 * clears the contract before each part, and results are read through PlayerStatsProvider and the
 * per-beast stage integers in the entity data.
 */
package com.telritra.sre.npc;

import static com.telritra.sre.npc.Npc.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.entities.npc.SummonBeast;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.Entity;
import net.minecraft.entity.monster.EntityCaveSpider;
import net.minecraft.entity.monster.EntitySlime;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldServer;

/** The beast trials (Gamabunta: 50 damage in 30 s; Manda: three spider waves; Katsuyu: heal the slime) and their contracts; warnings, then an attack, for a player without the quest. */
public class BeastTrialTest {
    private static final StartSession s = new StartSession();
    private static final EntityPlayerMP p = s.start.player;
    private static final WorldServer w = s.start.world;
    /**
     * Live entity data of the player: tests write quest flags into it directly and read the
     * beasts' stage counters back from it.
     */
    private static final NBTTagCompound data = p.getEntityData();

    /** The player back at the start spot, at full health, facing the given way, with no contract. */
    private static void reset(float yaw) {
        p.func_70012_b(0.5, 64, 0.5, yaw, 0);
        p.field_70159_w = p.field_70181_x = p.field_70179_y = 0;
        p.func_70606_j(p.func_110138_aP());
        // Swapping to NONE undoes any contract signed earlier in the shared session, so contract()
        // starts from a known value.
        s.run("/sre swapsummon Player NONE", "give minecraft:iron_sword");
    }

    private static SummonBeast contract() {
        return PlayerStatsProvider.get(p).getSummonBeast();
    }

    @Test
    public void gamabuntaWantsFiftyDamageInThirtySeconds() {
        // Without toadQuestComplete the toad only warns, and after its last warning it hurts the
        // player within 40 ticks.
        reset(0);
        String id = "interact " + Npc.spawn(s, "gamabunta 0 0 4");
        has(s.run(id, id, id, id), "The giant toad ignores you.", "The giant toad grows annoyed.", "The giant toad has had enough of you!");
        s.run("tick 40");
        assertTrue(p.func_110143_aJ() < p.func_110138_aP());
        // The first toad is removed before the quest-ready part spawns a new one.
        s.start.entity(id.substring(9)).func_70106_y();

        reset(0);
        data.func_74757_a("toadQuestComplete", true);
        id = "interact " + Npc.spawn(s, "gamabunta 0 0 4");
        // The 30 s limit is 600 ticks at 20 ticks a second, which the tick lines below count out
        // exactly.
        has(s.run("tick 20", id), "Prove your strength: deal 50 damage to Gamabunta.", "You have 30 seconds.");
        s.run("attack " + id.substring(9));
        has(s.run(id), "Damage dealt: 6 / 50");
        // Counted from the talk that started the trial, 599 ticks pass in silence and the 600th
        // announces the timeout.
        assertFalse(s.run("tick 599").contains("[chat]"));
        has(s.run("tick 1"), "Time is up. Gamabunta is not impressed.");

        // Talking again after the failure starts a fresh trial with the tally back at zero.
        s.run(id);
        String out = "";
        // Nine attacks 20 ticks apart take 180 ticks, well inside 600; if each deals the 6 seen
        // above, the ninth takes the tally from 48 to 54, past 50.
        for (int i = 0; i < 9; i++) {
            out += s.run("tick 20", "attack " + id.substring(9));
        }
        has(out, "Gamabunta accepts your strength.", "Gamabunta is ready to sign a contract with you.");
        // The hits are tallied for the trial, yet the toad's health still reads 200.
        assertEquals(200, ((net.minecraft.entity.EntityLivingBase) s.start.entity(id.substring(9))).func_110143_aJ(), 0);
        has(s.run(id), "You signed a summoning contract with Gamabunta!");
        assertEquals(SummonBeast.GAMABUNTA, contract());
        assertEquals(3, data.func_74762_e("summonGamabuntaStage"));
        assertTrue(s.start.entity(id.substring(9)).field_70128_L);
        // another toad met later only says so, and goes
        id = "interact " + Npc.spawn(s, "gamabunta 0 0 4");
        // The contract check comes before any trial, so this toad answers at once and is gone
        // after the one talk.
        has(s.run(id), "You already have a contract with Gamabunta.");
        assertTrue(s.start.entity(id.substring(9)).field_70128_L);
    }

    @Test
    public void mandaWantsThreeSpiderWavesNearHer() {
        reset(0);
        String id = "interact " + Npc.spawn(s, "manda 0 0 4");
        has(s.run(id), "The great snake hisses at you.");
        // The quest flag unlocks the trial, but an existing Gamabunta contract still blocks it
        // until it is cleared again.
        data.func_74757_a("orochiQuestComplete", true);
        s.run("/sre swapsummon Player GAMABUNTA");
        has(s.run(id), "You already have a contract with Gamabunta.");
        s.run("/sre swapsummon Player NONE");

        has(s.run(id), "Survive Manda's trial: defeat the spiders.");
        // The first wave is three spiders, kept in a list so their removal can be checked after
        // the failure.
        List<EntityCaveSpider> wave = w.func_175644_a(EntityCaveSpider.class, e -> true);
        assertEquals(3, wave.size());
        // more than 20 blocks away, the trial fails and its spiders go
        p.func_70107_b(0.5, 64, 30);
        has(s.run("tick 1"), "You strayed too far. Manda's trial failed.");
        assertTrue(wave.stream().allMatch(e -> e.field_70128_L));
        // Failure resets the stage to 0, so a later talk can start the trial over.
        assertEquals(0, data.func_74762_e("summonMandaStage"));

        reset(0);
        // The first talk restarts the trial with a new wave, and the second only reports it
        // running.
        has(s.run(id, id), "Manda's trial is still going on.");
        has(Npc.kill(s, w.func_175644_a(EntityCaveSpider.class, e -> !e.field_70128_L)), "A second wave is coming!");
        // The second wave comes exactly 200 ticks after the first is cleared: none alive after
        // 199, six after the 200th; the waves grow 3, 6, 9.
        s.run("tick 199");
        assertTrue(w.func_175644_a(EntityCaveSpider.class, e -> !e.field_70128_L).isEmpty());
        s.run("tick 1");
        wave = w.func_175644_a(EntityCaveSpider.class, e -> !e.field_70128_L);
        assertEquals(6, wave.size());
        has(Npc.kill(s, wave), "The last wave is coming!");
        // Only the count after 300 ticks is checked for the last wave, not its exact arrival tick.
        s.run("tick 300");
        wave = w.func_175644_a(EntityCaveSpider.class, e -> !e.field_70128_L);
        assertEquals(9, wave.size());
        has(Npc.kill(s, wave), "Manda accepts you.", "Manda is ready to sign a contract with you.");
        has(s.run(id), "You signed a summoning contract with Manda!");
        assertEquals(SummonBeast.MANDA, contract());
    }

    @Test
    public void katsuyuWantsTheSlimeHealed() {
        reset(180);
        String id = "interact " + Npc.spawn(s, "katsuyu -2 0 -4");
        has(s.run(id), "The great slug turns away from you.");
        data.func_74757_a("healerQuestComplete", true);

        // the wounded slime sits 2 blocks from Katsuyu: when it dies the trial fails
        has(s.run(id), "Katsuyu's trial: heal the wounded slime.");
        // The trial's slime starts at 1 health, so any hit can end it.
        EntitySlime slime = w.func_175644_a(EntitySlime.class, e -> !e.field_70128_L).get(0);
        assertEquals(1, slime.func_110143_aJ(), 0);
        Npc.kill(s, List.of(slime));
        has(s.run("tick 1"), "The slime was lost. Katsuyu's trial failed.");

        // Again the first talk restarts the trial and the second reports it still running.
        has(s.run(id, id), "Katsuyu's trial: heal the wounded slime.", "Katsuyu's trial is still going on.");
        // Chakra control 50, chakra stat 100 and 500 chakra let the medical jutsu be used on the
        // slime.
        s.run("/sre stats Player chakracontrol 50", "/sre stats Player chakra 100", "/sre chakra set Player 500");
        String out = s.run("give medical_jutsu_1", "use", "tick 20");
        has(out, "Katsuyu accepts your healing.", "Katsuyu is ready to sign a contract with you.");
        // Success also removes the healed slime.
        assertTrue(w.func_175644_a(EntitySlime.class, e -> !e.field_70128_L).isEmpty());
        has(s.run(id), "You signed a summoning contract with Katsuyu!");
        assertEquals(SummonBeast.KATSUYU, contract());
        assertTrue(s.start.entity(id.substring(9)).field_70128_L);
    }
}
