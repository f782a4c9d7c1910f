// Part of the Minecraft/Forge stand-in: an explosion that hurts living entities by distance and may break blocks.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import javax.annotation.Nullable;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ExplosionEvent;

public class Explosion {
    private final World world;
    @Nullable
    private final Entity exploder;
    private final double x;
    private final double y;
    private final double z;
    private final float size;
    private final boolean flaming;
    private final boolean damagesTerrain;
    private final Random random = new Random();
    private final List<BlockPos> affectedBlockPositions = new ArrayList<>();

    public Explosion(World world, @Nullable Entity exploder, double x, double y, double z, float size, boolean flaming,
            boolean damagesTerrain) {
        this.world = world;
        this.exploder = exploder;
        this.x = x;
        this.y = y;
        this.z = z;
        this.size = size;
        this.flaming = flaming;
        this.damagesTerrain = damagesTerrain;
    }

    /**
     * First half: collects the blocks the blast can break (strength falls with distance and each block's resistance),
     * fires ExplosionEvent.Detonate with the entities in reach, then damages and pushes them by distance.
     */
    public void func_77278_a() {
        int r = MathHelper.func_76123_f(size);
        BlockPos center = new BlockPos(x, y, z);
        for (BlockPos pos : BlockPos.func_177980_a(center.func_177982_a(-r, -r, -r), center.func_177982_a(r, r, r))) {
            IBlockState state = world.func_180495_p(pos);
            if (state.func_177230_c() == Blocks.field_150350_a) {
                continue;
            }
            double dist = Math.sqrt(pos.func_177954_c(x - 0.5D, y - 0.5D, z - 0.5D));
            float resistance = state.func_177230_c().func_149638_a(exploder);
            // The game casts a grid of rays whose strength fades block by block; here each block
            // in the cube is scored alone, so a block can break behind one that resists.
            double strength = size * (0.7D + random.nextDouble() * 0.6D) - dist * 0.75D - (resistance + 0.3D) * 0.3D;
            if (dist <= size && strength > 0.0D) {
                affectedBlockPositions.add(pos.func_185334_h());
            }
        }
        double reach = size * 2.0D;
        AxisAlignedBB box = new AxisAlignedBB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        List<Entity> entities = world.func_72839_b(exploder, box);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(world, this, entities));
        for (Entity entity : entities) {
            double dx = entity.field_70165_t - x;
            double dy = entity.field_70163_u - y;
            double dz = entity.field_70161_v - z;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            double scaled = dist / reach;
            if (scaled > 1.0D || dist == 0.0D) {
                continue;
            }
            // The game scales impact by how much of the entity the blast can see and cuts
            // knockback by blast protection; here no block shields an entity.
            double impact = 1.0D - scaled;
            entity.func_70097_a(DamageSource.func_94539_a(this), (float) ((int) ((impact * impact + impact) / 2.0D * 7.0D * reach + 1.0D)));
            entity.field_70159_w += dx / dist * impact;
            entity.field_70181_x += dy / dist * impact;
            entity.field_70179_y += dz / dist * impact;
        }
    }

    /** Second half: breaks the collected blocks when the explosion damages terrain, and lights fires when it is flaming. */
    public void func_77279_a(boolean spawnParticles) {
        // The game drops exploded blocks as items and calls onBlockExploded; here they just become
        // air, with no drops.
        if (damagesTerrain) {
            for (BlockPos pos : affectedBlockPositions) {
                if (world.func_180495_p(pos).func_177230_c() != Blocks.field_150350_a) {
                    world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
                }
            }
        }
        if (flaming) {
            for (BlockPos pos : affectedBlockPositions) {
                if (world.func_175623_d(pos) && world.func_180495_p(pos.func_177977_b()).func_185913_b() && random.nextInt(3) == 0) {
                    world.func_175656_a(pos, Blocks.field_150480_ab.func_176223_P());
                }
            }
        }
    }

    public List<BlockPos> func_180343_e() {
        return affectedBlockPositions;
    }
}
