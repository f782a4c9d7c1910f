// Part of the Minecraft/Forge stand-in: the game server, holding its worlds by dimension, the player list, commands and advancements.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementManager;
import net.minecraft.command.ICommandManager;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.server.management.PlayerList;
import net.minecraft.world.DimensionType;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class MinecraftServer {
    private final boolean dedicated;
    private final WorldInfo worldInfo;
    private final Map<Integer, WorldServer> worlds = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerCommandManager commandManager = new ServerCommandManager(this);
    private final AdvancementManager advancementManager = new AdvancementManager();

    /** A server whose overworld uses this info (seed, cheats, rules); other dimensions share it. */
    public MinecraftServer(WorldInfo worldInfo, boolean dedicated) {
        this.worldInfo = worldInfo;
        this.dedicated = dedicated;
        func_71218_a(0);
    }

    public boolean func_71262_S() {
        return dedicated;
    }

    /** The world of that dimension, created (and WorldEvent.Load fired) on first use from the DimensionType registered for it. */
    public WorldServer func_71218_a(int dimension) {
        WorldServer world = worlds.get(dimension);
        if (world == null) {
            DimensionType type = DimensionManager.getProviderType(dimension);
            WorldProvider provider = (type != null ? type : DimensionType.func_186069_a(dimension)).func_186070_d();
            provider.setDimension(dimension);
            world = new WorldServer(this, dimension == 0 ? worldInfo : new WorldInfo(worldInfo), provider);
            worlds.put(dimension, world);
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
        }
        return world;
    }

    public PlayerList func_184103_al() {
        return playerList;
    }

    public String[] func_71213_z() {
        return playerList.func_72369_d();
    }

    public ICommandManager func_71187_D() {
        return commandManager;
    }

    public AdvancementManager func_191949_aK() {
        return advancementManager;
    }

    /** One server tick: ServerTickEvent START, each world's tick, ServerTickEvent END. */
    public void func_71217_p() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (WorldServer world : new ArrayList<>(worlds.values())) {
            world.func_72835_b();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
