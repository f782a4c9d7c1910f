package com.telritra.sre.proxy;

import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStats;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public class CommonProxy {

    /**
     * The capability has to be registered here, before any player stats are attached or read.
     */
    public void preInit(FMLPreInitializationEvent event) {
        CapabilityManager.INSTANCE.register(
                IPlayerStats.class,
                new Capability.IStorage<IPlayerStats>() {
                    @Override
                    public NBTTagCompound writeNBT(Capability<IPlayerStats> capability, IPlayerStats instance, EnumFacing side) {
                        // The cast throws for any IPlayerStats that is not a PlayerStats.
                        return ((PlayerStats) instance).serializeNBT();
                    }

                    // A stored tag that is not a compound makes this cast throw.
                    @Override
                    public void readNBT(Capability<IPlayerStats> capability, IPlayerStats instance, EnumFacing side, NBTBase nbt) {
                        ((PlayerStats) instance).deserializeNBT((NBTTagCompound) nbt);
                    }
                },
                PlayerStats::new
        );

    }

    public void init(FMLInitializationEvent event) {

    }
}
