package com.telritra.sre.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.chakra.MessageGainChakraControl;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.init.Blocks;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;

/** Each of the mod's key bindings, pressed at the start, reaches the server and does its job. */
public class KeyBindingsTest {
    private static final StartSession s = new StartSession();

    private static void has(String out, String text) {
        assertTrue(out, out.contains(text));
    }

    @BeforeClass
    public static void becomeShinobi() {
        has(s.run("key open_stats"), "Read an Info Scroll to become a shinobi first.");
        // The scroll's clan is random; one without a dojutsu keeps the client's stages as the tests set them.
        s.run("give info_scroll", "use", "/sre stats Player chakra 100", "/sre stats Player chakracontrol 60",
                "/sre chakra set Player 500", "/sre swapsummon Player GAMABUNTA", "/sre profile set Player clan hatake");
    }

    @Test
    public void eachBindingDoesItsJob() throws InterruptedException {
        s.run("/sre dojutsu set sharingan NONE", "/sre dojutsu set byakugan NONE");
        IChakra chakra = s.start.player.getCapability(ChakraProvider.CHAKRA_CAP, null);

        has(s.run("key chakra_control"), "Chakra control on.");
        assertTrue(chakra.isChakraControlActive());
        // a gain request counts for the one chakra a client drains, whatever amount it names
        ModNetwork.sendToServer(new MessageGainChakraControl(100000));
        assertEquals(60, PlayerStatsProvider.get(s.start.player).getChakraControl());

        // the log stays on the server where the player stood, and a hit right after is resisted
        s.start.player.func_70097_a(DamageSource.field_76377_j, 2);
        s.run("tick 20");
        int before = chakra.getChakra();
        has(s.run("key substitution_jutsu"), "Substitution Jutsu!");
        assertEquals(before - 15, chakra.getChakra());
        assertEquals(-9.5, s.start.clientPlayer.field_70161_v, 0.01);
        assertEquals(Blocks.field_150364_r, s.start.world.func_180495_p(new BlockPos(0, 64, 0)).func_177230_c());
        float health = s.start.player.func_110143_aJ();
        s.start.player.func_70097_a(DamageSource.field_76377_j, 2);
        assertEquals(health, s.start.player.func_110143_aJ(), 0);

        s.run("key chakra_jump");
        Thread.sleep(30); // the charge is timed by the clock; the release is seen on the next tick
        s.run("tick 1");
        assertTrue(s.start.player.getEntityData().func_74767_n("chakraJumpUsed"));
        has(s.run("key chakra_regen"), "Turn off chakra control first.");
        has(s.run("key chakra_control"), "Chakra control off.");
        has(s.run("key chakra_regen"), "Chakra regeneration on.");
        has(s.run("key chakra_regen"), "Chakra regeneration off.");

        has(s.run("key detonate_seals"), "No seals or marks nearby.");
        has(s.run("key summon_companion"), "Summoning Gamabunta...");
    }

    @Test
    public void dojutsuKeysToggleOnlyWhenTheStageAllows() {
        has(s.run("/sre dojutsu set sharingan NONE", "key activate_sharingan"), "You cannot use your Sharingan now.");
        has(s.run("/sre dojutsu set sharingan T0", "key activate_sharingan"), "Your Sharingan has not awakened.");
        // setting a stage that can activate switches it on, so the key first switches it off
        has(s.run("/sre dojutsu set sharingan T1", "key activate_sharingan"), "Sharingan deactivated.");
        has(s.run("key activate_sharingan"), "Sharingan activated.");
        has(s.run("/sre dojutsu set byakugan NONE", "key activate_byakugan"), "You cannot use the Byakugan.");
        // the command switches the Byakugan on beside the Sharingan; the key may switch it off, not on again
        has(s.run("/sre dojutsu set byakugan B", "key activate_byakugan"), "Byakugan deactivated.");
        has(s.run("key activate_byakugan"), "Turn off the Sharingan first.");
        has(s.run("key activate_sharingan", "key activate_byakugan"), "Byakugan activated.");
    }
}
