// Part of the Minecraft/Forge stand-in: the capability providers attached to one object, asked in order and saved together as NBT.
package net.minecraftforge.common.capabilities;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * Asks the attached providers in the map's iteration order, where the first yes or non-null answer
 * wins, and saves each INBTSerializable provider's tag under its key's text; on load, keys missing
 * from the tag are skipped.
 */
public final class CapabilityDispatcher implements ICapabilitySerializable<NBTTagCompound> {
    private final Map<ResourceLocation, ICapabilityProvider> providers;

    public CapabilityDispatcher(Map<ResourceLocation, ICapabilityProvider> providers) {
        this.providers = providers;
    }

    @Override
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        for (ICapabilityProvider provider : providers.values()) {
            if (provider.hasCapability(capability, facing)) {
                return true;
            }
        }
        return false;
    }

    @Override
    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        for (ICapabilityProvider provider : providers.values()) {
            T found = provider.getCapability(capability, facing);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** One entry per serializable provider, under its key. */
    @Override
    @SuppressWarnings("unchecked")
    public NBTTagCompound serializeNBT() {
        NBTTagCompound tag = new NBTTagCompound();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : providers.entrySet()) {
            if (e.getValue() instanceof INBTSerializable) {
                tag.func_74782_a(e.getKey().toString(), ((INBTSerializable<NBTBase>) e.getValue()).serializeNBT());
            }
        }
        return tag;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void deserializeNBT(NBTTagCompound tag) {
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : providers.entrySet()) {
            String key = e.getKey().toString();
            if (e.getValue() instanceof INBTSerializable && tag.func_74764_b(key)) {
                ((INBTSerializable<NBTBase>) e.getValue()).deserializeNBT(tag.func_74781_a(key));
            }
        }
    }
}
