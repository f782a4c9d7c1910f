/*
 * Gives each player one PlayerStats instance and exposes it through a single Forge capability,
 * STATS_CAP, which Forge fills in through @CapabilityInject. The capability checks, lookups and
 * NBT save and load all act on that same instance, and the static get helper is the shortcut for
 * reading it from a player.
 */
package com.telritra.sre.stats;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;

public class PlayerStatsProvider implements ICapabilitySerializable<NBTTagCompound> {
    @CapabilityInject(IPlayerStats.class)
    public static final Capability<IPlayerStats> STATS_CAP = null;

    private final IPlayerStats stats = new PlayerStats();

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        // Only the injected stats capability is reported, so queries for any other capability fall
        // through to other providers.
        return capability == STATS_CAP;
    }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        if (capability == STATS_CAP) {
            // The cast ties the stored instance to the requested generic type, which is sound
            // because the identity check above proves T is IPlayerStats.
            return STATS_CAP.cast(stats);
        }
        return null;
    }

    @Override
    public NBTTagCompound serializeNBT() {
        // The cast always succeeds because the field is built as a PlayerStats and never
        // reassigned.
        return ((PlayerStats) stats).serializeNBT();
    }

    @Override
    public void deserializeNBT(NBTTagCompound nbt) {
        ((PlayerStats) stats).deserializeNBT(nbt);
    }

    public static IPlayerStats get(EntityPlayer player) {
        return player.getCapability(STATS_CAP, null);
    }
}
