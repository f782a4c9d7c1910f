// Part of the Minecraft/Forge stand-in: a world, its entities, its block map, tile entities, scheduled block ticks and time.
package net.minecraft.world;

import com.google.common.base.Predicate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Unlike the game's World, blocks live in one map instead of loaded chunks, with no light, weather
 * or packets; only clientCopy receives block changes.
 */
public class World implements IBlockAccess {
    public final boolean field_72995_K;
    public final Random field_73012_v = new Random();
    public final WorldProvider field_73011_w;
    public final List<Entity> field_72996_f = new ArrayList<>();
    public final List<EntityPlayer> field_73010_i = new ArrayList<>();
    protected WorldInfo field_72986_A;
    private final Map<BlockPos, IBlockState> blocks = new HashMap<>();
    /** The local client's copy of this server world, if any: block changes reach it, as the host's block updates do. */
    public World clientCopy;
    private final Map<BlockPos, TileEntity> tileEntities = new HashMap<>();
    private final List<Object[]> scheduled = new ArrayList<>();
    private final MapStorage perWorldStorage = new MapStorage();
    private final Scoreboard scoreboard = new Scoreboard();
    protected final ChunkProviderServer chunkProvider;
    private int maxY = -1;
    /** The overworld is a superflat world: unset blocks at or below this height read as stone (-1: none, all air). */
    private final int groundTop;

    public World(WorldInfo info, WorldProvider provider, boolean client) {
        this.field_72986_A = info;
        this.field_73011_w = provider;
        this.field_72995_K = client;
        provider.func_76558_a(this);
        this.groundTop = provider instanceof WorldProviderSurface ? 63 : -1;
        this.maxY = groundTop;
        this.chunkProvider = new ChunkProviderServer(this, provider.func_186060_c());
    }

    public WorldInfo func_72912_H() {
        return field_72986_A;
    }

    public GameRules func_82736_K() {
        return field_72986_A.func_82574_x();
    }

    public long func_72905_C() {
        return field_72986_A.func_76063_b();
    }

    public long func_82737_E() {
        return field_72986_A.func_82573_f();
    }

    public long func_72820_D() {
        return field_72986_A.func_76073_f();
    }

    public void func_72877_b(long time) {
        field_72986_A.func_76068_b(time);
    }

    /** isDaytime: the time of day before dusk (12541) or from dawn (23459). */
    public boolean func_72935_r() {
        long time = func_72820_D() % 24000L;
        return time < 12541L || time >= 23459L;
    }

    public EnumDifficulty func_175659_aa() {
        return field_72986_A.func_176130_y();
    }

    public DifficultyInstance func_175649_E(BlockPos pos) {
        return new DifficultyInstance(func_175659_aa(), func_82737_E());
    }

    /** The server this world belongs to; null for a world without one (a client world). */
    @Nullable
    public MinecraftServer func_73046_m() {
        return null;
    }

    public MapStorage getPerWorldStorage() {
        return perWorldStorage;
    }

    public Scoreboard func_96441_U() {
        return scoreboard;
    }

    public int func_72940_L() {
        return 256;
    }

    /**
     * Always true here, whereas the game's World reports whether the chunk holding the position is
     * loaded.
     */
    public boolean func_175667_e(BlockPos pos) {
        return true;
    }

    public Chunk func_175726_f(BlockPos pos) {
        return func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
    }

    public Chunk func_72964_e(int chunkX, int chunkZ) {
        return chunkProvider.func_186025_d(chunkX, chunkZ);
    }

    public Biome func_180494_b(BlockPos pos) {
        return field_73011_w.func_177499_m().func_180631_a(pos);
    }

    /**
     * Always false here, whereas the game's World gives true where it is raining on a block open
     * to the sky in a biome with rain.
     */
    public boolean func_180502_D(BlockPos pos) {
        return false;
    }

    // ---- blocks ----

