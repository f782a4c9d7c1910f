// Part of the Minecraft/Forge stand-in: a server-side world, belonging to a MinecraftServer.
package net.minecraft.world;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.advancements.AdvancementManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraft.world.storage.loot.LootTableManager;

public class WorldServer extends World {
    private final MinecraftServer server;
    private final LootTableManager lootTables = new LootTableManager();

    public WorldServer(MinecraftServer server, WorldInfo info, WorldProvider provider) {
        super(info, provider, false);
        this.server = server;
    }

    @Override
    public MinecraftServer func_73046_m() {
        return server;
    }

    public ChunkProviderServer func_72863_F() {
        return chunkProvider;
    }

    /** The loot tables the world's chests and mobs draw from. */
    public LootTableManager func_184146_ak() {
        return lootTables;
    }

    public AdvancementManager func_191952_z() {
        return server.func_191949_aK();
    }

    @Nullable
    public Entity func_175733_a(UUID uuid) {
        for (Entity entity : field_72996_f) {
            if (uuid.equals(entity.func_110124_au())) {
                return entity;
            }
        }
        return null;
    }

    /**
     * When every player in the world is fully asleep, the time of day jumps to the next morning and all wake; then natural
     * spawning near the players, then the world's tick.
     */
    @Override
    public void func_72835_b() {
        boolean allAsleep = !field_73010_i.isEmpty();
        for (EntityPlayer player : field_73010_i) {
            allAsleep &= player.func_71026_bH();
        }
        if (allAsleep) {
            if (func_82736_K().func_82766_b("doDaylightCycle")) {
                long time = func_72820_D() + 24000L;
                func_72877_b(time - time % 24000L);
            }
            for (EntityPlayer player : new ArrayList<>(field_73010_i)) {
                player.func_70999_a(false, false, true);
            }
        }
        WorldEntitySpawner.spawnMonsters(this);
        super.func_72835_b();
    }

    /** Everything runs on one thread, so the task runs at once. */
    public ListenableFuture<Object> func_152344_a(Runnable task) {
        task.run();
        return Futures.immediateFuture(null);
    }

    public void func_175739_a(EnumParticleTypes type, double x, double y, double z, int count, double dx, double dy, double dz,
            double speed, int... params) {
    }
}
