// Part of the Minecraft/Forge stand-in: a world's settings and clock (seed, total time, difficulty, cheats, game rules).
package net.minecraft.world.storage;

import javax.annotation.Nullable;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.init.Biomes;
import net.minecraft.world.GameRules;
import net.minecraft.world.biome.Biome;

public class WorldInfo {
    /** Set for another dimension's world: it reads the overworld's info and does not advance the shared clock. */
    @Nullable
    private final WorldInfo parent;
    private final long seed;
    private final boolean commandsAllowed;
    private long totalTime;
    private long worldTime;
    private final GameRules gameRules = new GameRules();
    /** The one biome of the single-biome world this host makes; plains unless the world is created with another. */
    private Biome biome = Biomes.field_76772_c;

    public WorldInfo(long seed, boolean commandsAllowed) {
        this.parent = null;
        this.seed = seed;
        this.commandsAllowed = commandsAllowed;
    }

    public WorldInfo(WorldInfo parent) {
        this.parent = parent;
        this.seed = parent.seed;
        this.commandsAllowed = parent.commandsAllowed;
    }

    public long func_76063_b() {
        return seed;
    }

    public long func_82573_f() {
        return parent != null ? parent.func_82573_f() : totalTime;
    }

    public void func_82572_b(long time) {
        if (parent == null) {
            this.totalTime = time;
        }
    }

    /** The time of day (0 morning, 6000 noon, 18000 midnight), going on past 24000 each day. */
    public long func_76073_f() {
        return parent != null ? parent.func_76073_f() : worldTime;
    }

    public void func_76068_b(long time) {
        if (parent == null) {
            this.worldTime = time;
        }
    }

    public boolean func_76086_u() {
        return parent != null ? parent.func_76086_u() : commandsAllowed;
    }

    /** Hardcore worlds are not made by this host. */
    public boolean func_76093_s() {
        return false;
    }

    /** Worlds here are always on normal difficulty. */
    public EnumDifficulty func_176130_y() {
        return EnumDifficulty.NORMAL;
    }

    public Biome getSingleBiome() {
        return parent != null ? parent.getSingleBiome() : biome;
    }

    public WorldInfo setSingleBiome(Biome biome) {
        this.biome = biome;
        return this;
    }

    public GameRules func_82574_x() {
        return parent != null ? parent.func_82574_x() : gameRules;
    }
}