    @Override
    public IBlockState func_180495_p(BlockPos pos) {
        IBlockState state = blocks.get(pos);
        if (state == null) {
            int y = pos.func_177956_o();
            return y >= 0 && y <= groundTop ? Blocks.field_150348_b.func_176223_P() : Blocks.field_150350_a.func_176223_P();
        }
        return state;
    }

    @Override
    public boolean func_175623_d(BlockPos pos) {
        return func_180495_p(pos).func_185904_a() == Material.field_151579_a;
    }

    public boolean func_175656_a(BlockPos pos, IBlockState state) {
        return func_180501_a(pos, state, 3);
    }

    /** Sets the state; flag 1 notifies the six neighbours. A new block gets onBlockAdded and its tile entity. */
    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        if (pos.func_177956_o() < 0 || pos.func_177956_o() >= 256) {
            return false;
        }
        pos = pos.func_185334_h();
        IBlockState old = func_180495_p(pos);
        if (old == state) {
            return false;
        }
        Block block = state.func_177230_c();
        Block oldBlock = old.func_177230_c();
        if (block == Blocks.field_150350_a && pos.func_177956_o() > groundTop) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
            maxY = Math.max(maxY, pos.func_177956_o());
        }
        if (oldBlock != block) {
            if (!field_72995_K) {
                oldBlock.func_180663_b(this, pos, old);
            } else if (oldBlock.hasTileEntity(old)) {
                tileEntities.remove(pos);
            }
            if (!field_72995_K) {
                block.func_176213_c(this, pos, state);
            }
        }
        if (block.hasTileEntity(state) && func_175625_s(pos) == null) {
            func_175690_a(pos, block.createTileEntity(this, state));
        }
        if ((flags & 1) != 0) {
            for (EnumFacing facing : EnumFacing.values()) {
                BlockPos other = pos.func_177972_a(facing);
                func_180495_p(other).func_177230_c().func_189540_a(func_180495_p(other), this, other, block, pos);
            }
        }
        if (clientCopy != null) {
            clientCopy.func_180501_a(pos, state, 2);
        }
        return true;
    }

    public boolean func_175698_g(BlockPos pos) {
        return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
    }

    /** Breaks the block; with dropBlock its item (if it has one) is dropped as an item entity. */
    public boolean func_175655_b(BlockPos pos, boolean dropBlock) {
        IBlockState state = func_180495_p(pos);
        if (state.func_185904_a() == Material.field_151579_a) {
            return false;
        }
        if (dropBlock && !field_72995_K) {
            // The game's World drops what the block's own drop rules yield (dropBlockAsItem, which
            // also obeys the doTileDrops rule). This stub always drops the block's item if it has
            // one, ignoring doTileDrops.
            Item item = Item.func_150898_a(state.func_177230_c());
            if (item != Items.field_190931_a) {
                EntityItem drop = new EntityItem(this, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D,
                        pos.func_177952_p() + 0.5D, new ItemStack(item));
                drop.func_174869_p();
                func_72838_d(drop);
            }
        }
        return func_175698_g(pos);
    }

    public boolean func_175665_u(BlockPos pos) {
        IBlockState state = func_180495_p(pos);
        return state.func_185917_h() && state.func_185890_d(this, pos) != null;
    }

    public void func_175684_a(BlockPos pos, Block block, int delay) {
        if (!field_72995_K) {
            scheduled.add(new Object[] {pos.func_185334_h(), block, func_82737_E() + delay});
        }
    }

    /** The first position above the highest block that blocks movement (leaves excepted) in the column. */
    public BlockPos func_175672_r(BlockPos pos) {
        func_175726_f(pos);
        for (int y = maxY; y >= 0; y--) {
            Material material = func_180495_p(new BlockPos(pos.func_177958_n(), y, pos.func_177952_p())).func_185904_a();
            if (material.func_76230_c() && material != Material.field_151584_j) {
                return new BlockPos(pos.func_177958_n(), y + 1, pos.func_177952_p());
            }
        }
        return new BlockPos(pos.func_177958_n(), -1, pos.func_177952_p());
    }

    /** The position above the highest non-air block of the column, y 0 when it is empty. */
    public BlockPos func_175645_m(BlockPos pos) {
        func_175726_f(pos);
        for (int y = maxY; y >= 0; y--) {
            if (!func_175623_d(new BlockPos(pos.func_177958_n(), y, pos.func_177952_p()))) {
                return new BlockPos(pos.func_177958_n(), y + 1, pos.func_177952_p());
            }
        }
        return new BlockPos(pos.func_177958_n(), 0, pos.func_177952_p());
    }

    private List<BlockPos> positionsIn(AxisAlignedBB box) {
        List<BlockPos> list = new ArrayList<>();
        int y0 = Math.max(0, MathHelper.func_76128_c(box.field_72338_b));
        int y1 = Math.min(maxY, MathHelper.func_76128_c(box.field_72337_e));
        for (int x = MathHelper.func_76128_c(box.field_72340_a); x <= MathHelper.func_76128_c(box.field_72336_d); x++) {
            for (int z = MathHelper.func_76128_c(box.field_72339_c); z <= MathHelper.func_76128_c(box.field_72334_f); z++) {
                for (int y = y0; y <= y1; y++) {
                    list.add(new BlockPos(x, y, z));
                }
            }
        }
        return list;
    }

    /** The block collision boxes that intersect the box. */
    public List<AxisAlignedBB> func_184144_a(@Nullable Entity entity, AxisAlignedBB box) {
        // Each block adds only its single collision box, and the entity argument is ignored; the
        // game's World lets a block add several boxes, as stairs do, and for a given entity also
        // adds the collision boxes of entities nearby.
        List<AxisAlignedBB> list = new ArrayList<>();
        for (BlockPos pos : positionsIn(box)) {
            AxisAlignedBB bb = func_180495_p(pos).func_185890_d(this, pos);
            if (bb != null && bb.func_72317_d(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()).func_72326_a(box)) {
                list.add(bb.func_72317_d(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()));
            }
        }
        return list;
    }

    public boolean func_184143_b(AxisAlignedBB box) {
        return !func_184144_a(null, box).isEmpty();
    }

    public boolean func_72953_d(AxisAlignedBB box) {
        for (BlockPos pos : positionsIn(box)) {
            if (func_180495_p(pos).func_185904_a().func_76224_d()) {
                return true;
            }
        }
        return false;
    }

    public boolean func_72855_b(AxisAlignedBB box) {
        for (Entity entity : field_72996_f) {
            // Every live entity counts here, while the game's World counts only entities with
            // preventEntitySpawning set, so an item entity in the box, for example, makes this
            // false here but not in the game.
            if (!entity.field_70128_L && entity.func_174813_aQ().func_72326_a(box)) {
                return false;
            }
        }
        return true;
    }

    /** Walks the blocks the segment crosses and returns the first hit of a block's bounding box. */
    @Nullable
    public RayTraceResult func_147447_a(Vec3d start, Vec3d end, boolean stopOnLiquid, boolean ignoreBlockWithoutBoundingBox,
            boolean returnLastUncollidableBlock) {
        double dx = end.field_72450_a - start.field_72450_a;
        double dy = end.field_72448_b - start.field_72448_b;
        double dz = end.field_72449_c - start.field_72449_c;
        // The game's World steps exactly from block to block along the segment. Here the segment
        // is sampled at four points per block of its longest axis (a 2-block ray along x gives 9
        // steps), so a block whose corner falls between two samples can be missed.
        int steps = (int) Math.ceil(Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz))) * 4) + 1;
        BlockPos last = null;
        RayTraceResult lastUncollidable = null;
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            BlockPos pos = new BlockPos(start.field_72450_a + dx * t, start.field_72448_b + dy * t, start.field_72449_c + dz * t);
            if (pos.equals(last)) {
                continue;
            }
            last = pos;
            IBlockState state = func_180495_p(pos);
            Material material = state.func_185904_a();
            if (material == Material.field_151579_a || (material.func_76224_d() && !stopOnLiquid)) {
                continue;
            }
            AxisAlignedBB box = material.func_76224_d() ? Block.field_185505_j : state.func_185900_c(this, pos);
            if (ignoreBlockWithoutBoundingBox && !material.func_76224_d() && state.func_185890_d(this, pos) == null) {
                lastUncollidable = new RayTraceResult(RayTraceResult.Type.MISS, new Vec3d(pos), EnumFacing.UP, pos);
                continue;
            }
            RayTraceResult hit = box.func_72317_d(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()).func_72327_a(start, end);
            if (hit != null) {
                return new RayTraceResult(hit.field_72307_f, hit.field_178784_b, pos);
            }
        }
        return returnLastUncollidableBlock ? lastUncollidable : null;
    }

    // ---- tile entities ----

    @Override
    @Nullable
    public TileEntity func_175625_s(BlockPos pos) {
        return tileEntities.get(pos);
    }

    public void func_175690_a(BlockPos pos, @Nullable TileEntity tile) {
        pos = pos.func_185334_h();
        if (tile == null) {
            tileEntities.remove(pos);
            return;
        }
        tile.func_145834_a(this);
        tile.func_174878_a(pos);
        tileEntities.put(pos, tile);
    }

    public void func_175713_t(BlockPos pos) {
        TileEntity tile = tileEntities.remove(pos);
        if (tile != null) {
            tile.func_145843_s();
        }
    }

    // ---- entities ----

    /** Adds the entity unless EntityJoinWorldEvent is canceled. */
    public boolean func_72838_d(Entity entity) {
        // A canceled event keeps out players here too, whereas the game's World still adds a
        // player or a force-spawned entity when the event is canceled, and it refuses other
        // entities in unloaded chunks.
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) {
            return false;
        }
        if (entity instanceof EntityPlayer && !field_73010_i.contains(entity)) {
            field_73010_i.add((EntityPlayer) entity);
        }
        if (!field_72996_f.contains(entity)) {
            field_72996_f.add(entity);
        }
        return true;
    }

    @Nullable
    public Entity func_73045_a(int id) {
        for (Entity entity : field_72996_f) {
            if (entity.func_145782_y() == id) {
                return entity;
            }
        }
        return null;
    }

    @Nullable
    public EntityPlayer func_152378_a(UUID uuid) {
        for (EntityPlayer player : field_73010_i) {
            if (uuid.equals(player.func_110124_au())) {
                return player;
            }
        }
        return null;
    }

    @Nullable
    public EntityPlayer func_184137_a(double x, double y, double z, double distance, boolean spectator) {
        EntityPlayer best = null;
        double bestSq = -1.0D;
        for (EntityPlayer player : field_73010_i) {
            if (!spectator && player.func_175149_v()) {
                continue;
            }
            double sq = player.func_70092_e(x, y, z);
            if ((distance < 0.0D || sq < distance * distance) && (bestSq < 0.0D || sq < bestSq)) {
                best = player;
                bestSq = sq;
            }
        }
        return best;
    }

    public List<Entity> func_72839_b(@Nullable Entity except, AxisAlignedBB box) {
        return func_175674_a(except, box, null);
    }

    public List<Entity> func_175674_a(@Nullable Entity except, AxisAlignedBB box, @Nullable Predicate<? super Entity> filter) {
        List<Entity> list = new ArrayList<>();
        for (Entity entity : new ArrayList<>(field_72996_f)) {
            if (entity != except && entity.func_174813_aQ().func_72326_a(box) && (filter == null || filter.apply(entity))) {
                list.add(entity);
            }
        }
        return list;
    }

    public <T extends Entity> List<T> func_72872_a(Class<? extends T> type, AxisAlignedBB box) {
        return func_175647_a(type, box, null);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> func_175647_a(Class<? extends T> type, AxisAlignedBB box, @Nullable Predicate<? super T> filter) {
        List<T> list = new ArrayList<>();
        for (Entity entity : new ArrayList<>(field_72996_f)) {
            if (type.isInstance(entity) && entity.func_174813_aQ().func_72326_a(box) && (filter == null || filter.apply((T) entity))) {
                list.add((T) entity);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> func_175644_a(Class<? extends T> type, Predicate<? super T> filter) {
        List<T> list = new ArrayList<>();
        for (Entity entity : new ArrayList<>(field_72996_f)) {
            if (type.isInstance(entity) && filter.apply((T) entity)) {
                list.add((T) entity);
            }
        }
        return list;
    }

    public void func_72960_a(Entity entity, byte state) {
    }

    // ---- explosions ----

    public Explosion func_72876_a(@Nullable Entity exploder, double x, double y, double z, float strength, boolean damagesTerrain) {
        return func_72885_a(exploder, x, y, z, strength, false, damagesTerrain);
    }

    /** Fires ExplosionEvent.Start (canceled: nothing happens), then damages entities and breaks blocks. */
    public Explosion func_72885_a(@Nullable Entity exploder, double x, double y, double z, float strength, boolean flaming,
            boolean damagesTerrain) {
        Explosion explosion = new Explosion(this, exploder, x, y, z, strength, flaming, damagesTerrain);
        if (MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion))) {
            return explosion;
        }
        explosion.func_77278_a();
        explosion.func_77279_a(true);
        return explosion;
    }

    // ---- effects: nothing is rendered or played ----

    public void func_175688_a(EnumParticleTypes type, double x, double y, double z, double dx, double dy, double dz, int... params) {
    }

    public void func_184148_a(@Nullable EntityPlayer player, double x, double y, double z, SoundEvent sound, SoundCategory category,
            float volume, float pitch) {
    }

    public void func_175718_b(int type, BlockPos pos, int data) {
    }

    public void func_175715_c(int breakerId, BlockPos pos, int progress) {
    }

    // ---- tick ----

    /**
     * One game tick: WorldTickEvent START, scheduled block ticks, tile entities, entities, time + 1 (and the time of day with the
     * daylight cycle), WorldTickEvent END.
     */
    public void func_72835_b() {
        // The game's server loop fires WorldTickEvent around the world's tick and entity update;
        // this stub fires both phases inside this one call.
        Side side = field_72995_K ? Side.CLIENT : Side.SERVER;
        MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(side, TickEvent.Phase.START, this));
        long now = func_82737_E();
        List<Object[]> due = new ArrayList<>();
        for (Iterator<Object[]> it = scheduled.iterator(); it.hasNext();) {
            Object[] entry = it.next();
            if ((Long) entry[2] <= now) {
                due.add(entry);
                it.remove();
            }
        }
        for (Object[] entry : due) {
            BlockPos pos = (BlockPos) entry[0];
            IBlockState state = func_180495_p(pos);
            if (state.func_177230_c() == entry[1]) {
                state.func_177230_c().func_180650_b(this, pos, state, field_73012_v);
            }
        }
        for (TileEntity tile : new ArrayList<>(tileEntities.values())) {
            if (tile instanceof ITickable && !tile.func_145837_r()) {
                ((ITickable) tile).func_73660_a();
            }
        }
        for (Entity entity : new ArrayList<>(field_72996_f)) {
            if (!entity.field_70128_L) {
                entity.field_70142_S = entity.field_70165_t;
                entity.field_70137_T = entity.field_70163_u;
                entity.field_70136_U = entity.field_70161_v;
                entity.field_70173_aa++;
                entity.func_70071_h_();
            }
            if (entity.field_70128_L) {
                field_72996_f.remove(entity);
                field_73010_i.remove(entity);
            }
        }
        field_72986_A.func_82572_b(now + 1);
        if (func_82736_K().func_82766_b("doDaylightCycle")) {
            func_72877_b(func_72820_D() + 1);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(side, TickEvent.Phase.END, this));
    }
}
