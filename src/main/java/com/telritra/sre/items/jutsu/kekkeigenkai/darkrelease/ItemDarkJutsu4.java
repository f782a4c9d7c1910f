/*
 * Implements a tier-4 dark-release jutsu item that runs a chain of gate checks on use and then
 * casts through the inherited hand-seal mechanism, which calls castShadowPressure as a callback.
 * The cast checks chakra again and picks a zone center with resolveCenter. It passes that center
 * to DarkShadowPressureHandler, charges 375 chakra, raises element mastery, announces the jutsu
 * name in the dark-release chat color and starts the cooldown. The inherited performJutsu hook
 * stays empty, and the cost and cooldown getters return the same constants the cast uses.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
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
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemDarkJutsu4 extends ItemDarkJutsuBase {

    private static final int CHAKRA_COST = 375;
    /**
     * 4200 ticks, which is 210 seconds at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 20 * 210;
    private static final double CAST_RANGE = 14.0D;

    @Override
    protected int getTier() {
        return 4;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack itemStack = player.func_184586_b(hand);

        // Each failed check returns FAIL with the stack unchanged; no chakra is spent and no
        // cooldown is set on any of these paths.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, itemStack);
        }

        ensureOwner(itemStack, player);
        if (!isOwner(itemStack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(itemStack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, itemStack);
        }

        if (!hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.missing_kekkei", new TextComponentTranslation("kekkei.dark")));
            }
            return new ActionResult<>(EnumActionResult.FAIL, itemStack);
        }

        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, itemStack);
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, itemStack);
        }

        // A false result from runAfterHandSeals aborts with FAIL. SUCCESS only means the seals
        // were accepted; the zone itself is made later by the callback.
        if (!runAfterHandSeals(world, player, () -> castShadowPressure(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, itemStack);
        }
        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, itemStack);
    }

    private void castShadowPressure(World world, EntityPlayer player) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Chakra is read again at the moment the callback runs, because the use-time check
        // reserves nothing. If this check fails, nothing is spent and no cooldown is set.
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        Vec3d center = resolveCenter(world, player);
        // The zone is created before the cost is paid, and both happen in this same call.
        DarkShadowPressureHandler.createZone(player, center);

        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        increaseElementMastery(player);

        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        // The cooldown is set only at the end of a successful cast, so a failed re-check above
        // leaves the item ready to use again.
        setJutsuCooldown(player, COOLDOWN_TICKS);
    }

    private Vec3d resolveCenter(World world, EntityPlayer player) {
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d end = start.func_178787_e(player.func_70040_Z().func_186678_a(CAST_RANGE));
        // Only blocks are tested along the 14-block segment, and the point where the segment hits
        // a block becomes the center.
        RayTraceResult hit = world.func_147447_a(start, end, false, true, false);
        if (hit != null && hit.field_72307_f != null) {
            return hit.field_72307_f;
        }

        // With no block hit, the center lies 4 times the look vector's x and z ahead of the
        // player. For example, a look of (0.6, 0, 0.8) places it 2.4 and 3.2 blocks away. Its y
        // comes from the player's box plus 0.1.
        Vec3d look = player.func_70040_Z();
        return new Vec3d(
                player.field_70165_t + look.field_72450_a * 4.0D,
                player.func_174813_aQ().field_72338_b + 0.1D,
                player.field_70161_v + look.field_72449_c * 4.0D);
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getEffectiveChakraCost(EntityPlayer player) {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Not used for Dark Jutsu 4; casting is handled by castShadowPressure.
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        // The superclass lines come first, followed by the description and the chakra cost line.
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.dark_jutsu_4.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", CHAKRA_COST));
    }
}
