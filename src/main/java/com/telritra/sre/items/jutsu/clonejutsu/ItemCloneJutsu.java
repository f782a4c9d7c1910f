/*
 * Implements a hold-to-charge item that spawns up to three clone entities around the player, each
 * costing a fixed amount of chakra. Right-click starts the use only when a clone slot is free and
 * at least one clone is affordable. While the item is held, each tick checks that the clone count
 * implied by the hold time can still be paid for, and ends the use if not. On release, or when the
 * full duration runs out, the server works out the count, waits on the hand-seal step, then
 * rechecks, spawns, charges chakra and sets the cooldown. Slots are counted from loaded clones
 * whose owner id matches the player's id.
 */
package com.telritra.sre.items.jutsu.clonejutsu;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.clonejutsu.EntityClone;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

/* Clone Jutsu: spawns clone entities, consume chakra per clone. set cool down */
public class ItemCloneJutsu extends ItemJutsu {

    /**
     * Chakra per clone: the affordability check divides by it and the charge multiplies by it.
     */
    private static final int BASE_CHAKRA_COST = 10;
    /**
     * Cap on clones a player may own at once; clones already owned reduce the free slots.
     */
    private static final int MAX_CLONES = 3;
    /**
     * One extra clone is earned for every this many ticks held.
     */
    private static final int TICKS_PER_CLONE = 5;
    private static final int COOLDOWN_TICKS = 200;

