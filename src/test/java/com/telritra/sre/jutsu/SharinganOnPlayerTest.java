/*
 * Adds a second EntityPlayerMP to the server's player list, and the session's player casts
 * Sharingan 5 and then 2 on it. The test checks its movement and the tick counters kept in its
 * entity data, then swaps roles. The stun still holds after 60 ticks and is 0 by 120; the genjutsu
 * counter starts at 80.
 */
package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;

/** On a second player: Sharingan 5 holds them still until its stun ends; Sharingan 2's genjutsu ends after its 80 ticks. */
public class SharinganOnPlayerTest {

    @Test
    public void stunAndGenjutsuEnd() {
        StartSession s = new StartSession();
        // Placing it at z 5.5 puts it in front of the casting player.
        EntityPlayerMP other = new EntityPlayerMP(s.start.server, s.start.world, "Other");
        other.func_70012_b(0.5, 64, 5.5, 0, 0);
        s.start.server.func_184103_al().func_72377_c(other);
        NBTTagCompound data = other.getEntityData();
        s.run("/sre stats Player genjutsu 200", "/sre stats Player chakra 200", "/sre chakra set Player 1000",
                "/sre dojutsu set sharingan T3", "/sre mastery set Player sharingan 100");

        assertTrue(s.run("give sharingan_jutsu_5", "use").contains("Sharingan: Paralysis Genjutsu"));
        // While stunned, setting field_70179_y to 0.5 must leave field_70161_v at 5.5. Once
        // sharinganStunTicks reads 0, the same value carries it past 5.9 in one tick.
        other.field_70179_y = 0.5;
        s.run("tick 60");
        assertEquals(5.5, other.field_70161_v, 1e-6);
        s.run("tick 60");
        assertEquals(0, data.func_74762_e("sharinganStunTicks"));
        other.field_70179_y = 0.5;
        s.run("tick 1");
        assertTrue(other.field_70161_v > 5.9);

        other.func_70012_b(0.5, 64, 5.5, 0, 0);
        assertTrue(s.run("give sharingan_jutsu_2", "use").contains("Sharingan: Binding Genjutsu"));
        // It reads 80 at the cast, 1 after 79 ticks and 0 one tick later, so it falls by one each
        // tick.
        assertEquals(80, data.func_74762_e("sharinganGenjutsuTicks"));
        s.run("tick 79");
        assertEquals(1, data.func_74762_e("sharinganGenjutsuTicks"));
        s.run("tick 1");
        assertEquals(0, data.func_74762_e("sharinganGenjutsuTicks"));

        // Cast by the other player on the player at the keys, who drinks the slowness off: the stun still holds it.
        s.run("/sre stats Other genjutsu 200", "/sre stats Other chakra 200", "/sre chakra set Other 1000",
                "/sre dojutsu set Other sharingan T3", "/sre mastery set Other sharingan 100", "as Other give sharingan_jutsu_5");
        // Yaw 180 turns Other around from its first placement, toward the player at the keys.
        other.func_70012_b(0.5, 64, 5.5, 180, 0);
        // The player drinks milk over 40 ticks before releasing. Twenty ticks of the forward key
        // must then leave clientPlayer's field_70161_v unchanged.
        s.run("as Other use", "give minecraft:milk_bucket", "use", "tick 40", "release");
        double z = s.start.clientPlayer.field_70161_v;
        s.run("key forward 20");
        assertEquals(z, s.start.clientPlayer.field_70161_v, 1e-6);
    }
}
