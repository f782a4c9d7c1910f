/*
 * Lets Forge's generic capability storage save and load IPlayerStats by handing off to
 * PlayerStats' own NBT methods.
 */
package com.telritra.sre.stats;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;

public class PlayerStatsStorage implements Capability.IStorage<IPlayerStats> {
    @Override
    public NBTBase writeNBT(Capability<IPlayerStats> capability, IPlayerStats instance, EnumFacing side) {
        // Any other IPlayerStats implementation is written as an empty compound, so it saves no
        // data.
        if (instance instanceof PlayerStats) {
            return ((PlayerStats) instance).serializeNBT();
        }
        return new NBTTagCompound();
    }

    @Override
    public void readNBT(Capability<IPlayerStats> capability, IPlayerStats instance, EnumFacing side, NBTBase nbt) {
        // Other implementations are skipped, and an NBT tag that is not a compound would make the
        // cast throw a ClassCastException.
        if (instance instanceof PlayerStats) {
            ((PlayerStats) instance).deserializeNBT((NBTTagCompound) nbt);
        }
    }
}
