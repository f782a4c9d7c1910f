package com.telritra.sre.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.entities.weapon.EntitySmokeCloud;
import com.telritra.sre.entities.weapon.EntityThrownKunai;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;

/** Kunai, shuriken, senbon and fuma shuriken thrown at a zombie hit with their shurikenjutsu scaling and stick in blocks; smoke bombs blind (the harmful one hurts). */
public class ThrownWeaponsTest {

    private StartSession s;

    @Test
    public void weaponsHitScaleStickAndSmokeBlinds() {
        s = new StartSession();
        // Skill 80 is at or past every weapon's threshold: full damage (kunai 5, shuriken 6, senbon 4, fuma shuriken 9) and exp.
        s.run("/sre stats Player shurikenjutsu 80");
        assertEquals(15F, throwAtZombie("kunai").func_110143_aJ(), 1e-4);
        assertEquals(14F, throwAtZombie("shuriken").func_110143_aJ(), 1e-4);
        assertEquals(16F, throwAtZombie("senbon").func_110143_aJ(), 1e-4);
        assertEquals(11F, throwAtZombie("fuma_shuriken").func_110143_aJ(), 1e-4);
        assertTrue(PlayerStatsProvider.get(s.start.player).getShurikenjutsuExp() > 0);

        // Below a weapon's skill threshold damage drops from x0.25 (skill 0) linearly: kunai at 6 of 15 hits x0.55.
        s.run("/sre stats Player shurikenjutsu 6");
        assertEquals(20F - 5F * 0.55F, throwAtZombie("kunai").func_110143_aJ(), 1e-4);

        // With nothing in the way the kunai falls and sticks in the floor.
        clearMobs();
        s.run("give kunai", "use", "tick 40");
        EntityThrownKunai kunai = (EntityThrownKunai) s.start.world.field_72996_f.stream()
                .filter(e -> e instanceof EntityThrownKunai).findFirst().orElse(null);
        assertNotNull(kunai);
        assertTrue(kunai.isInGround());

        EntityLivingBase plain = throwAtZombie("smoke_bomb");
        assertEquals(113, s.start.world.field_72996_f.stream().filter(e -> e instanceof EntitySmokeCloud).count());
        assertTrue(plain.func_70644_a(MobEffects.field_76440_q));
        assertEquals(20F, plain.func_110143_aJ(), 1e-4);
        EntityLivingBase harmed = throwAtZombie("smoke_bomb_damage");
        assertTrue(harmed.func_70644_a(MobEffects.field_76440_q));
        assertTrue(harmed.func_110143_aJ() < 20F);
    }

    /** Spawns a zombie 4 blocks ahead, throws the item at it and returns it after 10 ticks; the zombie before it is removed. */
    private EntityLivingBase throwAtZombie(String item) {
        clearMobs();
        String out = s.run("give " + item, "spawn zombie 0 0 4", "use", "tick 10");
        return (EntityLivingBase) s.start.entity(out.replaceAll("(?s).*spawned \\S+ id (\\d+).*", "$1"));
    }

    private void clearMobs() {
        s.start.world.field_72996_f.stream().filter(e -> e.func_145782_y() > 0 && e instanceof EntityLivingBase).forEach(e -> e.func_70106_y());
        s.run("tick 1");
    }
}
