/*
 * Defines the fixed pool of D-rank missions. Each one pairs title and description key strings with
 * an item and an inclusive min–max count range. A caller picks a mission with getRandom or
 * getById, rolls a required count with getRandomAmount, and calls onAssigned when handing it out.
 * Later, isCompleted counts matching items across the main and offhand inventories, and
 * consumeItems removes that many in the same order. The enum stores only the range, not the rolled
 * count, so the caller must pass the count back in on every call.
 */
package com.telritra.sre.missions;

import java.util.Random;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/**
 * Each constant's id must be unique because getById returns the first match; here the ids run 0 to
 * 13 in declaration order, and the last two arguments are the inclusive bounds fed to
 * getRandomAmount, so COBBLESTONE asks for 12 to 64.
 */
public enum DRankMission {
    COBBLESTONE(
            0,
            "mission.d.cobblestone.title",
            "mission.d.cobblestone.desc",
            Item.func_150898_a(Blocks.field_150347_e),
            12,
            64),
    WHEAT(1,
            "mission.d.wheat.title",
            "mission.d.wheat.desc",
            Items.field_151015_O,
            4,
            24),
    FISHING(2,
            "mission.d.fishing.title",
            "mission.d.fishing.desc",
            Items.field_151115_aP,
            4,
            8),
    EGGS(3,
            "mission.d.eggs.title",
            "mission.d.eggs.desc",
            Items.field_151110_aK,
            3,
            12),
    MUSHROOMS(4,
            "mission.d.mushrooms.title",
            "mission.d.mushrooms.desc",
            Item.func_150898_a(Blocks.field_150338_P),
            6,
            12),
    /**
     * A range of 1 to 3 gives rng.nextInt(3) in getRandomAmount, so the required count is 1, 2 or
     * 3.
     */
    MUSHROOM_SOUP(5,
            "mission.d.mushroom_soup.title",
            "mission.d.mushroom_soup.desc",
            Items.field_151009_A,
            1,
            3),
    PAPER(6,
            "mission.d.paper.title",
            "mission.d.paper.desc",
            Items.field_151121_aF,
            6,
            12),
    SUGAR(7,
            "mission.d.sugar.title",
            "mission.d.sugar.desc",
            Items.field_151102_aT,
            12,
            20),
    FEATHERS(8,
            "mission.d.feathers.title",
            "mission.d.feathers.desc",
            Items.field_151008_G,
            2,
            8),
    PLANKS(9,
            "mission.d.planks.title",
            "mission.d.planks.desc",
            Item.func_150898_a(Blocks.field_150344_f),
            12,
            64),
    WHEAT_SEEDS(10,
            "mission.d.wheat_seeds.title",
            "mission.d.wheat_seeds.desc",
            Items.field_151014_N,
            16,
            32),
    CLAY(11,
            "mission.d.clay.title",
            "mission.d.clay.desc",
            Items.field_151119_aD,
            4,
            12),
    BRICKS(12,
            "mission.d.bricks.title",
            "mission.d.bricks.desc",
            Items.field_151118_aC,
            12,
            24),
    // Grants an empty bucket when assigned
    MILK(13,
            "mission.d.milk.title",
            "mission.d.milk.desc",
            Items.field_151117_aB,
            1,
            1) {
        @Override
        public void onAssigned(EntityPlayer player, int requiredAmount) {
            ItemStack bucket = new ItemStack(Items.field_151133_ar);
            // If the inventory add reports it could not place the stack, the stack is dropped into
            // the world by the player instead, so the item still reaches them; requiredAmount is
            // ignored here.
            if (!player.field_71071_by.func_70441_a(bucket)) {
                player.func_71019_a(bucket, false);
            }
        }
    };

    /**
     * Stable number looked up by getById, for example when a stored mission is read back.
     */
    private final int id;
    private final String title;
    private final String description;
    /**
     * isCompleted and consumeItems both check this for null, returning false or doing nothing.
     */
    private final Item requiredItem;
    /**
     * Inclusive bounds for the rolled required count; MILK sets both to 1, so it always asks for
     * exactly one.
     */
    private final int minAmount;
    private final int maxAmount;

