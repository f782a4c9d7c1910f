/*
 * Lets an owner with an active Itachi-type Mangekyo hold the item to charge a crow-clone cast,
 * then spawns up to three clones around the player once hand seals finish. Right-click checks
 * ownership, cooldown, pending seals, eye state, mastery, free slots and chakra for one clone
 * before use begins. While the item is held, onUsingTick raises the wanted clone count every 8
 * ticks and stops use when slots or chakra fall short. Release passes the count to castCrowClones
 * through runAfterHandSeals. That method checks again, spawns the clones, and charges chakra and
 * cooldown for each clone that actually spawned. Slots are counted live from the crow clones in
 * the world that the player owns.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSitachi;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.clonejutsu.EntityClone;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.MangekyoType;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.SharinganStage;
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
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemMangekyoCrowClone extends ItemJutsu {
    private static final int REQUIRED_MASTERY = 0;
    private static final int MAX_MASTERY_PROGRESS = 34;
    /**
     * Charged for each spawned clone, and also the unit that decides how many clones the current
     * chakra can pay for: 25 chakra affords 2.
     */
    private static final int CHAKRA_PER_CLONE = 10;
    /**
     * Cap on this player's crow clones alive in the world at once, counted in
     * getRemainingCloneSlots; with 2 alive, only 1 more can be cast.
     */
    private static final int MAX_ACTIVE_CROW_CLONES = 3;
    private static final int MAX_CLONES_PER_CAST = 3;
    /**
     * Hold ticks needed for each extra clone: the count is 1 + elapsed / 8, so 0–7 ticks give 1,
     * 8–15 give 2 and 16 gives 3.
     */
    private static final int TICKS_PER_CLONE = 8;
    /**
     * Lifetime for each clone in ticks, 24 * 50 = 1200, passed to configureCrowClone together with
     * the blindness and crow values below.
     */
    private static final int CLONE_LIFETIME_TICKS = 24 * 50;
    private static final int BLINDNESS_ON_KILL_TICKS = 8 * 20;
    private static final int CROWS_PER_CLONE = 10;
    /**
     * Cooldown for each spawned clone, 400 ticks, so a 3-clone cast sets 1200.
     */
    private static final int COOLDOWN_PER_CLONE_TICKS = 20 * 20;

    public ItemMangekyoCrowClone() {
        super();
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
    }

    @Override
    protected int getRequiredMastery() {
        return REQUIRED_MASTERY;
    }

    @Override
    protected int getMasteryProgressCap() {
        return MAX_MASTERY_PROGRESS;
    }

    @Override
    public int func_77626_a(ItemStack stack) {
        // Use length of 16 ticks; the clone-count formulas subtract the remaining ticks from this,
        // so holding for all 16 ticks reaches the maximum of 3.
        return 16;
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        return EnumAction.BOW;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!isItachiMangekyoActive(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.mangekyo.itachi_required"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        int remainingSlots = getRemainingCloneSlots(world, player);
        if (remainingSlots <= 0) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (getAvailableClones(player, 1) < 1) {
            if (!world.field_72995_K) {
                sendChakraMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        // Starts holding the item, which drives onUsingTick and later the release method.
        player.func_184598_c(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entityLiving) {
        // Finishing the full hold is handled as a release with 0 time left, so elapsed becomes 16
        // and 3 clones are requested.
        this.func_77615_a(stack, world, entityLiving, 0);
        return stack;
    }

    @Override
    public void onUsingTick(ItemStack stack, EntityLivingBase entityLiving, int count) {
        super.onUsingTick(stack, entityLiving, count);
        if (!(entityLiving instanceof EntityPlayer)) {
            entityLiving.func_184597_cx();
            return;
        }

        EntityPlayer player = (EntityPlayer) entityLiving;
        int remainingSlots = getRemainingCloneSlots(player.field_70170_p, player);
        if (remainingSlots <= 0) {
            player.func_184597_cx();
            return;
        }

        // Example: count 7 gives elapsed 9 and desiredClones 2; with one free slot that drops to
        // 1.
        int elapsed = func_77626_a(stack) - count;
        int desiredClones = Math.min(MAX_CLONES_PER_CAST, 1 + (elapsed / TICKS_PER_CLONE));
        desiredClones = Math.min(desiredClones, remainingSlots);
        if (getAvailableClones(player, desiredClones) < desiredClones) {
            if (!player.field_70170_p.field_72995_K) {
                sendChakraMessage(player);
            }
            player.func_184597_cx();
        }
    }

    @Override
    public void func_77615_a(ItemStack stack, World world, EntityLivingBase entityLiving, int timeLeft) {
        super.func_77615_a(stack, world, entityLiving, timeLeft);
        if (world.field_72995_K || !(entityLiving instanceof EntityPlayer)) {
            return;
        }

        EntityPlayer player = (EntityPlayer) entityLiving;
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return;
        }
        if (!isItachiMangekyoActive(player)) {
            player.func_145747_a(new TextComponentTranslation("message.mangekyo.itachi_required"));
            return;
        }
        if (!hasRequiredMastery(player)) {
            sendMissingMasteryMessage(player);
            return;
        }
        int remainingSlots = getRemainingCloneSlots(world, player);
        if (remainingSlots <= 0) {
            return;
        }

        int elapsed = func_77626_a(stack) - timeLeft;
        int requestedClones = Math.min(MAX_CLONES_PER_CAST, 1 + (elapsed / TICKS_PER_CLONE));
        requestedClones = Math.min(requestedClones, remainingSlots);
        if (getAvailableClones(player, requestedClones) < 1) {
            sendChakraMessage(player);
            return;
        }

        // Copied into a separate local because a lambda can capture only effectively final
        // variables, and requestedClones is reassigned above.
        int requestedForCast = requestedClones;
        runAfterHandSeals(world, player, () -> castCrowClones(world, player, requestedForCast));
    }

    private void castCrowClones(World world, EntityPlayer player, int requestedClones) {
        // Repeats every check because the cast runs through runAfterHandSeals, not directly at
        // release. The count is cut again to free slots and chakra: 3 requested, 2 slots and 15
        // chakra give 1.
        if (!isItachiMangekyoActive(player)) {
            player.func_145747_a(new TextComponentTranslation("message.mangekyo.itachi_required"));
            return;
        }
        if (!hasRequiredMastery(player)) {
            sendMissingMasteryMessage(player);
            return;
        }
        int remainingSlots = getRemainingCloneSlots(world, player);
        if (remainingSlots <= 0) {
            return;
        }
        int allowedBySlots = Math.min(requestedClones, remainingSlots);
        int spawnCount = getAvailableClones(player, allowedBySlots);
        if (spawnCount < 1) {
            sendChakraMessage(player);
            return;
        }

        int spawned = spawnCrowClones(world, player, spawnCount);
        if (spawned < 1) {
            return;
        }

        // Chakra is charged only for clones the world accepted, and only when the player has the
        // chakra capability; mastery, the chat line and the cooldown follow either way.
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra != null) {
            StatExperienceService.consumeChakraAndAwardExp(player, spawned * CHAKRA_PER_CLONE);
        }
        increaseDojutsuMastery(player);
        TextComponentTranslation msg = new TextComponentTranslation(this.func_77658_a() + ".name");
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);
        setJutsuCooldown(player, spawned * COOLDOWN_PER_CLONE_TICKS);
    }

    /**
     * Places clones evenly on a circle of radius 1.7 around the player, at the player's height,
     * starting from the player's yaw; 3 clones sit 120 degrees apart. Only clones that
     * func_72838_d accepted are counted and given their formation crows.
     */
    private int spawnCrowClones(World world, EntityPlayer player, int cloneCount) {
        if (cloneCount <= 0) {
            return 0;
        }

        double radius = 1.7d;
        // The guard above keeps cloneCount at least 1 before this division.
        double angleStep = (Math.PI * 2.0d) / cloneCount;
        double baseAngle = Math.toRadians(player.field_70177_z);
        int spawned = 0;

        for (int i = 0; i < cloneCount; i++) {
            double angle = baseAngle + (angleStep * i);
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;

            EntityClone clone = new EntityClone(world, player);
            clone.func_70107_b(player.field_70165_t + offsetX, player.field_70163_u, player.field_70161_v + offsetZ);
            clone.configureCrowClone(CLONE_LIFETIME_TICKS, BLINDNESS_ON_KILL_TICKS, CROWS_PER_CLONE);
            if (world.func_72838_d(clone)) {
                clone.spawnFormationCrows(CROWS_PER_CLONE);
                spawned++;
            }
        }

        return spawned;
    }

    /**
     * Counts EntityClone entities in the world whose owner id matches the player and which are
     * crow clones; clones with no owner are ignored. The result is floored at 0, so more than 3
     * existing clones give 0 slots rather than a negative count.
     */
    private int getRemainingCloneSlots(World world, EntityPlayer player) {
        UUID playerId = player.func_110124_au();
        int existing = world.func_175644_a(
                EntityClone.class,
                clone -> {
                    UUID ownerId = clone.getOwnerId();
                    return ownerId != null && ownerId.equals(playerId) && clone.isCrowClone();
                }).size();
        return Math.max(0, MAX_ACTIVE_CROW_CLONES - existing);
    }

    /**
     * Returns how many of the requested clones the current chakra can pay for at 10 each. Returns
     * 0 when none are requested or the player has no chakra capability. With 3 requested, 47
     * chakra gives 3 and 18 gives 1.
     */
    private int getAvailableClones(EntityPlayer player, int requestedClones) {
        if (requestedClones <= 0) {
            return 0;
        }
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null) {
            return 0;
        }
        int maxByChakra = chakra.getChakra() / CHAKRA_PER_CLONE;
        return Math.min(requestedClones, maxByChakra);
    }

    /**
     * True only when the player's stats show an active Sharingan in Mangekyo mode, a stage at or
     * past MS by enum order, and the Itachi Mangekyo type; missing stats count as false.
     */
    private boolean isItachiMangekyoActive(EntityPlayer player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return false;
        }

        return stats.isSharinganActive()
                && stats.isMangekyoMode()
                && stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()
                && stats.getMangekyoType() == MangekyoType.ITACHI;
    }

    private void sendChakraMessage(EntityPlayer player) {
        TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
        msg.func_150256_b().func_150238_a(TextFormatting.RED);
        player.func_145747_a(msg);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
    }

    /**
     * Reports the cost for one clone; castCrowClones multiplies the charge and the cooldown by the
     * number of clones spawned.
     */
    @Override
    protected int getChakraCost() {
        return CHAKRA_PER_CLONE;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_PER_CLONE_TICKS;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.DARK_RED;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.mangekyo_crow_clone.desc1"));
        tooltip.add(I18n.func_135052_a("item.mangekyo_crow_clone.desc2"));
        // Shows the chakra cost for one clone, not the cost of a full 3-clone cast.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_PER_CLONE)));
    }
}
