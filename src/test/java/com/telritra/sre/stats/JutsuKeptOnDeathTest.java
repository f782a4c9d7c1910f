/*
 * Checks that the mod's jutsu game rules exist once a session starts and that keepJutsuOnDeath
 * decides whether a clone jutsu survives death. One player dies twice in one StartSession. The
 * first death happens with the rule true, so the respawned player must hold the jutsu and none may
 * lie in the world. The rule is then set false, and after the second death exactly one must have
 * dropped.
 */
package com.telritra.sre.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModJutsu;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.DamageSource;
import net.minecraft.world.GameRules;

/** The jutsu game rules exist once the world loads; with keepJutsuOnDeath a jutsu comes back on respawn, without it it drops. */
public class JutsuKeptOnDeathTest {

    @Test
    public void keptJutsuComeBackAfterRespawn() {
        StartSession s = new StartSession();
        GameRules rules = s.start.world.func_82736_K();
        assertTrue(rules.func_82765_e("disableJutsuCooldowns") && !rules.func_82766_b("disableJutsuCooldowns"));
        assertTrue(rules.func_82766_b("keepJutsuOnDeath"));

        s.run("give clone_jutsu");
        s.start.player.func_70097_a(DamageSource.field_76380_i, 100);
        EntityPlayerMP respawned = s.start.server.func_184103_al().func_72368_a(s.start.player, 0, false);
        assertEquals(ModJutsu.CLONE_JUTSU, respawned.func_184614_ca().func_77973_b());
        assertEquals(0, droppedJutsu(s));

        rules.func_82764_b("keepJutsuOnDeath", "false");
        respawned.func_70097_a(DamageSource.field_76380_i, 100);
        s.start.server.func_184103_al().func_72368_a(respawned, 0, false);
        assertEquals(1, droppedJutsu(s));
    }

    private static int droppedJutsu(StartSession s) {
        // Counts dropped clone jutsu across the whole world, so the 0 after the first death means
        // the later 1 can only come from the second.
        return s.start.world.func_175644_a(EntityItem.class, e -> e.func_92059_d().func_77973_b() == ModJutsu.CLONE_JUTSU).size();
    }
}
