/*
 * Counts down a fixed burn budget of 168000 ticks against world time rather than per update, so
 * time passes even when the tile is not being ticked. A caller passes the current world time to
 * consumeElapsedTicks, which first sets a baseline through ensureInitialized, then subtracts the
 * ticks since the last call and returns what remains. Both the remaining budget and the last seen
 * world time are written to NBT and read back, so the countdown continues across saves.
 */
package com.telritra.sre.items.blocks.tile;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

public class TileEntityAmaterasuFlame extends TileEntity {
    public static final int TOTAL_BURN_TICKS = 168000;

    private static final String NBT_REMAINING_TICKS = "RemainingTicks";
    private static final String NBT_LAST_WORLD_TICK = "LastWorldTick";

    private int remainingTicks = TOTAL_BURN_TICKS;
    /**
     * -1 means no baseline yet; the first call to ensureInitialized replaces it with the current
     * world time.
     */
    private long lastWorldTick = -1L;

    public void ensureInitialized(long currentWorldTime) {
        if (lastWorldTick < 0L) {
            lastWorldTick = currentWorldTime;
            func_70296_d();
        }
    }

    public int consumeElapsedTicks(long currentWorldTime) {
        ensureInitialized(currentWorldTime);

        long elapsedLong = currentWorldTime - lastWorldTick;
        // Same tick or a clock that went backwards consumes nothing and keeps the old baseline.
        if (elapsedLong <= 0L) {
            return remainingTicks;
        }

        // Clamps huge gaps; for example an elapsed 3000000000 becomes Integer.MAX_VALUE and the
        // remaining budget then floors at 0.
        int elapsed = (int) Math.min(Integer.MAX_VALUE, elapsedLong);
        remainingTicks = Math.max(0, remainingTicks - elapsed);
        lastWorldTick = currentWorldTime;
        func_70296_d();
        return remainingTicks;
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a(NBT_REMAINING_TICKS, remainingTicks);
        compound.func_74772_a(NBT_LAST_WORLD_TICK, lastWorldTick);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        if (compound.func_74764_b(NBT_REMAINING_TICKS)) {
            remainingTicks = Math.max(0, compound.func_74762_e(NBT_REMAINING_TICKS));
        } else {
            remainingTicks = TOTAL_BURN_TICKS;
        }
        // With no saved baseline, the next call re-bases on the current world time instead of
        // charging the time spent unloaded.
        if (compound.func_74764_b(NBT_LAST_WORLD_TICK)) {
            lastWorldTick = compound.func_74763_f(NBT_LAST_WORLD_TICK);
        } else {
            lastWorldTick = -1L;
        }
    }
}
