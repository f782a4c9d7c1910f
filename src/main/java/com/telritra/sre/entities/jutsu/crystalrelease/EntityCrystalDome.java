/*
 * Builds a temporary hollow dome of one block type around an origin and removes it when the entity
 * dies. On the first server tick it places a stepped hemisphere, records every position it placed
 * and locks each one in a shared static set keyed by dimension and position. Static event handlers
 * use that set to cancel block breaks, drop locked positions from explosions and forget a
 * dimension's keys when it unloads. Rendering reads eased progress, scale and alpha derived from
 * the tick age. NBT keeps origin, age, built flag and placed positions, so a reloaded dome relocks
 * them and still clears them at the end.
 */
package com.telritra.sre.entities.jutsu.crystalrelease;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * This annotation registers the static handlers below on the Forge event bus, so the lock checks
 * run for every break, explosion and unload, whether or not a dome exists.
 */
@Mod.EventBusSubscriber(modid = "sre")
public class EntityCrystalDome extends Entity {

    private static final IBlockState DOME_BLOCK = Blocks.field_180401_cv.func_176223_P();

    /**
     * 160 ticks in all; the first and last FADE_TICKS of them are the grow-in and fade-out phases
     * of the visuals.
     */
    private static final int LIFE_TICKS = 10 * 16;
    private static final int FADE_TICKS = 10;
    /**
     * Base layer radius; layers run from y 0 to HEIGHT, seven in all, narrowing to a single block
     * at the top.
     */
    private static final int RADIUS = 5;
    private static final int HEIGHT = 6;
    private static final int WALL_THICKNESS = 1;
    // Posições protegidas contra quebra e explosões, chaveadas por dimensão e posição
    private static final Set<String> LOCKED_BLOCKS = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Stays at the zero position until the constructor or the NBT read sets it.
     */
    private BlockPos origin = BlockPos.field_177992_a;
    private UUID ownerId;
    /**
     * Incremented on both sides, so the client's visuals and the server's removal follow the same
     * count.
     */
    private int lifeTicks;
    /**
     * Saved to NBT so a reloaded dome does not place its blocks a second time.
     */
    private boolean built;

    /**
     * Only positions this dome placed; removal clears exactly these and nothing else.
     */
    private final Set<BlockPos> activeBlocks = new HashSet<BlockPos>();

    public EntityCrystalDome(World worldIn) {
        super(worldIn);
        // Width 11 covers the diameter 2 * RADIUS + 1, and height 7 the layers 0 to 6.
        this.func_70105_a(11.0F, 7.0F);
        this.field_70145_X = true;
        this.func_189654_d(true);
    }

