/*
 * Provides the tier-3 Speed Release item: a use that passes every gate hands startAssault to
 * runAfterHandSeals instead of running it at once. When that deferred action runs, it repeats the
 * cooldown and active-assault checks and aims a ray up to 30 blocks along the player's view to
 * pick a living target. Only after a target is found does it charge chakra and set the cooldown.
 * It then passes player and target to SpeedFiveProngedAssaultHandler.start, which carries out the
 * hits on later ticks, so the handler's ACTIVE map is the state both sides share.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

/**
 * Starts a 5-hit assault on a target in the player's line of aim.
 */
public class ItemSpeedJutsu3 extends ItemSpeedJutsuBase {

    /**
     * Checked and charged only after a target is found, so a use that finds no target costs no
     * chakra; the same value feeds getChakraCost and the tooltip.
     */
    private static final int CHAKRA_COST = 275;
    /**
     * Passed to setJutsuCooldown once the assault starts; 2400 ticks is 120 seconds at the game's
     * 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 2400;
    /**
     * Serves both as the length of the aim ray and as how far the candidate search box is
     * stretched along the look vector.
     */
    private static final double TARGET_RANGE = 30.0;

    @Override
    protected int getTier() {
        return 3;
    }

    /**
     * Each failed gate returns FAIL with the unchanged stack, while chat messages go out only when
     * field_72995_K is false. The gates run in order: ownership, kekkei, mastery, then busy state.
     */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner",
                        getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "message.missing_kekkei",
                        new TextComponentTranslation("kekkei.speed")));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        // Cooldown, pending hand seals or a running assault block a new use silently, with no chat
        // message.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player) || SpeedFiveProngedAssaultHandler.isActive(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        // The lambda is handed over, not called here; a false result from runAfterHandSeals turns
        // the use into FAIL.
        if (!runAfterHandSeals(world, player, () -> startAssault(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private void startAssault(World world, EntityPlayer player) {
        // The deferred action does nothing when field_72995_K is true or the player is null.
        if (world.field_72995_K || player == null) return;
        // These checks repeat those in func_77659_a because the action may run after the seals,
        // when a cooldown or assault could already be in place.
        if (player.func_184811_cZ().func_185141_a(this) || SpeedFiveProngedAssaultHandler.isActive(player)) return;

        // The target is resolved before chakra is read, so a miss sets no cooldown and awards no
        // mastery.
        EntityLivingBase target = resolveTarget(world, player);
        if (target == null) {
            TextComponentTranslation msg = new TextComponentTranslation("message.no_target");
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        // Chakra, mastery, the name message and the cooldown are all applied before the handler
        // starts, so isActive and the cooldown both block re-entry from here on.
        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        increaseElementMastery(player);
        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);
        setJutsuCooldown(player, COOLDOWN_TICKS);
        SpeedFiveProngedAssaultHandler.start(player, target);
    }

    @Nullable
    private EntityLivingBase resolveTarget(World world, EntityPlayer player) {
        // The ray starts at eye height: the feet Y plus the player's eye height.
        Vec3d eye = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70676_i(1.0f);
        Vec3d end = eye.func_178787_e(look.func_186678_a(TARGET_RANGE));

        EntityLivingBase best = null;
        // A block hit caps bestDistance at the block's distance, so entities behind the first
        // block are never chosen; with no block hit the cap is the full 30 blocks.
        RayTraceResult blockHit = world.func_147447_a(eye, end, false, true, false);
        double bestDistance = blockHit != null ? eye.func_72438_d(blockHit.field_72307_f) : TARGET_RANGE;
        // The player's box is stretched 30 blocks along the look vector and then grown by 1 on
        // every side, so candidates lie roughly along the aim line.
        AxisAlignedBB searchBox = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * TARGET_RANGE, look.field_72448_b * TARGET_RANGE, look.field_72449_c * TARGET_RANGE)
                .func_186662_g(1.0D);

        List<Entity> candidates = world.func_72839_b(player, searchBox);
        for (Entity entity : candidates) {
            if (!(entity instanceof EntityLivingBase)) continue;
            // The player and entities whose func_70067_L is false are skipped.
            if (entity == player || !entity.func_70067_L()) continue;

            // Each candidate's box is grown by its own func_70111_Y margin before the ray test.
            AxisAlignedBB hitBox = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult hit = hitBox.func_72327_a(eye, end);
            // bestDistance is never negative, so this branch always takes the entity. If several
            // boxes enclose the eye, the last one listed wins, and no later ray hit can replace
            // it, since no distance is below 0.
            if (hitBox.func_72318_a(eye)) {
                if (0.0D <= bestDistance) {
                    bestDistance = 0.0D;
                    best = (EntityLivingBase) entity;
                }
                continue;
            }

            // Example: with a block at 12 blocks, an entity hit at 8 replaces the current best and
            // lowers the cap to 8, while one at 15 is ignored.
            if (hit != null) {
                double dist = eye.func_72438_d(hit.field_72307_f);
                // Strict comparison: on a tie the first candidate stays. A hit at exactly 30
                // blocks, or behind a block, is never taken because bestDistance starts there.
                if (dist < bestDistance) {
                    bestDistance = dist;
                    best = (EntityLivingBase) entity;
                }
            }
        }

        // Returns null when no candidate box meets the ray before the cap.
        return best;
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // The assault is started by startAssault after the hand seals
    }

    /**
     * The base tooltip lines come first; the cost line is formatted through getChakraCostTooltip.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.speed_jutsu_3.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
