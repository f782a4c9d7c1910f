/*
 * Runs two independent timed jobs in a six-slot inventory, only on the server tick: decoding an
 * unprocessed DNA stack from slot 0 into slot 1, and combining two or three identified
 * basic-element DNA stacks in slots 2–4 into a result in slot 5. Speed and success chance for each
 * job scale with an intelligence stat from 0 to 100, taken from a player captured through
 * setDecodePlayer or setCombinationPlayer, or else from the nearest player within 8 blocks. A
 * combination result appears without using up its inputs; consumeCombinationInputs removes them
 * separately. Changing slots 2–5 through the inventory methods discards combination progress and
 * any waiting result. All timers, fractional progress and captured stats are saved to NBT, and the
 * timers are exposed to a GUI as fields 0–2.
 */
package com.telritra.sre.items.blocks.tile;

import com.telritra.sre.core.ModItems;
import com.telritra.sre.items.misc.ItemDNA;
import com.telritra.sre.stats.Element;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.KekkeiGenkai;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.common.util.Constants;

public class TileEntityScholarsDesk extends TileEntity implements ITickable, IInventory {
    public static final int SLOT_DECODE_INPUT = 0;
    public static final int SLOT_DECODE_OUTPUT = 1;
    public static final int SLOT_COMBINATION_START = 2;
    public static final int SLOT_COMBINATION_END = 4;
    public static final int SLOT_COMBINATION_OUTPUT = 5;

    private static final int INVENTORY_SIZE = 6;

    public static final int FIELD_DECODE_TIME = 0;
    public static final int FIELD_DECODE_TIME_TOTAL = 1;
    public static final int FIELD_COMBINATION_TIME = 2;

    /**
     * Sentinel for no captured player; captured values are clamped to 0..100, so they never equal
     * -1.
     */
    private static final int NO_DECODE_INTELLIGENCE = -1;
    private static final int NO_COMBINATION_INTELLIGENCE = -1;
    /**
     * At intelligence 0 progress is 1 per tick, so a decode takes 48000 ticks; at intelligence 100
     * it is 2 per tick, so 24000 ticks.
     */
    private static final int DECODE_TIME_TICKS = 48000;
    /**
     * Likewise a combination takes 72000 ticks at intelligence 0 and 36000 at intelligence 100.
     */
    private static final int COMBINATION_TIME_TICKS = 72000;

    /**
     * Rolled only after identification succeeds; at the top identification chance of 0.75 the
     * overall chance of a kekkei result is 0.75 * 0.05 = 0.0375.
     */
    private static final float KEKKEI_DECODE_CHANCE = 0.05F;
    private static final Element[] DNA_DECODE_ELEMENTS = new Element[] {
            Element.EARTH,
            Element.WATER,
            Element.FIRE,
            Element.WIND,
            Element.LIGHTNING
    };
    private static final KekkeiGenkai[] DNA_DECODE_KEKKEI = new KekkeiGenkai[] {
            KekkeiGenkai.BOIL,
            KekkeiGenkai.BONE,
            KekkeiGenkai.CRYSTAL,
            KekkeiGenkai.DARK,
            KekkeiGenkai.DUST,
            KekkeiGenkai.EXPLOSION,
            KekkeiGenkai.ICE,
            KekkeiGenkai.LAVA,
            KekkeiGenkai.MAGNET,
            KekkeiGenkai.MUD,
            KekkeiGenkai.SCORCH,
            KekkeiGenkai.SPEED,
            KekkeiGenkai.STEEL,
            KekkeiGenkai.STORM,
            KekkeiGenkai.TYPHOON,
            KekkeiGenkai.WOOD
    };

    private NonNullList<ItemStack> items = NonNullList.func_191197_a(INVENTORY_SIZE, ItemStack.field_190927_a);
    private String customName;

    private int decodeTime;
    /**
     * Holds the fractional part of per-tick progress so rates such as 1.37 are not truncated to 1.
     */
    private float decodeProgressRemainder;
    private int decodeIntelligence = NO_DECODE_INTELLIGENCE;
    private int combinationTime;
    private float combinationProgressRemainder;
    private int combinationIntelligence = NO_COMBINATION_INTELLIGENCE;

    @Override
    public void func_73660_a() {
        // Progress advances only on a server world; the client copy gets its timers through
        // func_174885_b.
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }

        // Captured before any change so a start or stop of decoding is also saved, even when no
        // other step marks it dirty.
        boolean wasDecoding = decodeTime > 0;
        boolean dirty = false;

