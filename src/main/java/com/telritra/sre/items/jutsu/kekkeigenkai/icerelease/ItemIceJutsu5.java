/*
 * Implements an ice mirror technique item that locks onto a living target. Sneaking with the item
 * dismisses the caster's active mirrors; otherwise a click passes owner, cooldown, pending-seal,
 * active-mirror, kekkei, mastery and chakra checks and defers castDemonicMirrors to
 * runAfterHandSeals. castDemonicMirrors takes the nearest living entity on the player's line of
 * sight within 24 blocks from resolveTarget, and rejects a target already locked or a caster whose
 * mirrors are still active. It then checks chakra again, spawns EntityIceDemonicMirrors on the
 * server, spends chakra and sets the cooldown.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.icerelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.icerelease.EntityIceDemonicMirrors;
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

public class ItemIceJutsu5 extends ItemIceJutsuBase {

    private static final int CHAKRA_COST = 250;
    /**
     * Cooldown in ticks, three minutes at 20 ticks a second.
     */
    private static final int COOLDOWN_TICKS = 3600;
    /**
     * Length in blocks of the targeting ray, and the hit distance a target must stay below.
     */
    private static final double TARGET_RANGE = 24.0D;

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // The owner check comes first, so a non-owner can neither dismiss nor cast; unlike the
        // other items, it is not preceded by the cooldown test.
        this.ensureOwner(stack, player);
        if (!this.isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", new Object[]{this.getOwnerName(stack)}));
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        // Read once and used by both the dismiss branch and the cast checks.
        boolean hasActiveMirrors = EntityIceDemonicMirrors.isOwnerActive(world, player);
        // Sneaking dismisses the caster's active mirrors
        if (player.func_70093_af()) {
            // Sneaking is handled before the cooldown, hand-seal, kekkei and chakra checks, so
            // mirrors can be dismissed during the cooldown. The result is SUCCESS only when there
            // were mirrors to dismiss.
            if (!world.field_72995_K && hasActiveMirrors) {
                EntityIceDemonicMirrors.dismissForOwner(world, player);
            }
            return new ActionResult(hasActiveMirrors ? EnumActionResult.SUCCESS : EnumActionResult.FAIL, stack);
        }

        // Active mirrors block a new cast until they end or are dismissed.
        if (player.func_184811_cZ().func_185141_a(this) || this.hasPendingHandSeals(player) || hasActiveMirrors) {
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        if (!this.hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.missing_kekkei", new Object[]{new TextComponentTranslation("kekkei.ice", new Object[0])}));
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        if (!this.hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                this.sendMissingMasteryMessage(player);
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra", new Object[0]);
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        if (!this.runAfterHandSeals(world, player, () -> this.castDemonicMirrors(world, player))) {
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        return new ActionResult(EnumActionResult.SUCCESS, stack);
    }

    /**
     * Hand-seal callback. Target, lock and active-mirror state are evaluated again at the time it
     * runs, and each failure only sends a red message without spending chakra.
     */
    private void castDemonicMirrors(World world, EntityPlayer player) {
        EntityLivingBase target = this.resolveTarget(world, player);
        if (target == null) {
            TextComponentTranslation msg = new TextComponentTranslation("message.no_target", new Object[0]);
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }
        if (EntityIceDemonicMirrors.isTargetLocked(world, target)) {
            TextComponentTranslation msg = new TextComponentTranslation("message.ice_mirrors.target_locked", new Object[0]);
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }
        if (EntityIceDemonicMirrors.isOwnerActive(world, player)) {
            TextComponentTranslation msg = new TextComponentTranslation("message.ice_mirrors.owner_active", new Object[0]);
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra", new Object[0]);
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        // Only the server spawns the mirrors; chakra, mastery, the name message and the cooldown
        // follow on whichever side runs the callback.
        if (!world.field_72995_K) {
            world.func_72838_d(new EntityIceDemonicMirrors(world, player, target));
        }
        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);

        this.increaseElementMastery(player);
        TextComponentString msg = new TextComponentString(this.getJutsuName());
        msg.func_150256_b().func_150238_a(this.getChatColor());
        player.func_145747_a(msg);
        this.setJutsuCooldown(player, COOLDOWN_TICKS);
    }

    @Nullable
    private EntityLivingBase resolveTarget(World world, EntityPlayer player) {
        Vec3d eyes = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z();
        Vec3d end = eyes.func_178787_e(look.func_186678_a(TARGET_RANGE));
        EntityLivingBase best = null;
        double bestDistance = TARGET_RANGE;

        AxisAlignedBB rayBox = player.func_174813_aQ()
            .func_72321_a(look.field_72450_a * TARGET_RANGE,
                look.field_72448_b * TARGET_RANGE,
                look.field_72449_c * TARGET_RANGE)
            .func_186662_g(1.0D);

        for (Entity entity : world.func_72839_b(player, rayBox)) {
            if (!(entity instanceof EntityLivingBase) || entity == player || !entity.func_70067_L()) {
                continue;
            }
            AxisAlignedBB bounds = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult hit = bounds.func_72327_a(eyes, end);
            // When the eyes are already inside a candidate's box it counts as distance 0; no ray
            // hit can beat that, but a later candidate that also contains the eyes replaces it.
            if (bounds.func_72318_a(eyes)) {
                if (bestDistance >= 0.0D) {
                    best = (EntityLivingBase)entity;
                    bestDistance = 0.0D;
                }
                continue;
            }
            if (hit != null) {
                // Distance runs from the eyes to the entry point; since bestDistance starts at 24,
                // a hit at exactly 24 is not taken, and hits at 10 and 6 yield the entity at 6.
                double dist = eyes.func_72438_d(hit.field_72307_f);
                if (dist < bestDistance) {
                    bestDistance = dist;
                    best = (EntityLivingBase)entity;
                }
            }
        }
        return best;
    }

    @Override
    protected int getTier() {
        return 5;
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
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("item.ice_jutsu_5.desc1", new Object[0]));
        tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("tooltip.chakra_cost", new Object[]{this.getChakraCostTooltip(stack, CHAKRA_COST)}));
    }
}