    /**
     * With 5 ticks per clone, a full 10-tick hold yields 1 + 10/5 = 3, exactly the cap.
     */
    @Override
    public int func_77626_a(ItemStack stack) {
        return 10; // use duration in ticks
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        return EnumAction.BOW;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // Refuses while the item is on cooldown or a hand-seal sequence is still pending, so casts
        // cannot overlap.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        // ensureOwner runs before the check, so isOwner compares against whatever owner it has
        // recorded.
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner",
                        new Object[] { getOwnerName(stack) }));
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        int remaining = getRemainingCloneSlots(world, player);
        if (remaining <= 0) { //checks how much clones u left to create - For instance if player has two clones, then he has one more clone left to create
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        // Only one clone has to be affordable to start the use; how many are spawned is decided on
        // release.
        if (getAvailableClones(world, player, 1) >= 1) {
            player.func_184598_c(hand);
            return new ActionResult(EnumActionResult.SUCCESS, stack);
        }
        if (!world.field_72995_K) {
            sendChakraMessage(player);
        }
        return new ActionResult(EnumActionResult.FAIL, stack);
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entityLiving) {
        // Running out the full duration is handled like a release with no time left, so it takes
        // the largest hold-time count.
        this.func_77615_a(stack, world, entityLiving, 0);
        return stack;
    }

    @Override
    public void onUsingTick(ItemStack stack, EntityLivingBase entityLiving, int count) { //This method is called each tick while using an item.
        super.onUsingTick(stack, entityLiving, count);
        if (!(entityLiving instanceof EntityPlayer)) {
            entityLiving.func_184597_cx(); //Stop using item
            return;
        }

        EntityPlayer player = (EntityPlayer) entityLiving;
        int remaining = getRemainingCloneSlots(player.field_70170_p, player);
        if (remaining <= 0) {
            player.func_184597_cx();//Stop using item
            return;
        }
        // count is the ticks still left, so usedTicks climbs from 0: count 6 gives 4 used ticks
        // and desired 1 + 4/5 = 1, while count 0 gives 10 used ticks and desired 3.
        int usedTicks = this.func_77626_a(stack) - count;
        int desired = Math.min(MAX_CLONES, 1 + usedTicks / TICKS_PER_CLONE); // one more clone every TICKS_PER_CLONE ticks, never more than MAX_CLONES
        desired = Math.min(desired, remaining);
        int available = getAvailableClones(player.field_70170_p, player, desired); //calculate available clones for the player depending on remaining slots and chakra
        // With 25 chakra only 25 / 10 = 2 clones are affordable, so the use ends on the tick
        // desired reaches 3.
        if (available < desired) {
            if (!player.field_70170_p.field_72995_K) {
                sendChakraMessage(player);
            }
            player.func_184597_cx(); //Stop using item
        }
    }

    @Override
    public void func_77615_a(ItemStack stack, World world, EntityLivingBase entityLiving, int timeLeft) {
        super.func_77615_a(stack, world, entityLiving, timeLeft);
        if (!(entityLiving instanceof EntityPlayer)) {
            return;
        }

        EntityPlayer player = (EntityPlayer) entityLiving;
        if (world.field_72995_K) {//ClientSide Events
            return;
        }
        // The right-click guards are repeated because this runs on release, after state may have
        // changed during the hold.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return;
        }
        int remaining = getRemainingCloneSlots(world, player);
        if (remaining <= 0) {
            return;
        }
        int usedTicks = this.func_77626_a(stack) - timeLeft; //how long did the player hold the right click RN
        int desired = Math.min(MAX_CLONES, 1 + usedTicks / TICKS_PER_CLONE);//How many clones user can create
        desired = Math.min(desired, remaining); //cap by the clone slots still free
        int maxClones = getAvailableClones(world, player, desired);
        // Slots were checked just above, so zero here means chakra, or the chakra capability,
        // cannot cover even one clone.
        if (maxClones < 1) {
            sendChakraMessage(player);
            return;
        }

        final int cloneCount = maxClones;
        runAfterHandSeals(world, player, () -> {
            // Rechecked when the callback runs, since chakra and owned clones may differ from
            // release time; the result can drop below cloneCount but never rise above it.
            int resolved = getAvailableClones(world, player, cloneCount);
            if (resolved < 1) {
                sendChakraMessage(player);
                return;
            }
            spawnClones(world, player, resolved);
            consumeChakraAndNotify(player, resolved);
        });
    }

    /**
     * Spawns at most one clone, with no hold-time scaling and no hand-seal wait, yet still charges
     * chakra and sets the cooldown through consumeChakraAndNotify.
     */
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (world.field_72995_K) {
            return;
        }
        int cloneCount = getAvailableClones(world, player, 1);
        if (cloneCount < 1) {
            return;
        }
        spawnClones(world, player, cloneCount);
        consumeChakraAndNotify(player, cloneCount);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.clone_jutsu.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override
    protected int getChakraCost() {
        return BASE_CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    /**
     * Counts only clones in the loaded entity list, so a clone that is not loaded does not take a
     * slot.
     */
    private int countExistingClones(World world, EntityPlayer player) {
        return world.func_175644_a(EntityClone.class, entity -> { //<-----Returns the loaded entities of the specified class that match the filter
            UUID ownerId = entity.getOwnerId();
            // Clones with no owner id are never counted against any player.
            return ownerId != null && player.func_110124_au().equals(ownerId); // UUID (Universally Unique Identifier) of the player
        }).size();
    }

    private int getRemainingCloneSlots(World world, EntityPlayer player) {
        // Clamped at 0 so that owning more clones than the cap cannot produce a negative slot
        // count.
        return Math.max(0, MAX_CLONES - countExistingClones(world, player));
    }

    /**
     * Returns the smallest of the request, the free slots and the clones chakra can pay for; e.g.
     * a request of 3 with one clone owned (2 slots) and 35 chakra (3 by chakra) gives 2. A player
     * without the chakra capability gets 0.
     */
    private int getAvailableClones(World world, EntityPlayer player, int requestedClones) {
        int remainingSlots = Math.max(0, getRemainingCloneSlots(world, player));
        if (remainingSlots <= 0) {
            return 0;
        }


        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null) {
            return 0;
        }
        // Integer division floors, so 19 chakra buys 1 clone.
        int maxByChakra = chakra.getChakra() / BASE_CHAKRA_COST;
        return Math.min(requestedClones, Math.min(remainingSlots, maxByChakra));
    }

    private void spawnClones(World world, EntityPlayer player, int cloneCount) {
        if (cloneCount <= 0) {
            return;
        }
        // Clones are spaced evenly on a 1.5-block circle starting from the player's yaw; three
        // clones land 120 degrees apart.
        double radius = 1.5D;
        float baseAngle = (float) Math.toRadians(player.field_70177_z);
        double angleStep = (Math.PI * 2D) / cloneCount;

        for (int i = 0; i < cloneCount; i++) {
            double angle = baseAngle + (angleStep * i);
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            EntityClone clone = new EntityClone(world, player);
            // Only X and Z are offset; each clone spawns at the player's height.
            clone.func_70107_b(player.field_70165_t + offsetX, player.field_70163_u, player.field_70161_v + offsetZ);
            world.func_72838_d(clone);
        }
    }

    private void consumeChakraAndNotify(EntityPlayer player, int cloneCount) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Chakra is charged only when the capability exists, but mastery, the chat message and the
        // cooldown follow in every case.
        if (chakra != null) {
            StatExperienceService.consumeChakraAndAwardExp(player, cloneCount * BASE_CHAKRA_COST);
        }
        increaseElementMastery(player);
        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);
        // Setting the cooldown here is what the right-click and release guards later detect.
        setJutsuCooldown(player, getCooldown());
    }

    /**
     * Red not-enough-chakra chat message shared by every failure path above.
     */
    private void sendChakraMessage(EntityPlayer player) {
        TextComponentTranslation chakraMsg = new TextComponentTranslation("message.not_enough_chakra");
        chakraMsg.func_150256_b().func_150238_a(TextFormatting.RED);
        player.func_145747_a(chakraMsg);
    }
}