    DRankMission(int id, String title, String description, Item requiredItem, int minAmount, int maxAmount) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.requiredItem = requiredItem;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void onAssigned(EntityPlayer player, int requiredAmount) {
        // default no-op (overridden for MILK)
    }

    /**
     * Compares the combined main-plus-offhand count with the caller's requiredAmount; a
     * requiredAmount of 0 or less counts as met whenever requiredItem is non-null, even with none
     * held.
     */
    public boolean isCompleted(EntityPlayer player, int requiredAmount) {
        if (requiredItem == null) return false;
        return countItems(player, requiredItem) >= requiredAmount;
    }

    /**
     * Does nothing for a count of zero or less, and it does not check isCompleted first, so with
     * too few items it takes what is there and stops. Example: for 20, with 15 in the main
     * inventory and 10 in the offhand, it takes 15, then 5 from the offhand.
     */
    public void consumeItems(EntityPlayer player, int requiredAmount) {
        if (requiredItem == null || requiredAmount <= 0) return;
        // Main inventory first
        int remaining = removeFromList(player.field_71071_by.field_70462_a, requiredItem, requiredAmount);
        // Then offhand
        if (remaining > 0) {
            removeFromList(player.field_71071_by.field_184439_c, requiredItem, remaining);
        }
    }

    // Removes up to amountToRemove of item from the given item list; returns how many were left to remove.
    private int removeFromList(NonNullList<ItemStack> list, Item item, int amountToRemove) {
        int remaining = amountToRemove;
        for (int i = 0; i < list.size() && remaining > 0; i++) {
            ItemStack st = list.get(i);
            if (st.func_190926_b()) continue;
            if (st.func_77973_b() == item) {
                // Takes at most the stack's own size: a 64 stack with 20 still to remove shrinks
                // to 44, and remaining becomes 0, which ends the loop.
                int remove = Math.min(remaining, st.func_190916_E());
                st.func_190918_g(remove);
                // A used-up stack is replaced with the empty-stack constant because a NonNullList
                // cannot hold null.
                if (st.func_190916_E() <= 0) {
                    list.set(i, ItemStack.field_190927_a);
                }
                remaining -= remove;
            }
        }
        return remaining;
    }


    /**
     * Sums the same two lists that consumeItems draws from, in the same order, so a true
     * isCompleted means consumeItems can take the full amount if the inventory has not changed in
     * between.
     */
    private int countItems(EntityPlayer player, Item item) {
        int total = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (!stack.func_190926_b() && stack.func_77973_b() == item) total += stack.func_190916_E();
        }
        for (ItemStack stack : player.field_71071_by.field_184439_c) {
            if (!stack.func_190926_b() && stack.func_77973_b() == item) total += stack.func_190916_E();
        }
        return total;
    }

    /**
     * The bound is the range size plus one so that maxAmount can be rolled: for 12..64 it is
     * nextInt(53), giving 12 to 64. Returning min when max is not above it also keeps nextInt from
     * getting a bound of zero or less.
     */
    public int getRandomAmount(Random rng) {
        if (maxAmount <= minAmount) return minAmount;
        return minAmount + rng.nextInt((maxAmount - minAmount) + 1);
    }

    /**
     * Linear scan over values(); an unknown id yields null, so callers that restore a stored id
     * must handle it.
     */
    public static DRankMission getById(int id) {
        for (DRankMission m : values()) if (m.id == id) return m;
        return null;
    }

    /**
     * Uniform pick over all constants; the length check guards an empty array, though this enum
     * declares 14 constants.
     */
    public static DRankMission getRandom(Random rng) {
        DRankMission[] v = values();
        if (v.length == 0) return null;
        return v[rng.nextInt(v.length)];
    }
}