        if (canDecode()) {
            float progress = getDecodeProgressPerTick();
            // Example at intelligence 37, rate 1.37: the remainder goes 1.37 to add 1 and keep
            // 0.37, then 1.74 to add 1 and keep 0.74, then 2.11 to add 2 and keep 0.11.
            decodeProgressRemainder += progress;
            int progressTicks = (int) decodeProgressRemainder;
            if (progressTicks > 0) {
                decodeTime += progressTicks;
                decodeProgressRemainder -= progressTicks;
            }
            // decodeTime may overshoot the total by one tick's progress; the overshoot is
            // discarded by the reset to 0.
            if (decodeTime >= DECODE_TIME_TICKS) {
                decodeItem();
                decodeTime = 0;
                decodeProgressRemainder = 0.0F;
                dirty = true;
            }
        } else if (decodeTime != 0 || decodeProgressRemainder != 0.0F) {
            decodeTime = 0;
            decodeProgressRemainder = 0.0F;
            dirty = true;
        }

        if (canCombine()) {
            float progress = getCombinationProgressPerTick();
            combinationProgressRemainder += progress;
            int progressTicks = (int) combinationProgressRemainder;
            if (progressTicks > 0) {
                combinationTime += progressTicks;
                combinationProgressRemainder -= progressTicks;
            }
            if (combinationTime >= COMBINATION_TIME_TICKS) {
                combineItems();
                combinationTime = 0;
                combinationProgressRemainder = 0.0F;
                dirty = true;
            }
        } else if (combinationTime != 0 || combinationProgressRemainder != 0.0F) {
            combinationTime = 0;
            combinationProgressRemainder = 0.0F;
            dirty = true;
        }

