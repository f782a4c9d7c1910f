package com.telritra.sre.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModItems;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;

/** Melee weapons hit with their bukijutsu scaling and give bukijutsu exp; the bone sword of Bone Release 3 expires. */
public class MeleeWeaponsTest {

    private StartSession s;

    @Test
    public void weaponsScaleWithBukijutsuAndBoneSwordExpires() {
        s = new StartSession();
        // Kubikiribocho (12 + the player's 1, needs 300): halved below the requirement, whole at it.
        assertEquals(20F - 6.5F, hit("kubikiribocho"), 1e-4);
        assertTrue(PlayerStatsProvider.get(s.start.player).getBukijutsuExp() > 0);
        s.run("/sre stats Player bukijutsu 300");
        assertEquals(20F - 13F, hit("kubikiribocho"), 1e-4);
        // At twice the requirement +1: the tanto (6 + 1, needs 60) at 300.
        assertEquals(20F - 8F, hit("tanto"), 1e-4);

        s.run("give info_scroll", "use", "/sre lineage add Player kekkei bone", "/sre mastery set Player bone 100",
                "/sre stats Player chakra 100", "/sre chakra set Player 400", "give bone_jutsu_3", "use", "tick 600");
        ItemStack sword = s.start.player.field_71071_by.field_70462_a.stream().filter(st -> st.func_77973_b() == ModItems.BONE_SWORD)
                .findFirst().get();
        assertEquals(599, sword.func_77960_j());
        s.run("tick 3000");
        assertEquals(3599, sword.func_77960_j());
        s.run("tick 1");
        assertTrue(sword.func_190926_b());
    }

    /** Spawns a zombie 2 blocks ahead, hits it with a fully charged swing of the item and returns its health. */
    private float hit(String item) {
        String out = s.run("give " + item, "spawn zombie 0 0 2", "tick 30");
        String id = out.replaceAll("(?s).*spawned \\S+ id (\\d+).*", "$1");
        s.run("attack " + id);
        return ((EntityLivingBase) s.start.entity(id)).func_110143_aJ();
    }
}
