/*
 * Tier-4 item that places an explosion mark on a target instead of using performJutsu.
 * Right-clicking runs a chain of checks (cooldown, pending hand seals, ownership,
 * KekkeiGenkai.EXPLOSION, mastery, chakra) and then hands placeExplosionMark to runAfterHandSeals.
 * That callback checks chakra again, looks for a living entity within 8 blocks and falls back to a
 * block, and only after a mark is placed spends chakra, awards experience and mastery, announces
 * the cast and sets the cooldown. A failed lookup therefore costs nothing.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemExplosionJutsu4 extends ItemExplosionJutsuBase {
    private static final int CHAKRA_COST = 275;
    /**
     * 2400 ticks is 120 seconds at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 2400;
    /**
     * Maximum distance in blocks passed to both target resolvers.
     */
    private static final double MARK_RANGE = 8.0d;

    @Override
    protected int getTier() {
        return 4;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, net.minecraft.util.EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // FAIL while the item is still on cooldown.
        if(player.func_184811_cZ().func_185141_a(this))
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        // Refuses a new cast while an earlier hand-seal sequence is still pending for this player.
        if(hasPendingHandSeals(player))
            return new ActionResult<>(EnumActionResult.FAIL, stack);

        ensureOwner(stack, player);
        // Chat messages in these checks are sent only from the server, so the player sees each one
        // once, while FAIL is returned on both sides.
        if(!isOwner(stack, player)) {
            if(!world.field_72995_K) {
                player.func_145747_a(new net.minecraft.util.text.TextComponentTranslation("tooltip.owner", new Object[]{getOwnerName(stack)}));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if(!hasRequiredKekkei(player)) {
            if(!world.field_72995_K) {
                player.func_145747_a(new net.minecraft.util.text.TextComponentTranslation(
                    "message.missing_kekkei",
                    new Object[]{new net.minecraft.util.text.TextComponentTranslation("kekkei.explosion", new Object[0])}
                ));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if(!hasRequiredMastery(player)) {
            if(!world.field_72995_K)
                sendMissingMasteryMessage(player);
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Chakra is only checked here, not spent; spending happens in placeExplosionMark after the
        // seals.
        if(chakra == null || chakra.getChakra() < CHAKRA_COST) {
            if(!world.field_72995_K) {
                net.minecraft.util.text.TextComponentTranslation msg = new net.minecraft.util.text.TextComponentTranslation(
                    "message.not_enough_chakra", new Object[0]);
                msg.func_150256_b().func_150238_a(net.minecraft.util.text.TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // placeExplosionMark is passed as a callback instead of being called now; a false result
        // means the seals did not start, and the cast fails.
        boolean started = runAfterHandSeals(world, player,
                () -> placeExplosionMark(world, player));
        if(!started)
            return new ActionResult<>(EnumActionResult.FAIL, stack);

        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private void placeExplosionMark(World world, EntityPlayer player) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Repeats the chakra check because this runs later than the one in func_77659_a, and the
        // cost must not be taken from a player who no longer has enough.
        if(chakra == null || chakra.getChakra() < CHAKRA_COST) {
            net.minecraft.util.text.TextComponentTranslation msg = new net.minecraft.util.text.TextComponentTranslation(
                "message.not_enough_chakra", new Object[0]);
            msg.func_150256_b().func_150238_a(net.minecraft.util.text.TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        boolean placed = false;
        // An entity target takes priority; a block is looked up only when no entity is found
        // within MARK_RANGE.
        EntityLivingBase entityTarget = ExplosionMarkHandler.resolveEntityTarget(world, player, MARK_RANGE);
        if(entityTarget != null) {
            placed = ExplosionMarkHandler.placeEntityMark(player, entityTarget);
        } else {
            BlockPos blockTarget = ExplosionMarkHandler.resolveBlockTarget(world, player, MARK_RANGE);
            if(blockTarget != null)
                placed = ExplosionMarkHandler.placeBlockMark(player, blockTarget);
        }

        // Returns before any chakra, experience, mastery or cooldown is applied, so a cast with no
        // target is free.
        if(!placed) {
            player.func_145747_a(new net.minecraft.util.text.TextComponentTranslation(
                "message.no_target", new Object[0]));
            return;
        }

        // Reward and bookkeeping run only after a successful placement: chakra and experience
        // first, then mastery, then the cast name in the class chat color, then the cooldown.
        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        increaseElementMastery(player);
        net.minecraft.util.text.TextComponentString castMsg = new net.minecraft.util.text.TextComponentString(getJutsuName());
        castMsg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(castMsg);
        setJutsuCooldown(player, COOLDOWN_TICKS);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Unused: the mark is placed from func_77659_a.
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
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.explosion_jutsu_4.desc1", new Object[0]));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", new Object[]{CHAKRA_COST}));
    }
}
