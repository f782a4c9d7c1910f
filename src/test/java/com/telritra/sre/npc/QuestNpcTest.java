/*
 * Three quest-giver NPCs are walked through stage by stage by talking to them, adding items with
 * put or the session's give line, and letting time pass with tick lines. Most follow-up requests
 * are printed only after such a wait, not in the talk itself. endsWith checks what a finished
 * quest leaves behind: its flag and the beast keys in the entity data, one beast of the expected
 * class at the hinted spot, and a one-page book. The session, player and world are static and
 * shared by all three tests, so endsWith takes the book away again before the next quest.
 */
package com.telritra.sre.npc;

import static com.telritra.sre.npc.Npc.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModItems;
import com.telritra.sre.entities.npc.EntityGamabunta;
import com.telritra.sre.entities.npc.EntityKatsuyu;
import com.telritra.sre.entities.npc.EntityManda;
import com.telritra.sre.entities.npc.EntityQuestSpider;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.monster.EntitySlime;
import net.minecraft.entity.monster.EntityWitch;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldServer;

/** The healer, toad hermit and Orochimaru apprentice quests, stage by stage, each ending with a book and its beast placed at the book's spot. */
public class QuestNpcTest {
    private static final StartSession s = new StartSession();
    private static final EntityPlayerMP p = s.start.player;
    private static final WorldServer w = s.start.world;

    /**
     * Adds a stack straight into the inventory with a chosen meta value, which the give line is
     * not used for here, so variants of one block can be told apart.
     */
    private static void put(Item item, int count, int meta) {
        p.field_71071_by.func_70441_a(new ItemStack(item, count, meta));
    }

    /** The quest's end: its flag, the book in the inventory, and its beast standing at the hinted spot, ready for the trial. */
    private static void endsWith(String quest, Class<? extends EntityLiving> beast, String beastKey) {
        // Keys come from the two names: quest "toad" with beastKey "Gamabunta" reads
        // toadQuestComplete, summonGamabuntaSpawned, summonGamabuntaStage and toadQuestHintX/Z.
        NBTTagCompound data = p.getEntityData();
        assertTrue(data.func_74767_n(quest + "QuestComplete"));
        assertTrue(data.func_74767_n("summon" + beastKey + "Spawned"));
        // Stage 0 means the beast stands waiting and no trial has started yet.
        assertEquals(0, data.func_74762_e("summon" + beastKey + "Stage"));
        List<? extends EntityLiving> found = w.func_175644_a(beast, e -> true);
        assertEquals(1, found.size());
        // The beast is centred on the hinted block: the hint coordinate plus 0.5, within 1e-6.
        assertEquals(data.func_74762_e(quest + "QuestHintX") + 0.5, found.get(0).field_70165_t, 1e-6);
        assertEquals(data.func_74762_e(quest + "QuestHintZ") + 0.5, found.get(0).field_70161_v, 1e-6);
        // List type 8 selects string tags, so the book must hold exactly one text page.
        assertTrue(p.field_71071_by.field_70462_a.stream().anyMatch(st -> st.func_77973_b() == Items.field_151164_bB
                && st.func_77978_p().func_150295_c("pages", 8).func_74745_c() == 1));
        // Taking the book back leaves a later endsWith in this shared session to find only its
        // own.
        p.field_71071_by.func_174925_a(Items.field_151164_bB, -1, 1, null);
    }

    @Test
    public void healerTeachesThenSendsToKatsuyu() {
        String id = "interact " + Npc.spawn(s, "healer 0 0 2");
        // Level 50 and chakra control 25 are both required before the healer teaches.
        has(s.run(id), "Healer: Come back when you are level 50 with 25 chakra control.");
        s.run("/sre stats Player level 50", "/sre stats Player chakracontrol 25");
        String out = s.run(id);
        has(out, "Healer: I can teach you medical ninjutsu.");
        // The carrot request is not printed with the first answer, only after the 60 ticks that
        // follow.
        assertFalse(out, out.contains("golden carrot"));
        has(s.run("tick 60"), "Healer: First bring me a golden carrot.");
        has(s.run(id), "Healer: I still need a golden carrot.");
        s.run("give minecraft:golden_carrot");
        has(s.run(id), "Healer: Thank you. Take this scroll.");
        assertTrue(p.field_71071_by.func_70431_c(new ItemStack(ModItems.MEDICAL_SCROLL)));

        s.run(id, "tick 60");
        Item red = Item.func_150898_a(Blocks.field_150328_O);
        put(red, 7, 0);
        put(Item.func_150898_a(Blocks.field_150327_N), 2, 0);
        // Seven meta-0 flowers against five wanted show 0 missing, two dandelions against five
        // show 3, and no meta-8 stack yet shows all 5 missing.
        has(s.run(id), "Healer: I still need 0 poppies, 3 dandelions and 5 oxeye daisies.");
        put(Item.func_150898_a(Blocks.field_150327_N), 3, 0);
        // A second stack of the same block with meta 8 completes the list, so flowers are counted
        // by meta as well as by item.
        put(red, 5, 8);
        has(s.run(id, "tick 60"), "Healer: These will do nicely.", "Healer: Now train your medical ninjutsu to 100.");
        // Of the 7 meta-0 flowers given, 5 were taken, so the clear returns the remaining 2.
        assertEquals(2, p.field_71071_by.func_174925_a(red, -1, 0, null)); // only the spare poppies are left
        has(s.run(id), "Healer: Your medical ninjutsu is 0. Reach 100.");
        s.run("/sre stats Player iryo 100");
        has(s.run(id, "tick 60"), "Healer: Bring me a golden apple, a golden carrot and a glistering melon.");
        put(Items.field_151153_ao, 2, 0);
        // Two apples against one wanted report 0 missing, not a negative count.
        has(s.run(id), "Healer: I still need 0 golden apple, 1 golden carrot and 1 glistering melon.");
        put(Items.field_151150_bK, 1, 0);
        put(Items.field_151060_bw, 1, 0);
        has(s.run(id), "Healer: Thank you. Read the book I gave you.");
        endsWith("healer", EntityKatsuyu.class, "Katsuyu");
        has(s.run(id), "Healer: I have nothing more to teach you.");
    }

