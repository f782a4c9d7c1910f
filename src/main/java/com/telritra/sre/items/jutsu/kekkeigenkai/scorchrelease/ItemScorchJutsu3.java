/*
 * Tier 3 scorch jutsu that activates the hover-step effect for the caster once three of their
 * spheres are orbiting. Its right-click handler runs the same ordered guards as tier 2: cooldown,
 * pending seals, ownership, kekkei, mastery, then chakra. It then defers castHoverStep through
 * runAfterHandSeals. castHoverStep rechecks chakra and the sphere count, then calls
 * ScorchHoverStepHandler.activate followed by onJutsuUsed. Unlike tiers 2 and 4, it removes no
 * spheres and calls no chakra or cooldown method directly.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.scorchrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.scorchrelease.EntityScorchOrbitSphere;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemScorchJutsu3 extends ItemScorchJutsuBase {

    private static final int CHAKRA_COST = 400;
    /**
     * 6000 ticks is 300 seconds, five minutes at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 6000;
    /**
     * Passed to findOrbitingByOwner as its count argument and compared with the size of the
     * returned list.
     */
    private static final int REQUIRED_SPHERES = 3;

    @Override
    public net.minecraft.util.ActionResult<net.minecraft.item.ItemStack> func_77659_a(World world, net.minecraft.entity.player.EntityPlayer player, net.minecraft.util.EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // Item cooldown or hand seals still pending end the call silently with FAIL.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            // Ownership, kekkei and mastery failures message the player only from the server side,
            // so the text is not shown twice.
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.missing_kekkei", new TextComponentTranslation("kekkei.scorch")));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) sendMissingMasteryMessage(player);
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Only gates the seal sequence; nothing is spent here, and castHoverStep checks chakra
        // again once the seals finish.
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // SUCCESS means the cast was handed off, not that hover step was activated.
        if (!runAfterHandSeals(world, player, () -> castHoverStep(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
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
    protected int getTier() {
        return 3;
    }

    /**
     * Messages here are sent on whichever side runs the lambda, since there is no server-side
     * guard as in the handler.
     */
    private void castHoverStep(World w, EntityPlayer p){
        IChakra chakra = p.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            p.func_145747_a(msg);
            return;
        }

        List<EntityScorchOrbitSphere> orbitSpheres = EntityScorchOrbitSphere.findOrbitingByOwner(w, p, REQUIRED_SPHERES);
        // With fewer than three, for example two, the three-spheres message is sent and neither
        // activate nor onJutsuUsed runs.
        if (orbitSpheres.size() < REQUIRED_SPHERES) {
            p.func_145747_a(new TextComponentTranslation("message.scorch_hover_step_requires_three_spheres"));
            return;
        }

        // Reached only when chakra suffices and three spheres were found; activate comes before
        // onJutsuUsed.
        ScorchHoverStepHandler.activate(p);
        onJutsuUsed(p);
    }

    @Override
    protected void performJutsu(World w, EntityPlayer p){
        // Handled in castHoverStep.
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, net.minecraft.client.util.ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        // The cost line is built by getChakraCostTooltip from the stack and the base cost of 400.
        tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("item.scorch_jutsu_3.desc1"));
        tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
