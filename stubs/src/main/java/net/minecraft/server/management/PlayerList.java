// Part of the Minecraft/Forge stand-in: the server's logged-in players.
package net.minecraft.server.management;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<EntityPlayerMP> players = new ArrayList<>();
    /** The stand-in's folder for saved players (the world's playerdata, one <uuid>.dat each); null saves none. */
    public File playerDataDir;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Logs the player in: into the list and its dimension's world, then PlayerLoggedInEvent. */
    public void func_72377_c(EntityPlayerMP player) {
        players.add(player);
        server.func_71218_a(player.field_71093_bK).func_72838_d(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Reads the player's saved data (its NBT, capabilities included), if any, into it, and puts it in that dimension's world. */
    @Nullable
    public NBTTagCompound func_72380_a(EntityPlayerMP player) {
        File file = playerDataDir == null ? null : new File(playerDataDir, player.func_110124_au() + ".dat");
        if (file == null || !file.isFile()) {
            return null;
        }
        NBTTagCompound data;
        try (InputStream in = new FileInputStream(file)) {
            data = CompressedStreamTools.func_74796_a(in);
        } catch (IOException e) {
            System.err.println("Failed to load player data for " + player.func_70005_c_() + ": " + e);
            return null;
        }
        player.func_70020_e(data);
        player.field_70170_p = server.func_71218_a(player.field_71093_bK);
        return data;
    }

    /** Saves the player's data (its NBT, capabilities included) to its file. */
    public void func_72391_b(EntityPlayerMP player) {
        if (playerDataDir == null) {
            return;
        }
        playerDataDir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(playerDataDir, player.func_110124_au() + ".dat"))) {
            CompressedStreamTools.func_74799_a(player.func_189511_e(new NBTTagCompound()), out);
        } catch (IOException e) {
            System.err.println("Failed to save player data for " + player.func_70005_c_() + ": " + e);
        }
    }

    /** Logs the player out: PlayerLoggedOutEvent, its data saved, then out of its world and the list. */
    public void func_72367_e(EntityPlayerMP player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        func_72391_b(player);
        player.field_70170_p.field_72996_f.remove(player);
        player.field_70170_p.field_73010_i.remove(player);
        players.remove(player);
    }

    /**
     * Respawns a player (after death, or leaving the End): a new player of that name takes the old one's place in the list, the
     * world and the connection, copies its state (func_193104_a, which fires PlayerEvent.Clone), stands on the top block at the
     * world's origin, and PlayerRespawnEvent fires.
     */
    public EntityPlayerMP func_72368_a(EntityPlayerMP old, int dimension, boolean conqueredEnd) {
        old.field_70170_p.field_72996_f.remove(old);
        old.field_70170_p.field_73010_i.remove(old);
        WorldServer world = server.func_71218_a(dimension);
        EntityPlayerMP player = new EntityPlayerMP(server, world, old.func_70005_c_());
        player.field_71135_a = old.field_71135_a;
        player.field_71135_a.field_147369_b = player;
        player.func_193104_a(old, conqueredEnd);
        BlockPos spawn = world.func_175672_r(new BlockPos(0, 0, 0));
        player.func_70012_b(spawn.func_177958_n() + 0.5D, spawn.func_177956_o(), spawn.func_177952_p() + 0.5D, 0.0F, 0.0F);
        players.set(players.indexOf(old), player);
        world.func_72838_d(player);
        if (Loader.getLocalPlayer() == old) {
            Loader.setLocalPlayer(player);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, conqueredEnd));
        return player;
    }

    public String[] func_72369_d() {
        String[] names = new String[players.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = players.get(i).func_70005_c_();
        }
        return names;
    }

    @Nullable
    public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP player : players) {
            if (player.func_70005_c_().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    @Nullable
    public EntityPlayerMP func_177451_a(UUID uuid) {
        for (EntityPlayerMP player : players) {
            if (uuid.equals(player.func_110124_au())) {
                return player;
            }
        }
        return null;
    }
}
