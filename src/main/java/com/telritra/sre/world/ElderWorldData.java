/*
 * Keeps a per-world set of elder positions, saved with the world, and answers whether any elder
 * lies within a given radius. The get method loads or creates the one shared instance, addElder
 * adds a position and flags the data to be saved, and the two NBT methods convert the set to and
 * from a list of longs under the "elders" key.
 */
package com.telritra.sre.world;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagLong;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;

public class ElderWorldData extends WorldSavedData {
    private static final String DATA_NAME = "sreElders";
    /**
     * Positions are packed into longs, so adding the same block twice keeps only one entry.
     */
    private final Set<Long> elderPositions = new HashSet<Long>();

    public ElderWorldData() {
        super(DATA_NAME);
    }

    /**
     * World storage builds saved data reflectively through this String constructor when it loads
     * from disk.
     */
    public ElderWorldData(String name) {
        super(name);
    }

    /**
     * Looks up the instance under DATA_NAME and, if none exists yet, creates one and registers it
     * so later calls return the same object.
     */
    public static ElderWorldData get(World world) {
        MapStorage storage = world.getPerWorldStorage();
        ElderWorldData data = (ElderWorldData) storage.func_75742_a(ElderWorldData.class, DATA_NAME);
        if (data == null) {
            data = new ElderWorldData();
            storage.func_75745_a(DATA_NAME, data);
        }
        return data;
    }

    /**
     * Scans every stored elder in turn and compares squared distances, so no square root is taken.
     * For example, radius 16 gives 256, and an elder 10 blocks off on both x and z is 200 away
     * squared, so the method returns true. An empty set returns false.
     */
    public boolean hasElderNearby(BlockPos pos, double radius) {
        double radiusSq = radius * radius;
        for (Long packed : elderPositions) {
            BlockPos p = BlockPos.func_177969_a(packed);
            if (p.func_177951_i(pos) <= radiusSq) {
                return true;
            }
        }
        return false;
    }

    public void addElder(BlockPos pos) {
        elderPositions.add(pos.func_177986_g());
        // Without this call the new position would not be flagged for saving and could be lost.
        func_76185_a();
    }

    public void func_76184_a(NBTTagCompound nbt) {
        // The set is cleared first so a reload replaces the current contents rather than merging
        // into them.
        elderPositions.clear();
        NBTTagList list = nbt.func_150295_c("elders", Constants.NBT.TAG_LONG);
        for (int i = 0; i < list.func_74745_c(); i++) {
            long packedPos = ((NBTTagLong) list.func_179238_g(i)).func_150291_c();
            elderPositions.add(Long.valueOf(packedPos));
        }
    }

    public NBTTagCompound func_189551_b(NBTTagCompound compound) {
        NBTTagList list = new NBTTagList();
        for (Long packed : elderPositions) {
            list.func_74742_a(new NBTTagLong(packed));
        }
        compound.func_74782_a("elders", list);
        return compound;
    }
}
