/*
 * Holds a chakra pool (current and maximum), a substitution timestamp and a chakra-control flag,
 * and saves them to or loads them from a compound tag under fixed keys; the getters and setters
 * are the only other access, and the consume, restore and set methods clamp the pool.
 */
package com.telritra.sre.chakra.impl;

import com.telritra.sre.chakra.api.IChakra;

public class Chakra implements IChakra, net.minecraftforge.common.util.INBTSerializable<net.minecraft.nbt.NBTTagCompound> {
    /**
     * Both start at 25; setChakra only caps at maxChakra, and setMaxChakra leaves chakra
     * untouched, so lowering the maximum can leave chakra above it until the next capping call.
     */
    private int chakra = 25, maxChakra = 25;
    private long lastSubstitutionUse = 0;
    private boolean chakraControlActive = false;

    @Override public boolean isChakraControlActive() { return chakraControlActive; }
    @Override public void setChakraControlActive(boolean active) { this.chakraControlActive = active; }
    @Override public int getChakra() { return chakra; }
    @Override public int getMaxChakra() { return maxChakra; }
    @Override public void setChakra(int amount) { this.chakra = Math.min(amount, maxChakra); }
    @Override public void setMaxChakra(int max) { this.maxChakra = max; }
    /**
     * Floors at 0: with chakra 10, consuming 15 leaves 0 rather than -5.
     */
    @Override public void consumeChakra(int amount) { this.chakra = Math.max(0, this.chakra - amount); }
    /**
     * Caps at maxChakra: restoring 20 onto 10 with a maximum of 25 gives 25.
     */
    @Override public void restoreChakra(int amount) { this.chakra = Math.min(this.maxChakra, this.chakra + amount); }
    @Override public long getLastSubstitutionUse() { return lastSubstitutionUse; }
    @Override public void setLastSubstitutionUse(long time) { this.lastSubstitutionUse = time; }

    @Override
    public net.minecraft.nbt.NBTTagCompound serializeNBT() {
        net.minecraft.nbt.NBTTagCompound tag = new net.minecraft.nbt.NBTTagCompound();
        tag.func_74768_a("Chakra", chakra);
        tag.func_74768_a("MaxChakra", maxChakra);
        tag.func_74772_a("LastSubstitutionUse", lastSubstitutionUse);
        tag.func_74757_a("ChakraControlActive", chakraControlActive);
        return tag;
    }

    @Override
    public void deserializeNBT(net.minecraft.nbt.NBTTagCompound tag) {
        // Keys here must match those written in serializeNBT; the control flag is overwritten only
        // when its key is present, so a tag without it keeps the current value.
        chakra = tag.func_74762_e("Chakra");
        maxChakra = tag.func_74762_e("MaxChakra");
        lastSubstitutionUse = tag.func_74763_f("LastSubstitutionUse");
        if (tag.func_74764_b("ChakraControlActive")) {
            chakraControlActive = tag.func_74767_n("ChakraControlActive");
        }
    }
}