        if (dirty || wasDecoding != decodeTime > 0) {
            func_70296_d();
        }
    }

    private boolean canDecode() {
        ItemStack input = items.get(SLOT_DECODE_INPUT);
        if (!isDecodeInput(input)) {
            return false;
        }
        ItemStack output = items.get(SLOT_DECODE_OUTPUT);
        return output.func_190926_b();
    }

    /**
     * Always yields one DNA stack in slot 1, identified if the chance roll passes and marked
     * damaged otherwise, and uses up one input item.
     */
    private void decodeItem() {
        ItemStack input = items.get(SLOT_DECODE_INPUT);
        if (!isDecodeInput(input)) {
            return;
        }
        ItemDNA dnaItem = (ItemDNA) ModItems.DNA;
        ItemStack result = new ItemStack(ModItems.DNA);
        // A roll of exactly the chance counts as success, because the comparison is <=.
        if (field_145850_b.field_73012_v.nextFloat() <= getIdentificationChance()) {
            if (field_145850_b.field_73012_v.nextFloat() < KEKKEI_DECODE_CHANCE) {
                KekkeiGenkai kekkei = DNA_DECODE_KEKKEI[field_145850_b.field_73012_v.nextInt(DNA_DECODE_KEKKEI.length)];
                dnaItem.identify(result, kekkei);
            } else {
                Element element = DNA_DECODE_ELEMENTS[field_145850_b.field_73012_v.nextInt(DNA_DECODE_ELEMENTS.length)];
                dnaItem.identify(result, element);
            }
        } else {
            dnaItem.markDamaged(result);
        }
        items.set(SLOT_DECODE_OUTPUT, result);
        input.func_190918_g(1);
        if (input.func_190926_b()) {
            items.set(SLOT_DECODE_INPUT, ItemStack.field_190927_a);
        }
        // Clears the captured player so the next item falls back to the nearest player unless
        // setDecodePlayer is called again.
        decodeIntelligence = NO_DECODE_INTELLIGENCE;
    }

    /**
     * Example: intelligence 50 gives 0.02 + 0.5 * 0.73 = 0.385; intelligence 100 gives 0.75, the
     * upper clamp.
     */
    private float getIdentificationChance() {
        int intelligence = getDecodeIntelligence();
        float chance = 0.02F + (intelligence / 100.0F) * 0.73F;
        return MathHelper.func_76131_a(chance, 0.0F, 0.75F);
    }

    private float getDecodeProgressPerTick() {
        int intelligence = getDecodeIntelligence();
        return 1.0F + (intelligence / 100.0F);
    }

    private int getDecodeIntelligence() {
        return decodeIntelligence != NO_DECODE_INTELLIGENCE ? decodeIntelligence : getNearbyPlayerIntelligence();
    }

    /**
     * Example: intelligence 0 gives 0.1, intelligence 50 gives 0.5, intelligence 100 gives 0.9;
     * the clamp keeps it within 0.1..0.9.
     */
    private float getCombinationChance() {
        int intelligence = getCombinationIntelligence();
        float chance = 0.1F + (intelligence / 100.0F) * 0.8F;
        return MathHelper.func_76131_a(chance, 0.1F, 0.9F);
    }

    private float getCombinationProgressPerTick() {
        int intelligence = getCombinationIntelligence();
        return 1.0F + (intelligence / 100.0F);
    }

    private int getCombinationIntelligence() {
        return combinationIntelligence != NO_COMBINATION_INTELLIGENCE
                ? combinationIntelligence
                : getNearbyPlayerIntelligence();
    }

    /**
     * Looks for the nearest player within 8 blocks of the block centre and returns 0 when there is
     * no world, no player or no stats capability.
     */
    private int getNearbyPlayerIntelligence() {
        if (field_145850_b == null) {
            return 0;
        }
        EntityPlayer player = field_145850_b.func_184137_a(
                field_174879_c.func_177958_n() + 0.5,
                field_174879_c.func_177956_o() + 0.5,
                field_174879_c.func_177952_p() + 0.5,
                8.0,
                false);
        if (player == null) {
            return 0;
        }
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return 0;
        }
        return MathHelper.func_76125_a(stats.getIntelligence(), 0, 100);
    }

    /**
     * Needs an empty slot 5 and a valid set of elements; a set with no matching recipe still
     * counts and runs to a damaged result.
     */
    private boolean canCombine() {
        return items.get(SLOT_COMBINATION_OUTPUT).func_190926_b()
                && getCombinationElements() != null;
    }

    /**
     * Places the result in slot 5 but leaves slots 2–4 untouched; with slot 5 now full, canCombine
     * turns false and the timer stays at 0 until the result is removed.
     */
    private void combineItems() {
        Element[] elements = getCombinationElements();
        if (elements == null || !items.get(SLOT_COMBINATION_OUTPUT).func_190926_b()) {
            return;
        }

        KekkeiGenkai[] results = getCombinationResults();
        ItemStack output = new ItemStack(ModItems.DNA);
        ItemDNA dna = (ItemDNA) ModItems.DNA;
        // When no recipe matches, such as two fire stacks, the full time still elapses and the
        // output is always a damaged DNA.
        if (results.length > 0
                && field_145850_b.field_73012_v.nextFloat() <= getCombinationChance()) {
            // Picks uniformly among several results; earth plus lightning gives each of its three
            // a one-in-three share of successes.
            KekkeiGenkai result = results[field_145850_b.field_73012_v.nextInt(results.length)];
            dna.identify(output, result);
        } else {
            dna.markDamaged(output);
        }
        items.set(SLOT_COMBINATION_OUTPUT, output);
    }

    private KekkeiGenkai[] getCombinationResults() {
        Element[] elements = getCombinationElements();
        if (elements == null) {
            return new KekkeiGenkai[] {};
        }
        return getCombinationResults(elements);
    }

    /**
     * Empty slots are skipped, but any stack that is not identified DNA with a basic element makes
     * the whole set invalid (null); fewer than two usable stacks is also invalid. The temporary
     * array has length 3 to match slots 2–4.
     */
    private Element[] getCombinationElements() {
        ItemDNA dna = (ItemDNA) ModItems.DNA;
        Element[] elements = new Element[3];
        int count = 0;
        for (int slot = SLOT_COMBINATION_START; slot <= SLOT_COMBINATION_END; slot++) {
            ItemStack stack = items.get(slot);
            if (stack.func_190926_b()) {
                continue;
            }
            if (stack.func_77973_b() != ModItems.DNA || !dna.isIdentified(stack)) {
                return null;
            }
            Element stackElement = dna.getElement(stack);
            if (!isBasicElement(stackElement)) {
                return null;
            }
            elements[count++] = stackElement;
        }
        if (count < 2) {
            return null;
        }
        Element[] result = new Element[count];
        System.arraycopy(elements, 0, result, 0, count);
        return result;
    }

    private boolean isBasicElement(Element element) {
        return element == Element.EARTH
                || element == Element.WATER
                || element == Element.FIRE
                || element == Element.WIND
                || element == Element.LIGHTNING;
    }

    /**
     * Works from element counts, so slot order does not matter. For a pair the counts sum to 2, so
     * each branch matches exactly one unordered pair; a doubled element other than wind, or any
     * triple but earth, wind and fire, returns an empty array.
     */
    private KekkeiGenkai[] getCombinationResults(Element[] elements) {
        int earth = countElement(elements, Element.EARTH);
        int water = countElement(elements, Element.WATER);
        int fire = countElement(elements, Element.FIRE);
        int wind = countElement(elements, Element.WIND);
        int lightning = countElement(elements, Element.LIGHTNING);
        if (elements.length == 2) {
            if (water == 1 && fire == 1) {
                return new KekkeiGenkai[] { KekkeiGenkai.BOIL };
            } else if (earth == 1 && lightning == 1) {
                return new KekkeiGenkai[] { KekkeiGenkai.CRYSTAL, KekkeiGenkai.EXPLOSION, KekkeiGenkai.STEEL };
            } else if (water == 1 && wind == 1) {
                return new KekkeiGenkai[] { KekkeiGenkai.ICE };
            } else if (earth == 1 && fire == 1) {
                return new KekkeiGenkai[] { KekkeiGenkai.LAVA };
            } else if (wind == 1 && earth == 1) {
                return new KekkeiGenkai[] { KekkeiGenkai.MAGNET };
            } else if (earth == 1 && water == 1) {
                return new KekkeiGenkai[] { KekkeiGenkai.MUD, KekkeiGenkai.WOOD };
            } else if (fire == 1 && wind == 1) {
                return new KekkeiGenkai[] { KekkeiGenkai.SCORCH };
            } else if (lightning == 1 && wind == 1) {
                return new KekkeiGenkai[] { KekkeiGenkai.SPEED };
            } else if (lightning == 1 && water == 1) {
                return new KekkeiGenkai[] { KekkeiGenkai.STORM };
            } else if (wind == 2) {
                return new KekkeiGenkai[] { KekkeiGenkai.TYPHOON };
            }
        }
        if (elements.length == 3) {
            if (earth == 1 && wind == 1 && fire == 1) {
                return new KekkeiGenkai[] { KekkeiGenkai.DUST };
            }
        }
        return new KekkeiGenkai[] {};
    }

    private int countElement(Element[] elements, Element element) {
        int count = 0;
        for (Element current : elements) {
            if (current == element) {
                count++;
            }
        }
        return count;
    }

    /**
     * Removes one item from each non-empty slot among 2–4. Because resetCombinationProgress also
     * empties slot 5, a waiting result is discarded unless the caller has taken it first. Slots
     * are changed directly, not through func_70299_a, so the reset runs only once.
     */
    public void consumeCombinationInputs() {
        boolean consumed = false;
        for (int slot = SLOT_COMBINATION_START; slot <= SLOT_COMBINATION_END; slot++) {
            ItemStack stack = items.get(slot);
            if (stack.func_190926_b()) {
                continue;
            }
            stack.func_190918_g(1);
            if (stack.func_190926_b()) {
                items.set(slot, ItemStack.field_190927_a);
            }
            consumed = true;
        }
        if (consumed) {
            resetCombinationProgress();
            func_70296_d();
        }
    }

    /**
     * Any DNA stack that is not yet processed is accepted; other items never are.
     */
    public boolean isDecodeInput(ItemStack stack) {
        if (stack.func_190926_b()) {
            return false;
        }
        if (stack.func_77973_b() == ModItems.DNA) {
            return !((ItemDNA) ModItems.DNA).isProcessed(stack);
        }
        return false;
    }

    /**
     * Accepts any identified DNA with a non-null element, while getCombinationElements also
     * requires a basic element; a non-basic stack is accepted here but makes the set invalid.
     */
    public boolean isCombinationInput(ItemStack stack) {
        if (stack.func_190926_b()) {
            return false;
        }
        if (stack.func_77973_b() == ModItems.DNA) {
            ItemDNA dna = (ItemDNA) ModItems.DNA;
            return dna.isIdentified(stack) && dna.getElement(stack) != null;
        }
        return false;
    }

    /**
     * Captures the stat only while a decode can run; with no stats capability it stores 0, which
     * differs from the sentinel and so stops the nearby-player lookup.
     */
    public void setDecodePlayer(EntityPlayer player) {
        if (!canDecode()) {
            decodeIntelligence = NO_DECODE_INTELLIGENCE;
            return;
        }
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        decodeIntelligence = stats != null
                ? MathHelper.func_76125_a(stats.getIntelligence(), 0, 100)
                : 0;
        func_70296_d();
    }

    /**
     * Same capture rule as setDecodePlayer, applied to the combination job and its intelligence
     * field.
     */
    public void setCombinationPlayer(EntityPlayer player) {
        if (!canCombine()) {
            combinationIntelligence = NO_COMBINATION_INTELLIGENCE;
            return;
        }
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        combinationIntelligence = stats != null
                ? MathHelper.func_76125_a(stats.getIntelligence(), 0, 100)
                : 0;
        func_70296_d();
    }

    /**
     * Example: decodeTime 24000 with 24 pixels gives 24000 * 24 / 48000 = 12.
     */
    public int getDecodeProgressScaled(int pixels) {
        return (decodeTime * pixels) / DECODE_TIME_TICKS;
    }

    @Override
    public int func_70302_i_() {
        return INVENTORY_SIZE;
    }

    @Override
    public boolean func_191420_l() {
        return items.stream().allMatch(ItemStack::func_190926_b);
    }

    @Override
    public ItemStack func_70301_a(int index) {
        return items.get(index);
    }

    /**
     * Any removal from slots 2–5 resets combination progress, including taking the finished result
     * from slot 5; the reset happens even if nothing was removed.
     */
    @Override
    public ItemStack func_70298_a(int index, int count) {
        ItemStack stack = ItemStackHelper.func_188382_a(items, index, count);
        if (index >= SLOT_COMBINATION_START && index <= SLOT_COMBINATION_OUTPUT) {
            resetCombinationProgress();
        }
        if (!stack.func_190926_b()) {
            func_70296_d();
        }
        return stack;
    }

    @Override
    public ItemStack func_70304_b(int index) {
        ItemStack stack = ItemStackHelper.func_188383_a(items, index);
        if (index >= SLOT_COMBINATION_START && index <= SLOT_COMBINATION_OUTPUT) {
            resetCombinationProgress();
        }
        if (!stack.func_190926_b()) {
            func_70296_d();
        }
        return stack;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        items.set(index, stack);
        // With a limit of 1 every slot holds a single item, so consumeCombinationInputs always
        // empties the slots it touches.
        if (stack.func_190916_E() > func_70297_j_()) {
            stack.func_190920_e(func_70297_j_());
        }
        // Replacing the decode input restarts its timer and releases the captured player.
        if (index == SLOT_DECODE_INPUT) {
            decodeTime = 0;
            decodeProgressRemainder = 0.0F;
            decodeIntelligence = NO_DECODE_INTELLIGENCE;
        }
        // Any change to slots 2–4 discards combination progress and whatever result is waiting in
        // slot 5.
        if (index >= SLOT_COMBINATION_START && index <= SLOT_COMBINATION_END) {
            resetCombinationProgress();
        }
        func_70296_d();
    }

    @Override
    public int func_70297_j_() {
        return 1;
    }

    /**
     * Usable only while this tile is still the one at its position and the player is within 8
     * blocks, since 64 is the squared distance.
     */
    @Override
    public boolean func_70300_a(EntityPlayer player) {
        if (field_145850_b == null) {
            return false;
        }
        if (field_145850_b.func_175625_s(field_174879_c) != this) {
            return false;
        }
        return player.func_70092_e(
                field_174879_c.func_177958_n() + 0.5,
                field_174879_c.func_177956_o() + 0.5,
                field_174879_c.func_177952_p() + 0.5) <= 64.0;
    }

    @Override
    public void func_174889_b(EntityPlayer player) {
    }

    @Override
    public void func_174886_c(EntityPlayer player) {
    }

    /**
     * Output slots 1 and 5 never accept insertion; inputs use the same checks as isDecodeInput and
     * isCombinationInput.
     */
    @Override
    public boolean func_94041_b(int index, ItemStack stack) {
        if (index == SLOT_DECODE_INPUT) {
            return isDecodeInput(stack);
        }
        if (index == SLOT_DECODE_OUTPUT) {
            return false;
        }
        if (index >= SLOT_COMBINATION_START && index <= SLOT_COMBINATION_END) {
            return isCombinationInput(stack);
        }
        if (index == SLOT_COMBINATION_OUTPUT) {
            return false;
        }
        return false;
    }

    /**
     * Field 1 is the constant total, so a GUI can scale the decode bar without knowing
     * DECODE_TIME_TICKS.
     */
    @Override
    public int func_174887_a_(int id) {
        switch (id) {
            case FIELD_DECODE_TIME:
                return decodeTime;
            case FIELD_DECODE_TIME_TOTAL:
                return DECODE_TIME_TICKS;
            case FIELD_COMBINATION_TIME:
                return combinationTime;
            default:
                return 0;
        }
    }

    /**
     * Field 1 is not writable, because the total never changes.
     */
    @Override
    public void func_174885_b(int id, int value) {
        if (id == FIELD_DECODE_TIME) {
            decodeTime = value;
        } else if (id == FIELD_COMBINATION_TIME) {
            combinationTime = value;
        }
    }

    @Override
    public int func_174890_g() {
        return 3;
    }

    /**
     * Replaces the inventory and resets combination state; decode timers are left as they are and
     * reset on the next server tick because canDecode is false.
     */
    @Override
    public void func_174888_l() {
        items = NonNullList.func_191197_a(INVENTORY_SIZE, ItemStack.field_190927_a);
        resetCombinationProgress();
    }

    @Override
    public String func_70005_c_() {
        // Without a custom name, returns a translation key, which func_145748_c_ wraps for
        // translation.
        return func_145818_k_() ? customName : "container.scholars_desk";
    }

    @Override
    public boolean func_145818_k_() {
        return customName != null && !customName.isEmpty();
    }

    @Override
    public ITextComponent func_145748_c_() {
        return func_145818_k_()
                ? new TextComponentString(func_70005_c_())
                : new TextComponentTranslation(func_70005_c_());
    }

    /**
     * Writes the intelligence fields even when they hold the -1 sentinel, so a loaded tile keeps
     * the same fallback behaviour.
     */
    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("DecodeTime", decodeTime);
        compound.func_74776_a("DecodeProgressRemainder", decodeProgressRemainder);
        compound.func_74768_a("DecodeIntelligence", decodeIntelligence);
        compound.func_74768_a("CombinationTime", combinationTime);
        compound.func_74776_a("CombinationProgressRemainder", combinationProgressRemainder);
        compound.func_74768_a("CombinationIntelligence", combinationIntelligence);
        ItemStackHelper.func_191282_a(compound, items);
        if (func_145818_k_()) {
            compound.func_74778_a("CustomName", customName);
        }
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        items = NonNullList.func_191197_a(INVENTORY_SIZE, ItemStack.field_190927_a);
        ItemStackHelper.func_191283_b(compound, items);
        decodeTime = compound.func_74762_e("DecodeTime");
        decodeProgressRemainder = compound.func_74760_g("DecodeProgressRemainder");
        // A missing key means no captured player, which gives the sentinel rather than the NBT
        // default of 0.
        decodeIntelligence = compound.func_74764_b("DecodeIntelligence")
                ? compound.func_74762_e("DecodeIntelligence")
                : NO_DECODE_INTELLIGENCE;
        combinationTime = compound.func_74762_e("CombinationTime");
        combinationProgressRemainder = compound.func_74760_g("CombinationProgressRemainder");
        combinationIntelligence = compound.func_74764_b("CombinationIntelligence")
                ? compound.func_74762_e("CombinationIntelligence")
                : NO_COMBINATION_INTELLIGENCE;
        // An absent name tag leaves customName as it was.
        if (compound.func_150297_b("CustomName", Constants.NBT.TAG_STRING)) {
            customName = compound.func_74779_i("CustomName");
        }
    }

    public int getDecodeTime() {
        return decodeTime;
    }

    public int getTotalDecodeTime() {
        return DECODE_TIME_TICKS;
    }

    /**
     * Example: combinationTime 36000 with 24 pixels gives 12.
     */
    public int getCombinationProgressScaled(int pixels) {
        return (combinationTime * pixels) / COMBINATION_TIME_TICKS;
    }

    /**
     * Also empties slot 5, so any change that resets combination throws away a result that has not
     * been collected.
     */
    private void resetCombinationProgress() {
        combinationTime = 0;
        combinationProgressRemainder = 0.0F;
        combinationIntelligence = NO_COMBINATION_INTELLIGENCE;
        if (!items.get(SLOT_COMBINATION_OUTPUT).func_190926_b()) {
            items.set(SLOT_COMBINATION_OUTPUT, ItemStack.field_190927_a);
        }
    }
}
