// Part of the Minecraft/Forge stand-in: natural spawning of monsters near the players (a plain form of the host's spawner).
package net.minecraft.world;

import java.util.List;
import java.util.Random;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntitySpawnPlacementRegistry;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;

public final class WorldEntitySpawner {
    /** One pack attempt per player each this many ticks. */
    private static final int INTERVAL_TICKS = 100;
    /** The mob cap: no monster spawns while the world holds this many. */
    private static final int MONSTER_CAP = 70;
    /** Packs start at least this far from the player (horizontally) and at most RANGE blocks away on each axis. */
    private static final int MIN_DISTANCE = 24;
    private static final int RANGE = 48;

    private WorldEntitySpawner() {
    }

    /**
     * Each INTERVAL_TICKS, while doMobSpawning is on: for each player, a column near it (not too close) and a weighted pick from
     * the MONSTER spawn list there; the pack's members go on the ground around that column where their placement allows, and
     * each joins the world if its own getCanSpawnHere (func_70601_bi) agrees.
     */
    public static void spawnMonsters(WorldServer world) {
        if (world.func_82737_E() % INTERVAL_TICKS != 0 || !world.func_82736_K().func_82766_b("doMobSpawning")) {
            return;
        }
        Random rand = world.field_73012_v;
        for (EntityPlayer player : world.field_73010_i.toArray(new EntityPlayer[0])) {
            if (player.func_175149_v() || monsters(world) >= MONSTER_CAP) {
                continue;
            }
            int dx = rand.nextInt(RANGE * 2 + 1) - RANGE;
            int dz = rand.nextInt(RANGE * 2 + 1) - RANGE;
            if (dx * dx + dz * dz < MIN_DISTANCE * MIN_DISTANCE) {
                continue;
            }
            BlockPos column = new BlockPos(player).func_177982_a(dx, 0, dz);
            Biome.SpawnListEntry entry = pick(world.func_72863_F().possibleCreatures(EnumCreatureType.MONSTER, column), rand);
            if (entry == null) {
                continue;
            }
            int group = entry.field_76301_c + rand.nextInt(1 + entry.field_76299_d - entry.field_76301_c);
            for (int i = 0; i < group; i++) {
                BlockPos at = world.func_175672_r(column.func_177982_a(i == 0 ? 0 : rand.nextInt(5) - 2, 0, i == 0 ? 0 : rand.nextInt(5) - 2));
                if (EntitySpawnPlacementRegistry.getPlacementForEntity(entry.field_76300_b) == EntityLiving.SpawnPlacementType.ON_GROUND
                        && !onGround(world, at)) {
                    continue;
                }
                EntityLiving mob;
                try {
                    mob = entry.field_76300_b.getConstructor(World.class).newInstance(world);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot spawn " + entry.field_76300_b, e);
                }
                mob.func_70012_b(at.func_177958_n() + 0.5D, at.func_177956_o(), at.func_177952_p() + 0.5D, rand.nextFloat() * 360.0F, 0.0F);
                if (mob.func_70601_bi()) {
                    mob.func_180482_a(world.func_175649_E(at), null);
                    world.func_72838_d(mob);
                }
            }
        }
    }

    private static int monsters(World world) {
        int n = 0;
        for (Entity e : world.field_72996_f) {
            n += e instanceof EntityMob && !e.field_70128_L ? 1 : 0;
        }
        return n;
    }

    /** A pick weighted by the entries' weights, or null for an empty list. */
    private static Biome.SpawnListEntry pick(List<Biome.SpawnListEntry> list, Random rand) {
        int total = 0;
        for (Biome.SpawnListEntry e : list) {
            total += e.field_76292_a;
        }
        if (total <= 0) {
            return null;
        }
        int r = rand.nextInt(total);
        for (Biome.SpawnListEntry e : list) {
            r -= e.field_76292_a;
            if (r < 0) {
                return e;
            }
        }
        return null;
    }

    /** ON_GROUND: a block with a solid top below, and no full block or liquid in the two blocks the mob stands in. */
    private static boolean onGround(World world, BlockPos pos) {
        if (!world.func_180495_p(pos.func_177977_b()).func_185896_q()) {
            return false;
        }
        for (BlockPos p : new BlockPos[] {pos, pos.func_177984_a()}) {
            IBlockState state = world.func_180495_p(p);
            if (state.func_185917_h() || state.func_185904_a().func_76224_d()) {
                return false;
            }
        }
        return true;
    }
}
