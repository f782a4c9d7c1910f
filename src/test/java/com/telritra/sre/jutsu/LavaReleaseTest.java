package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.entities.jutsu.lavarelease.EntityLavaBurial;
import com.telritra.sre.entities.jutsu.lavarelease.EntityLavaCrack;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

/** Lava 1-5: acid spit, lava crack, lava wave and lava burial hurt a zombie ahead; the volley throws its boulders. */
public class LavaReleaseTest {

    @Test
    public void lavaJutsuRun() {
        StartSession s = KekkeiCasts.shinobi("LAVA");
        // The world is saved and opened again while a basin and a crack are out: they come back from their data
        // and still put the ground back.
        WorldServer world = s.start.world;
        s.run("/gamerule disableJutsuCooldowns true", "give lava_jutsu_5", "use", "tick 40", "give lava_jutsu_2", "use", "tick 36");
        for (Entity saved : world.func_175644_a(Entity.class, e -> e instanceof EntityLavaBurial || e instanceof EntityLavaCrack)) {
            Entity loaded = saved instanceof EntityLavaBurial ? new EntityLavaBurial(world) : new EntityLavaCrack(world);
            loaded.func_70020_e(saved.func_189511_e(new NBTTagCompound()));
            world.field_72996_f.remove(saved);
            world.func_72838_d(loaded);
        }
        s.run("tick 400");
        for (int x = -12; x <= 12; x++) {
            for (int y = 56; y <= 64; y++) {
                for (int z = 0; z <= 48; z++) {
                    IBlockState state = world.func_180495_p(new BlockPos(x, y, z));
                    assertFalse(x + " " + y + " " + z, state.func_185904_a() == Material.field_151587_i || state.func_177230_c() == Blocks.field_189877_df);
                }
            }
        }

        assertTrue(cast(s, "lava_jutsu_1", 4, 80) < 20);
        assertTrue(cast(s, "lava_jutsu_2", 4, 80) < 20);
        // The boulders scatter at random around the aim point.
        cast(s, "lava_jutsu_3", 4, 25);
        assertTrue(s.run("entities").contains("sre:lava_boulder "));
        assertTrue(cast(s, "lava_jutsu_4", 4, 80) < 20);
        assertTrue(cast(s, "lava_jutsu_5", 4, 80) < 20);
    }
}
