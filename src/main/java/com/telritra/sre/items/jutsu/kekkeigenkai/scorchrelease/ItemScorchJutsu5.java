/*
 * Implements a tier-five Scorch jutsu item. Right-click runs a chain of checks: cooldown, pending
 * hand seals, owner, kekkei genkai, mastery and chakra. If all pass, it hands the cast to
 * runAfterHandSeals. The deferred cast checks chakra again and needs three orbiting spheres owned
 * by the caster. It then removes them, spawns an incinerating flash on the server, charges chakra,
 * raises mastery, announces the jutsu name and starts the cooldown. performJutsu stays empty
 * because the use override does all of this itself.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.scorchrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.scorchrelease.EntityScorchIncineratingFlash;
import com.telritra.sre.entities.jutsu.scorchrelease.EntityScorchOrbitSphere;
import com.telritra.sre.stats.StatExperienceService;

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

public class ItemScorchJutsu5 extends ItemScorchJutsuBase {

    /**
     * Used by the pre-check, the deferred re-check, the actual charge and the tooltip, so changing
     * it keeps all four in step.
     */
    private static final int CHAKRA_COST = 875;
    /**
     * At 20 ticks per second this is 720 seconds, or 12 minutes.
     */
    private static final int COOLDOWN_TICKS = 14400;
    /**
     * Passed as the search limit to findOrbitingByOwner and compared with the result size; fewer
     * spheres abort the cast.
     */
    private static final int REQUIRED_SPHERES = 3;

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // Rejects the use while the cooldown tracker still holds this item or hand seals are
        // pending, so repeated clicks cannot queue a second cast.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // ensureOwner runs first, so isOwner sees whatever owner ensureOwner has left on the
        // stack.
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            // Both sides return FAIL so their results agree, but only the server sends the chat
            // message.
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
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // A missing chakra capability is treated the same as too little chakra.
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // The lambda runs only after the hand-seal sequence, so the cast checks its preconditions
        // again when it finally runs.
        if (!runAfterHandSeals(world, player, () -> castIncineratingFlash(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private void castIncineratingFlash(World world, EntityPlayer player) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Chakra can change between the click and the end of the seals, hence this second check
        // before anything is spent.
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        // The limit of three means at most three spheres are returned and consumed, even if more
        // orbit the player.
        List<EntityScorchOrbitSphere> orbitSpheres = EntityScorchOrbitSphere.findOrbitingByOwner(world, player, REQUIRED_SPHERES);
        if (orbitSpheres.size() < REQUIRED_SPHERES) {
            player.func_145747_a(new TextComponentTranslation("message.scorch_incinerating_flash_requires_three_spheres"));
            return;
        }

        // Entity removal and spawning happen only on the server; spheres already marked dead are
        // skipped.
        if (!world.field_72995_K) {
            for (EntityScorchOrbitSphere sphere : orbitSpheres) {
                if (sphere != null && !sphere.field_70128_L) {
                    sphere.func_70106_y();
                }
            }
            world.func_72838_d(new EntityScorchIncineratingFlash(world, player));
        }

        // Charging, mastery gain and cooldown come only after every abort path above, so a failed
        // cast costs nothing and starts no cooldown.
        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        increaseElementMastery(player);

        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);
        setJutsuCooldown(player, COOLDOWN_TICKS);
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
        // Handled by the func_77659_a override.
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        // The base lines come first, then the description and a cost line built by
        // getChakraCostTooltip from the stack and the base cost.
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.scorch_jutsu_5.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