    @Test
    public void toadHermitSendsToGamabunta() {
        String id = "interact " + Npc.spawn(s, "toad_hermit 0 0 2");
        // the five slimes wait at their site, 250-750 blocks out on the flat world's ground
        String out = s.run(id, "tick 60");
        has(out, "Toad Hermit: Slimes are troubling the toads.");
        // Only the presence of the coordinates line is checked, not the position itself.
        assertTrue(out, out.contains("[chat] The slimes are at "));
        assertEquals(5, w.func_175644_a(EntitySlime.class, e -> true).size());
        s.run("give minecraft:iron_sword");
        // Each slime kill is counted in toadQuestSlimeKills, which must reach 5 for the next
        // stage.
        Npc.kill(s, w.func_175644_a(EntitySlime.class, e -> true));
        assertEquals(5, p.getEntityData().func_74762_e("toadQuestSlimeKills"));
        has(s.run(id, "tick 60"), "Toad Hermit: The slimes are gone. Thank you.", "Toad Hermit: Bring me 3 bowls of mushroom stew.");
        put(Items.field_151009_A, 1, 0);
        put(Items.field_151009_A, 1, 0);
        // Two stews are not enough, so the request is repeated unchanged.
        has(s.run(id), "Toad Hermit: Bring me 3 bowls of mushroom stew.");
        put(Items.field_151009_A, 1, 0);
        has(s.run(id, "tick 60"), "Toad Hermit: Delicious!", "Toad Hermit: Now bring me the potion I need.");
        // All three stews are taken on hand-in.
        assertFalse(p.field_71071_by.func_70431_c(new ItemStack(Items.field_151009_A)));
        put(Items.field_151068_bn, 1, 0); // a water bottle is not the potion
        has(s.run(id), "Toad Hermit: Now bring me the potion I need.");
        // The NBT tag sets the potion type the hermit accepts.
        s.run("give minecraft:potion 1 0 {Potion:\"minecraft:water_breathing\"}");
        has(s.run(id), "Toad Hermit: Thank you. Read the book I gave you.");
        // Exactly one potion remains, the plain water bottle, so only the required potion was
        // taken.
        assertEquals(1, p.field_71071_by.func_174925_a(Items.field_151068_bn, -1, 0, null));
        endsWith("toad", EntityGamabunta.class, "Gamabunta");
        has(s.run(id), "Toad Hermit: I have nothing more for you.");
    }

    @Test
    public void apprenticeSendsToManda() {
        String id = "interact " + Npc.spawn(s, "orochi_apprentice 0 0 2");
        has(s.run(id, "tick 60"), "Apprentice: My master needs supplies.", "Apprentice: Bring me 10 raw fish and 5 spider eyes.");
        put(Items.field_151115_aP, 9, 0);
        put(Items.field_151070_bp, 5, 0);
        // Nine fish against ten wanted report 1 missing; the five eyes report 0.
        has(s.run(id), "Apprentice: I still need 1 raw fish and 0 spider eyes.");
        put(Items.field_151115_aP, 1, 0);
        // the spider is placed on the ground 250-1000 blocks out
        String out = s.run(id);
        EntityQuestSpider spider = w.func_175644_a(EntityQuestSpider.class, e -> true).get(0);
        NBTTagCompound data = p.getEntityData();
        // The spider's spot is stored in the entity data and must match the printed coordinates.
        String at = data.func_74762_e("orochiQuestSpiderX") + ", " + data.func_74762_e("orochiQuestSpiderY") + ", "
                + data.func_74762_e("orochiQuestSpiderZ");
        has(out, "Apprentice: Good. Now find my lost spider.", "The spider is near " + at + ".");
        has(s.run(id), "Apprentice: My spider was last seen at " + at + ".");
        has(s.run("interact " + spider.func_145782_y()), "The spider follows you.");
        // its walk back (up to 1000 blocks) is skipped: it is set down beside the player
        spider.func_70634_a(p.field_70165_t + 1, p.field_70163_u, p.field_70161_v);
        // The hand-in succeeds once the following spider is near the player, and the spider is
        // removed.
        has(s.run(id), "Apprentice: You found it! One last task.");
        assertTrue(spider.field_70128_L);

        has(s.run(id), "Apprentice: Defeat the 5 witches nearby.");
        // The witches appear exactly 60 ticks after the talk: none after 59, five after the 60th.
        s.run("tick 59");
        assertTrue(w.func_175644_a(EntityWitch.class, e -> true).isEmpty());
        s.run("tick 1");
        List<EntityWitch> witches = w.func_175644_a(EntityWitch.class, e -> true);
        assertEquals(5, witches.size());
        s.run("give minecraft:iron_sword");
        // With five witches, the first kill leaves 4 and the fourth leaves 1; only those two
        // counts are checked.
        has(Npc.kill(s, witches.subList(0, 4)), "Witches left: 4", "Witches left: 1");
        has(s.run(id), "Apprentice: 1 witches remain.");
        has(Npc.kill(s, witches.subList(4, 5)), "All witches defeated. Return to the apprentice.");
        has(s.run(id), "Apprentice: Well done. Read the book I gave you.");
        endsWith("orochi", EntityManda.class, "Manda");
        has(s.run(id), "Apprentice: I have nothing more for you.");
    }
}
