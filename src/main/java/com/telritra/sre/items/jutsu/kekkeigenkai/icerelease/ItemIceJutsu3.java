/*
 * Implements an ice wall technique item. A right click passes, in order, cooldown and pending-seal
 * checks, an owner check, then kekkei, mastery and chakra checks, and then hands castCrystalWall
 * to runAfterHandSeals. castCrystalWall checks chakra again and, on the server, spawns an
 * EntityIceCrystalWall at a point from resolveWallOrigin. It then spends chakra, raises mastery,
 * announces the jutsu name and starts the cooldown. resolveWallOrigin picks an anchor from a block
 * ray trace up to 16 blocks long, and findBuildableAir settles that anchor onto the ground at an
 * air block.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.icerelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.icerelease.EntityIceCrystalWall;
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
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemIceJutsu3 extends ItemIceJutsuBase {

    /**
     * Chakra needed both to pass the click checks and when the wall is finally cast; the same
     * value is reported by getChakraCost and shown in the tooltip.
     */
    private static final int CHAKRA_COST = 125;
    /**
     * Cooldown in ticks passed to setJutsuCooldown after a successful cast, 30 seconds at 20 ticks
     * a second.
     */
    private static final int COOLDOWN_TICKS = 600;
    /**
     * Length in blocks of the look ray used to find the wall's anchor.
     */
    private static final double RANGE = 16.0D;
    /**
     * Horizontal step ahead of the player's feet used as the anchor when the look ray hits no
     * block within RANGE.
     */
    private static final double FALLBACK_DISTANCE = 4.0D;

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // A cooldown on this item or hand seals still in progress fails the click before any
        // message is sent, so repeated clicks stay silent.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            // Failure messages are sent only when the world is not remote, so the player gets them
            // from the server side and not a second time from the client.
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", new Object[]{getOwnerName(stack)}));
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        if (!hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.missing_kekkei", new Object[]{new TextComponentTranslation("kekkei.ice", new Object[0])}));
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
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

        // The cast itself is deferred to runAfterHandSeals; a false return fails the click and
        // nothing has been spent at this point.
        if (!this.runAfterHandSeals(world, player, () -> this.castCrystalWall(world, player))) {
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        return new ActionResult(EnumActionResult.SUCCESS, stack);
    }

    /**
     * Hand-seal callback that performs the cast. Chakra is checked again at the moment the
     * callback runs rather than relying on the click check, and here the failure message is sent
     * without a side test.
     */
    private void castCrystalWall(World world, EntityPlayer player) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra != null && chakra.getChakra() >= CHAKRA_COST) {

            if (!world.field_72995_K) {
                // Only the server resolves the position and spawns the wall, oriented by the
                // player's horizontal facing.
                BlockPos targetCenter = this.resolveWallOrigin(world, player);
                EntityIceCrystalWall wall = new EntityIceCrystalWall(world, player, targetCenter, player.func_174811_aO());
                world.func_72838_d(wall);
            }
            // Chakra is consumed after the spawn, and the cooldown is set last, once the other
            // effects of the cast have run.
            StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);

            increaseElementMastery(player);

            TextComponentString msg = new TextComponentString(this.getJutsuName());
            msg.func_150256_b().func_150238_a(this.getChatColor());
            player.func_145747_a(msg);

            setJutsuCooldown(player, COOLDOWN_TICKS);
        } else {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra", new Object[0]);
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
        }
    }

    /**
     * Casts a ray from eye height along the look vector for RANGE blocks, ignoring liquids. On a
     * block hit the anchor is the block next to the struck face, e.g. looking at the top of a
     * block at y 63 gives y 64. Otherwise it is FALLBACK_DISTANCE of look ahead of the feet at the
     * feet's height; the look's vertical part is dropped, so looking steeply up or down shortens
     * the horizontal step.
     */
    private BlockPos resolveWallOrigin(World world, EntityPlayer player) {
        Vec3d eyes = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z();
        Vec3d end = eyes.func_178787_e(look.func_186678_a(RANGE));
        RayTraceResult trace = world.func_147447_a(eyes, end, false, true, false);
        BlockPos anchor;
        if (trace != null && trace.field_72313_a == RayTraceResult.Type.BLOCK) {
            anchor = trace.func_178782_a().func_177972_a(trace.field_178784_b);
        } else {
            Vec3d fallback = player.func_174791_d().func_178787_e(look.func_186678_a(FALLBACK_DISTANCE));
            anchor = new BlockPos(fallback.field_72450_a, player.field_70163_u, fallback.field_72449_c);
        }
        return this.findBuildableAir(world, anchor);
    }

    /**
     * Clamps the anchor's height into [1, max(2, world height - 2)], e.g. [1, 254] for a 256-high
     * world, then drops while the block below is air and climbs while the current block is not
     * air. An anchor at y 70 above ground topped at y 63 ends at y 64; one inside a hill climbs to
     * the first air block above it. Both loops stop at the range ends, so the result can still be
     * a non-air block.
     */
    private BlockPos findBuildableAir(World world, BlockPos anchor) {
        int minY = 1;
        int maxY = Math.max(minY + 1, world.func_72940_L() - 2);
        int targetY = Math.max(minY, Math.min(maxY, anchor.func_177956_o()));
        BlockPos pos = new BlockPos(anchor.func_177958_n(), targetY, anchor.func_177952_p());

        // Drop down onto the ground, then climb up until the position is air
        while (pos.func_177956_o() > minY && world.func_175623_d(pos.func_177977_b())) {
            pos = pos.func_177977_b();
        }
        while (pos.func_177956_o() < maxY && !world.func_175623_d(pos)) {
            pos = pos.func_177984_a();
        }
        return pos;
    }

    @Override
    protected int getTier() {
        return 3;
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
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("item.ice_jutsu_3.desc1", new Object[0]));
        tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("tooltip.chakra_cost", new Object[]{this.getChakraCostTooltip(stack, CHAKRA_COST)}));
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
    }
}
