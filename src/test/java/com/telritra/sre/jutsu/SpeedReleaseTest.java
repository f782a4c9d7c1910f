package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease.SpeedLimitModeHandler;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;

/**
 * Speed 1-5: the dash carries the caster through a zombie, the five-pronged assault kills one, flash step lands 4 blocks
 * short of one, shadowless escape speeds the caster, limit mode switches on.
 */
public class SpeedReleaseTest {

    @Test
    public void speedJutsuRun() {
        StartSession s = KekkeiCasts.shinobi("SPEED");
        EntityPlayerMP p = s.start.player;
        assertTrue(cast(s, "speed_jutsu_1", 4, 40) < 20);
        assertTrue(p.field_70161_v > 6);
        assertEquals(0, cast(s, "speed_jutsu_3", 4, 60), 0);
        cast(s, "speed_jutsu_2", 10, 40);
        assertEquals(4, s.start.entity(KekkeiCasts.zombie).field_70161_v - p.field_70161_v, 0.01);
        cast(s, "speed_jutsu_4", -4, 30);
        assertEquals(2, p.func_70660_b(MobEffects.field_76424_c).func_76458_c());
        s.run("give speed_jutsu_5", "use", "tick 30");
        assertTrue(SpeedLimitModeHandler.isActive(p));
        // Flash step does not pick a zombie behind a wall.
        s.run("tick 1200", "/tp 20.5 64 0.5", "give minecraft:cobblestone 2", "use 0 -1 2", "use 0 0 2");
        cast(s, "speed_jutsu_2", 10, 40);
        assertEquals(0.5, p.field_70161_v, 0.01);
        // A block inside the dash's length: the dash still hits the zombie before it and stops just short of the block.
        s.run("/tp 0.5 64 0.5", "give minecraft:cobblestone", "use 0 -1 6");
        assertTrue(cast(s, "speed_jutsu_1", 3, 40) < 20);
        assertEquals(5.7, p.field_70161_v, 0.01);
    }
}
