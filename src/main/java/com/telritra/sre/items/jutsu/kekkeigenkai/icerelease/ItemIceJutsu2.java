/*
 * Implements an instant ice prison jutsu. Use runs the same cooldown, hand-seal, ownership,
 * kekkei, mastery and 100-chakra checks, then queues castIcePrison through runAfterHandSeals,
 * failing if that call returns false. The queued cast picks a target and re-checks chakra. The
 * target is the caster when pitch is 85 or more, else the nearest living entity on a 20-block look
 * ray. The cast then centres the prison on the target or the aimed block, lifts the target 1.5
 * blocks and spawns EntityIcePrison. It then pays the cost, raises mastery, announces the jutsu
 * and sets a 700-tick cooldown.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.icerelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.icerelease.EntityIcePrison;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemIceJutsu2 extends ItemIceJutsuBase
{
    private static final int CHAKRA_COST = 100;
    private static final int COOLDOWN_TICKS = 700;
    private static final double RANGE = 20.0D;
    /**
     * resolveTarget compares this with field_70125_A; at 85 or more the caster becomes the target.
     */
    private static final float SELF_CAST_PITCH = 85.0F;
    /**
     * Height in blocks added to the target's y by liftTarget.
     */
    private static final double TARGET_LIFT = 1.5D;

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
    {
        ItemStack stack = player.func_184586_b(hand);

        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player))
            return new ActionResult(EnumActionResult.FAIL, stack);

        ensureOwner(stack, player);
        if (!isOwner(stack, player))
        {
            if (!world.field_72995_K)
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", new Object[] { getOwnerName(stack) }));
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredKekkei(player))
        {
            if (!world.field_72995_K)
                player.func_145747_a(new TextComponentTranslation("message.missing_kekkei", new Object[] { new TextComponentTranslation("kekkei.ice", new Object[0]) }));
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredMastery(player))
        {
            if (!world.field_72995_K)
                sendMissingMasteryMessage(player);
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        // The cost is checked here and again in castIcePrison, since chakra can change while the
        // seals run.
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST)
        {
            if (!world.field_72995_K)
            {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra", new Object[0]);
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        // The cast itself is deferred; a false return from runAfterHandSeals turns this use into
        // FAIL.
        if (!runAfterHandSeals(world, player, () -> castIcePrison(world, player)))
            return new ActionResult(EnumActionResult.FAIL, stack);

        return new ActionResult(EnumActionResult.SUCCESS, stack);
    }

    private void castIcePrison(World world, EntityPlayer player)
    {
        // The target comes from where the player looks when the cast runs, after the seals, not
        // when the item was used.
        EntityLivingBase target = resolveTarget(world, player);
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST)
        {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra", new Object[0]);
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        BlockPos center = resolvePrisonCenter(world, player, target);

        if (!world.field_72995_K)
        {
            // The target may be the caster itself when the self-cast pitch is met.
            if (target != null)
                liftTarget(target);

            EntityIcePrison prison = new EntityIcePrison(world, player, center);
            world.func_72838_d(prison);
        }

        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        increaseElementMastery(player);

        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        // Set only after a successful cast; the early return for low chakra leaves no cooldown.
        setJutsuCooldown(player, COOLDOWN_TICKS);
    }

    @Nullable
    private EntityLivingBase resolveTarget(World world, EntityPlayer player)
    {
        // Looking almost straight down casts the prison on the caster
        if (player.field_70125_A >= SELF_CAST_PITCH)
            return player;

        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z();
        Vec3d end = start.func_178787_e(look.func_186678_a(RANGE));
        EntityLivingBase pointed = null;
        double best = RANGE;

        // The player's box is stretched along the look ray and grown by 1, so every entity the ray
        // could reach is in the list.
        AxisAlignedBB search = player.func_174813_aQ()
            .func_72321_a(look.field_72450_a * RANGE, look.field_72448_b * RANGE, look.field_72449_c * RANGE)
            .func_186662_g(1.0D);
        List<Entity> entities = world.func_72839_b(player, search);

        for (Entity entity : entities)
        {
            // Skips entities that are not living, the caster, and those for which func_70067_L is
            // false.
            if (!(entity instanceof EntityLivingBase) || entity == player || !entity.func_70067_L())
                continue;

            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(start, end);
            // An entity whose grown box holds the eye point counts as distance 0, so no farther
            // hit can replace it. If several boxes hold it, the last one in the list is kept,
            // since 0 >= 0 stays true.
            if (aabb.func_72318_a(start))
            {
                if (best >= 0.0D)
                {
                    pointed = (EntityLivingBase)entity;
                    best = 0.0D;
                }
                continue;
            }

            if (intercept == null)
                continue;

            // best starts at RANGE, so only hits closer than 20 blocks count, and the nearest one
            // wins.
            double distance = start.func_72438_d(intercept.field_72307_f);
            if (distance < best)
            {
                pointed = (EntityLivingBase)entity;
                best = distance;
            }
        }

        // Null when no living entity is on the ray; resolvePrisonCenter then aims at a block
        // instead.
        return pointed;
    }

    private BlockPos resolvePrisonCenter(World world, EntityPlayer player, @Nullable EntityLivingBase target)
    {
        // The prison sits at the target's x and z at the bottom of its box.
        if (target != null)
            return new BlockPos(target.field_70165_t, target.func_174813_aQ().field_72338_b, target.field_70161_v);

        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d end = start.func_178787_e(player.func_70040_Z().func_186678_a(RANGE));
        RayTraceResult result = world.func_147447_a(start, end, false, true, false);
        if (result != null && result.field_72313_a == RayTraceResult.Type.BLOCK)
            return result.func_178782_a().func_177972_a(result.field_178784_b);

        return new BlockPos(end);
    }

    /**
     * Players are moved by the call on their field_71135_a with their current rotation; other
     * entities by func_70107_b.
     */
    private void liftTarget(EntityLivingBase target)
    {
        double liftedY = target.field_70163_u + TARGET_LIFT;
        if (target instanceof EntityPlayerMP)
            ((EntityPlayerMP)target).field_71135_a.func_147364_a(target.field_70165_t, liftedY, target.field_70161_v, target.field_70177_z, target.field_70125_A);
        else
            target.func_70107_b(target.field_70165_t, liftedY, target.field_70161_v);

        // Upward motion is raised to at least 0.2 but never lowered: 0.5 stays 0.5 and -0.08
        // becomes 0.2.
        target.field_70181_x = Math.max(target.field_70181_x, 0.2D);
        target.field_70133_I = true;
    }

    @Override
    protected int getTier()
    {
        return 2;
    }

    /**
     * Matches the cost that castIcePrison checks and pays.
     */
    @Override
    protected int getChakraCost()
    {
        return CHAKRA_COST;
    }

    /**
     * Matches the cooldown that castIcePrison sets.
     */
    @Override
    protected int getCooldown()
    {
        return COOLDOWN_TICKS;
    }

    /**
     * Does nothing; this item's effect comes from castIcePrison.
     */
    @Override
    protected void performJutsu(World world, EntityPlayer player)
    {
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
    {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.ice_jutsu_2.desc1", new Object[0]));
        // The cost text comes from getChakraCostTooltip with this item's stack and fixed cost.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", new Object[] { getChakraCostTooltip(stack, CHAKRA_COST) }));
    }
}
