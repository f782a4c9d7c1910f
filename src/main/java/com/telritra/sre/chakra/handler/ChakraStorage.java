/*
 * Saves and loads the chakra capability as an NBT compound that holds the current and maximum
 * values under the keys "chakra" and "maxChakra".
 */
package com.telritra.sre.chakra.handler;

import com.telritra.sre.chakra.api.IChakra;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;

public class ChakraStorage implements Capability.IStorage<IChakra> {
    @Override
    public NBTBase writeNBT(Capability<IChakra> capability, IChakra instance, EnumFacing side) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("chakra", instance.getChakra());
        tag.func_74768_a("maxChakra", instance.getMaxChakra());
        return tag;
    }

    @Override
    public void readNBT(Capability<IChakra> capability, IChakra instance, EnumFacing side, NBTBase nbt) {
        // The cast expects the compound written by writeNBT; any other NBTBase type would throw
        // ClassCastException.
        NBTTagCompound tag = (NBTTagCompound) nbt;
        // The max comes first, as setChakra caps at it.
        instance.setMaxChakra(tag.func_74762_e("maxChakra"));
        instance.setChakra(tag.func_74762_e("chakra"));
    }
}
