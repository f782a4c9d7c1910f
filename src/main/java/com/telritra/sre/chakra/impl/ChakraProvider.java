/*
 * Exposes one Chakra instance as a serializable capability, answering only for the injected chakra
 * capability and passing tag saving and loading straight to that instance.
 */
package com.telritra.sre.chakra.impl;

import com.telritra.sre.chakra.api.IChakra;

import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;

public class ChakraProvider implements net.minecraftforge.common.capabilities.ICapabilitySerializable<net.minecraft.nbt.NBTTagCompound> {
    /**
     * Filled in by Forge capability injection once IChakra is registered; before that it is null,
     * and the checks below then match only a null capability.
     */
    @CapabilityInject(IChakra.class)
    public static final Capability<IChakra> CHAKRA_CAP = null;
    private final IChakra chakra = new Chakra();

    public ChakraProvider() { 
        chakra.setMaxChakra(25); 
        chakra.setChakra(25); 
    }

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        return capability == CHAKRA_CAP;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        return capability == CHAKRA_CAP ? (T) CHAKRA_CAP.cast(chakra) : null;
    }

    /**
     * The casts hold because the field is always initialised with a Chakra.
     */
    @Override public net.minecraft.nbt.NBTTagCompound serializeNBT() { return ((Chakra) chakra).serializeNBT(); }
    @Override public void deserializeNBT(net.minecraft.nbt.NBTTagCompound nbt) { ((Chakra) chakra).deserializeNBT(nbt); }
}