    public EntityCrystalDome(World worldIn, EntityPlayer owner, BlockPos origin) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        this.origin = origin;
        // Centred on the origin block horizontally, with its base at the origin's y.
        this.func_70107_b(origin.func_177958_n() + 0.5D, origin.func_177956_o(), origin.func_177952_p() + 0.5D);
    }

    /**
     * No data parameters are registered; the client computes its visuals from its own tick count.
     */
    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        this.lifeTicks++;

        if (!this.field_70170_p.field_72995_K) {
            // Placement happens once, on the server only, on the first tick the dome is alive.
            if (!this.built) {
                this.buildDome();
                this.built = true;
            }
            // Reaching the limit calls the overridden death method, which also removes the placed
            // blocks.
            if (this.lifeTicks >= LIFE_TICKS) {
                this.func_70106_y();
            }
        }
    }

    /**
     * Eases up over the first 10 ticks, holds at 1, then fades over the last 10. Age 5 gives t 0.5
     * and 1 - 0.5³ = 0.875; age 155 gives smoothstep(0.5) = 0.5, so 0.5; age 160 or more gives 0.
     */
    public float getVisualProgress(float partialTicks) {
        float age = this.lifeTicks + partialTicks;
        if (age <= 0.0F) {
            return 0.0F;
        }
        if (age < FADE_TICKS) {
            return easeOutCubic(age / (float) FADE_TICKS);
        }
        if (age > LIFE_TICKS - FADE_TICKS) {
            float fade = (age - (LIFE_TICKS - FADE_TICKS)) / (float) FADE_TICKS;
            return Math.max(0.0F, 1.0F - smoothstep(fade));
        }
        return 1.0F;
    }

    /**
     * Grows in like the progress, then swells instead of shrinking while fading: age 155 gives 1 +
     * 0.18 * 0.5 = 1.09, reaching 1.18 at the end.
     */
    public float getVisualScale(float partialTicks) {
        float age = this.lifeTicks + partialTicks;
        if (age <= 0.0F) {
            return 0.0F;
        }
        if (age < FADE_TICKS) {
            return easeOutCubic(age / (float) FADE_TICKS);
        }
        if (age > LIFE_TICKS - FADE_TICKS) {
            return 1.0F + 0.18F * smoothstep((age - (LIFE_TICKS - FADE_TICKS)) / (float) FADE_TICKS);
        }
        return 1.0F;
    }

    /**
     * Maps progress onto 0.05..1.0 so the dome never becomes fully invisible; progress 0.875 gives
     * 0.88125.
     */
    public float getVisualAlpha(float partialTicks) {
        return 0.05F + (0.95F * getVisualProgress(partialTicks));
    }

    private void buildDome() {
        for (int y = 0; y <= HEIGHT; y++) {
            int layerRadius = this.getLayerRadius(y);
            int outerSq = layerRadius * layerRadius;
            // Hollow shell one block thick. A position is kept when innerSq <= dx²+dz² <= outerSq,
            // e.g. radius 5 keeps 16..25. The inner radius never exceeds the next layer's radius,
            // so no column is left open. With radius 0 or 1 the inner radius is 0 and the layer
            // is solid.
            int innerRadius = Math.max(0, Math.min(layerRadius - WALL_THICKNESS, this.getLayerRadius(y + 1)));
            int innerSq = innerRadius * innerRadius;

            // The loop covers the full square around the origin; the distance test trims it to the
            // ring for this layer.
            for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                    int horizontalSq = (dx * dx) + (dz * dz);
                    if (horizontalSq > outerSq || horizontalSq < innerSq) {
                        continue;
                    }
                    this.placeBlock(this.origin.func_177982_a(dx, y, dz));
                }
            }
        }
    }

    /**
     * Cosine profile rounded to whole blocks: for y 0 to 6 the radii are 5, 5, 4, 4, 3, 1, 0 (y 4
     * gives 5 * 0.5 = 2.5, which rounds to 3).
     */
    private int getLayerRadius(int y) {
        if (y <= 0) {
            return RADIUS;
        }
        if (y >= HEIGHT) {
            return 0;
        }
        double t = y / (double) HEIGHT;
        double eased = Math.cos((Math.PI * 0.5D) * t);
        return Math.max(0, (int) Math.round(RADIUS * eased));
    }

    /**
     * Skipped positions are never recorded or locked, so removal leaves them untouched.
     */
    private void placeBlock(BlockPos pos) {
        if (!this.canPlaceAt(pos)) {
            return;
        }
        this.field_70170_p.func_180501_a(pos, DOME_BLOCK, 3);
        this.activeBlocks.add(pos);
        lockBlock(this.field_70170_p.field_73011_w.getDimension(), pos);
    }

    /**
     * A block already of the dome's type counts as placeable, so such a position is recorded by
     * this dome and removed when it dies; otherwise only replaceable material or air is accepted.
     */
    private boolean canPlaceAt(BlockPos pos) {
        IBlockState state = this.field_70170_p.func_180495_p(pos);
        if (state.func_177230_c() == DOME_BLOCK.func_177230_c()) {
            return true;
        }
        return state.func_185904_a().func_76222_j() || this.field_70170_p.func_175623_d(pos);
    }

    /**
     * The lock is released first; the block is removed only if it is still the dome's type, so
     * anything else now standing there stays.
     */
    private void clearBlock(BlockPos pos) {
        unlockBlock(this.field_70170_p.field_73011_w.getDimension(), pos);
        IBlockState state = this.field_70170_p.func_180495_p(pos);
        if (state.func_177230_c() == DOME_BLOCK.func_177230_c()) {
            this.field_70170_p.func_175698_g(pos);
        }
    }

    private float smoothstep(float value) {
        float t = Math.max(0.0F, Math.min(1.0F, value));
        return t * t * (3.0F - 2.0F * t);
    }

    private float easeOutCubic(float value) {
        float t = Math.max(0.0F, Math.min(1.0F, value));
        float inv = 1.0F - t;
        return 1.0F - inv * inv * inv;
    }

    @Override
    public void func_70106_y() {
        // Runs only on the server. The set is emptied before clearing, so a repeated call finds
        // nothing to remove.
        if (!this.field_70170_p.field_72995_K) {
            Set<BlockPos> toClear = new HashSet<BlockPos>(this.activeBlocks);
            this.activeBlocks.clear();
            for (BlockPos pos : toClear) {
                clearBlock(pos);
            }
        }
        super.func_70106_y();
    }

    /**
     * Not hit by ray traces, not pushed and immune to damage, so only its age ends it.
     */
    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70104_M() {
        return false;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        // Missing keys read as 0 or false, which would put the origin at the zero position.
        this.origin = new BlockPos(compound.func_74762_e("OriginX"), compound.func_74762_e("OriginY"), compound.func_74762_e("OriginZ"));
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.lifeTicks = compound.func_74762_e("LifeTicks");
        this.built = compound.func_74767_n("Built");

        this.activeBlocks.clear();
        NBTTagList list = compound.func_150295_c("ActiveBlocks", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound tag = list.func_150305_b(i);
            BlockPos pos = new BlockPos(tag.func_74762_e("X"), tag.func_74762_e("Y"), tag.func_74762_e("Z"));
            this.activeBlocks.add(pos);
            // The static lock set is not saved, so reading the positions back relocks them; this
            // happens on the server only, matching where placement locks.
            if (this.field_70170_p != null && !this.field_70170_p.field_72995_K) {
                lockBlock(this.field_70170_p.field_73011_w.getDimension(), pos);
            }
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        compound.func_74768_a("OriginX", this.origin.func_177958_n());
        compound.func_74768_a("OriginY", this.origin.func_177956_o());
        compound.func_74768_a("OriginZ", this.origin.func_177952_p());
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("LifeTicks", this.lifeTicks);
        compound.func_74757_a("Built", this.built);

        NBTTagList list = new NBTTagList();
        for (BlockPos pos : this.activeBlocks) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74768_a("X", pos.func_177958_n());
            tag.func_74768_a("Y", pos.func_177956_o());
            tag.func_74768_a("Z", pos.func_177952_p());
            list.func_74742_a(tag);
        }
        compound.func_74782_a("ActiveBlocks", list);
    }

    private static void lockBlock(int dimension, BlockPos pos) {
        LOCKED_BLOCKS.add(makeKey(dimension, pos));
    }

    private static void unlockBlock(int dimension, BlockPos pos) {
        LOCKED_BLOCKS.remove(makeKey(dimension, pos));
    }

    private static boolean isLocked(int dimension, BlockPos pos) {
        return LOCKED_BLOCKS.contains(makeKey(dimension, pos));
    }

    /**
     * The text before the colon is the dimension id, which is what the unload handler matches by
     * prefix.
     */
    private static String makeKey(int dimension, BlockPos pos) {
        return dimension + ":" + pos.func_177986_g();
    }

    @SubscribeEvent
    public static void onBreakBlock(BlockEvent.BreakEvent event) {
        if (isLocked(event.getWorld().field_73011_w.getDimension(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        if (event.getWorld().field_72995_K) {
            return;
        }
        String prefix = event.getWorld().field_73011_w.getDimension() + ":";
        LOCKED_BLOCKS.removeIf(key -> key.startsWith(prefix));
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        int dim = event.getWorld().field_73011_w.getDimension();
        event.getAffectedBlocks().removeIf(pos -> isLocked(dim, pos));
    }
}
