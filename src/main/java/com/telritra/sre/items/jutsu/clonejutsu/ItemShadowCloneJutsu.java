/*
 * Implements a longer hold-to-charge cast that spawns up to nine shadow clones in a ring, each
 * costing 25 chakra. Right-click checks cooldown, pending hand seals, ownership and the required
 * element, and starts the use only if one clone is affordable. While held, each tick ends the use
 * once the hold-time clone count exceeds what chakra can pay for. Release, or running out the full
 * duration, computes the final count on the server, waits on the hand seals, then rechecks,
 * spawns, charges and sets the cooldown. The limit comes from chakra and the fixed cap alone;
 * clones already in the world are not counted.
 */
package com.telritra.sre.items.jutsu.clonejutsu;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.clonejutsu.EntityShadowClone;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;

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

/* Shadow Clone Jutsu: spawns shadow clone entities, consume chakra per clone. set cool down */
public class ItemShadowCloneJutsu extends ItemJutsu {

    /**
     * Chakra per clone, so a full nine-clone cast needs 225 chakra.
     */
    private static final int BASE_CHAKRA_COST = 25;
    /**
     * Per-cast cap on clones, also the most the hold-time formula can reach.
     */
    private static final int MAX_CLONES = 9;
    private static final int TICKS_PER_CLONE = 5;

    /**
     * Places the item in the tab returned by ShinobiDevTab.
     */
    public ItemShadowCloneJutsu() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);// Make the item not stackable
    }

    /**
     * A full 40-tick hold gives 1 + 40/5 = 9, exactly the cap.
     */
    @Override
    public int func_77626_a(ItemStack stack) {
        return 40; // use duration in ticks
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        return EnumAction.BOW;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // Blocks a new cast while on cooldown or while an earlier hand-seal sequence has not
        // finished.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner",
                        new Object[] { getOwnerName(stack) }));
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        // Players lacking the required element are refused before any chakra check, and the
        // message names the element.
        if (!hasRequiredElement(player)) {
            if (!world.field_72995_K) {
                TextComponentTranslation missMsg = new TextComponentTranslation("message.missing_element",
                        new Object[] { String.valueOf(getRequiredElement()) });
                missMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(missMsg);
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        // One affordable clone is enough to begin charging; the final count is set on release.
        if (getAvailableClones(player, 1) >= 1) {
            player.func_184598_c(hand);
            return new ActionResult(EnumActionResult.SUCCESS, stack);
        }
        if (!world.field_72995_K) {
            TextComponentTranslation chakraMsg = new TextComponentTranslation("message.not_enough_chakra");
            chakraMsg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(chakraMsg);
        }
        return new ActionResult(EnumActionResult.FAIL, stack);
    }

    /**
     * Finishing the full duration runs the release path with 0 ticks left, giving the largest
     * count.
     */
    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entityLiving) {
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
        // e.g. count 28 means 12 ticks used, so desired = 1 + 12/5 = 3.
        int usedTicks = this.func_77626_a(stack) - count;
        int desired = Math.min(MAX_CLONES, 1 + usedTicks / TICKS_PER_CLONE); // one more clone every TICKS_PER_CLONE ticks, never more than MAX_CLONES
        int available = getAvailableClones(player, desired); //calculate available clones for the player depending on chakra
        // With 60 chakra only 60 / 25 = 2 clones are affordable, so the use stops once desired
        // reaches 3.
        if (available < desired) {
            if (!player.field_70170_p.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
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
        // Repeats the right-click guards because state can change between pressing and releasing.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return;
        }
        // e.g. releasing with timeLeft 21 means 19 ticks held, so desired = 1 + 19/5 = 4.
        int usedTicks = this.func_77626_a(stack) - timeLeft; //how long did the player hold the right click RN
        int desired = Math.min(MAX_CLONES, 1 + usedTicks / TICKS_PER_CLONE);//How many clones user can create
        int maxClones = getAvailableClones(player, desired);
        if (maxClones < 1) {
            TextComponentTranslation chakraMsg = new TextComponentTranslation("message.not_enough_chakra");
            chakraMsg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(chakraMsg);
            return;
        }

        final int cloneCount = maxClones;
        runAfterHandSeals(world, player, () -> {
            // Chakra is read again when the callback runs, so the spawned count reflects chakra at
            // that moment and never exceeds cloneCount.
            int resolved = getAvailableClones(player, cloneCount);
            if (resolved < 1) {
                TextComponentTranslation chakraMsg = new TextComponentTranslation(
                        "message.not_enough_chakra");
                chakraMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(chakraMsg);
                return;
            }
            spawnClones(world, player, resolved);
            consumeChakraAndNotify(player, resolved);
        });
    }

    /**
     * Spawns exactly one clone directly; this path charges no chakra and sets no cooldown itself.
     */
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        spawnClones(world, player, 1);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.shadow_clone_jutsu.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override
    protected int getChakraCost() {
        return BASE_CHAKRA_COST;
    }

    private void spawnClones(World world, EntityPlayer player, int cloneCount) {
        // Returns on the client, so spawning happens only on the server side.
        if (world.field_72995_K) {
            return;
        }
        // Clones sit evenly on a 1.5-block circle from the player's yaw; nine clones land 40
        // degrees apart.
        double radius = 1.5D;
        float baseAngle = (float) Math.toRadians(player.field_70177_z);
        double angleStep = (Math.PI * 2D) / cloneCount;

        for (int i = 0; i < cloneCount; i++) {
            double angle = baseAngle + (angleStep * i);
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            EntityShadowClone clone = new EntityShadowClone(world, player);
            clone.func_70107_b(player.field_70165_t + offsetX, player.field_70163_u, player.field_70161_v + offsetZ);
            world.func_72838_d(clone);
        }
    }

    /**
     * Smallest of the request, the cap and what chakra pays for; e.g. a request of 9 with 130
     * chakra gives 130 / 25 = 5. No chakra capability yields 0.
     */
    private int getAvailableClones(EntityPlayer player, int requestedClones) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null) {
            return 0;
        }
        int maxByChakra = chakra.getChakra() / BASE_CHAKRA_COST;
        return Math.min(requestedClones, Math.min(MAX_CLONES, maxByChakra));
    }

    /**
     * Charges 25 chakra per spawned clone through the stats service, then raises mastery, shows
     * the jutsu name in its chat colour and starts the cooldown.
     */
    private void consumeChakraAndNotify(EntityPlayer player, int cloneCount) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra != null) {
            StatExperienceService.consumeChakraAndAwardExp(player, cloneCount * BASE_CHAKRA_COST);
        }
        increaseElementMastery(player);
        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);
        setJutsuCooldown(player, getCooldown());
    }

    @Override
    public String getJutsuName() {
        return super.getJutsuName();
    }

    /**
     * 100-tick cooldown applied after each successful cast.
     */
    @Override
    protected int getCooldown() {
        return 100;
    }
}
