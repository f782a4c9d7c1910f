/*
 * Implements a chargeable ice spike jutsu. Use starts a hold only after the cooldown, pending hand
 * seals, ownership, ice kekkei, mastery and the 50-chakra minimum all pass. While the hold lasts,
 * onUsingTick cancels it once chakra can no longer pay for the charge reached so far. On release,
 * elapsed ticks become a 0..1 progress that linearly scales damage (6 to 18), visual scale (1 to
 * 2), chakra cost (50 to 150) and cooldown (200 to 400). Those values are captured into a cast
 * that runs through runAfterHandSeals; it re-checks chakra, spawns EntityIceSpikes at the aimed
 * spot, pays the cost and sets the cooldown.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.icerelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.icerelease.EntityIceSpikes;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumAction;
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

public class ItemIceJutsu1 extends ItemIceJutsuBase
{
    /**
     * Serves both as the hold length returned by func_77626_a and as the divisor in
     * getChargeProgress, so changing it rescales every charge-based value.
     */
    private static final int MAX_CHARGE_TICKS = 60;
    private static final int MAX_RANGE = 20;
    private static final int MIN_CHAKRA_COST = 50;
    private static final int MAX_CHAKRA_COST = 150;
    private static final int MIN_COOLDOWN = 200;
    private static final int MAX_COOLDOWN = 400;
    private static final float MIN_DAMAGE = 6.0F;
    private static final float MAX_DAMAGE = 18.0F;

    /**
     * onUsingTick and func_77615_a subtract the remaining count from this value to get the elapsed
     * charge ticks.
     */
    @Override
    public int func_77626_a(ItemStack stack)
    {
        return MAX_CHARGE_TICKS;
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack)
    {
        return EnumAction.BOW;
    }

    /**
     * Each failed check returns FAIL with the stack unchanged, and chat messages go out only when
     * field_72995_K is false.
     */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
    {   
        ItemStack stack = player.func_184586_b(hand);

        // An active cooldown on this item, or a cast still waiting on hand seals, blocks starting
        // a new hold.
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

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Only the lowest cost is needed to begin charging; higher costs are enforced per tick in
        // onUsingTick and again in castChargedSpike.
        if (chakra == null || chakra.getChakra() < MIN_CHAKRA_COST)
        {
            if (!world.field_72995_K)
            {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra", new Object[0]);
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        // No spike is made here; it comes from func_77615_a when the hold ends.
        player.func_184598_c(hand);
        return new ActionResult(EnumActionResult.SUCCESS, stack);
    }

    /**
     * Passing timeLeft 0 makes this a full charge: elapsed = 60 - 0 = 60, so progress is 1.0.
     */
    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entityLiving)
    {
        this.func_77615_a(stack, world, entityLiving, 0);
        return stack;
    }

    /**
     * Stops the player from charging past what their chakra can pay for, so the final cost is
     * usually affordable at release.
     */
    @Override
    public void onUsingTick(ItemStack stack, EntityLivingBase entityLiving, int count)
    {
        super.onUsingTick(stack, entityLiving, count);

        if (!(entityLiving instanceof EntityPlayer))
        {
            // Only players can charge this item, so any other user has its hold stopped at once.
            entityLiving.func_184597_cx();
            return;
        }

        EntityPlayer player = (EntityPlayer)entityLiving;
        if (player.field_70170_p.field_72995_K)
            return;

        // Example: count 30 gives elapsed 30 and progress 0.5, so the cost is round(50 + 100 *
        // 0.5) = 100.
        int elapsed = this.func_77626_a(stack) - count;
        int chakraNeed = getChakraCostForCharge(getChargeProgress(elapsed));
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < chakraNeed)
        {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra", new Object[0]);
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            player.func_184597_cx();
        }
    }

    @Override
    public void func_77615_a(ItemStack stack, World world, EntityLivingBase entityLiving, int timeLeft)
    {
        super.func_77615_a(stack, world, entityLiving, timeLeft);

        if (!(entityLiving instanceof EntityPlayer) || world.field_72995_K)
            return;

        EntityPlayer player = (EntityPlayer)entityLiving;
        // Re-checking here keeps a release during a cooldown or pending seals from queuing a
        // second cast.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player))
            return;
        // Example: timeLeft 15 gives elapsed 45 and progress 0.75, so damage 15, scale 1.75, cost
        // 125 and cooldown 350.
        int elapsed = this.func_77626_a(stack) - timeLeft;
        float chargeProgress = getChargeProgress(elapsed);
        float damage = getDamageForCharge(chargeProgress);
        float visualScale = getVisualScaleForCharge(chargeProgress);
        int chakraCost = getChakraCostForCharge(chargeProgress);
        int cooldown = getCooldownForCharge(chargeProgress);

        // The values are fixed at release, but the cast runs later through runAfterHandSeals.
        runAfterHandSeals(world, player, () -> castChargedSpike(world, player, damage, visualScale, chakraCost, cooldown));
    }

    /**
     * Chakra is checked again because it can change while the seals run; on a shortfall the player
     * is only messaged, and no chakra is taken and no cooldown is set.
     */
    private void castChargedSpike(World world, EntityPlayer player, float damage, float visualScale, int chakraCost, int cooldown)
    {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < chakraCost)
        {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra", new Object[0]);
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        if (!world.field_72995_K)
        {
            net.minecraft.util.math.BlockPos targetPos = getTargetPos(world, player);
            EntityIceSpikes spike = new EntityIceSpikes(world, player, targetPos, damage, visualScale);
            world.func_72838_d(spike);
        }

        // Chakra, experience, mastery, the name message and the cooldown all come after the spawn,
        // so a failed chakra check above skips every one of them.
        StatExperienceService.consumeChakraAndAwardExp(player, chakraCost);
        increaseElementMastery(player);

        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        // Uses the charge-scaled cooldown, not getCooldown.
        setJutsuCooldown(player, cooldown);
    }

    /**
     * Does nothing; this item's effect comes from castChargedSpike.
     */
    @Override
    protected void performJutsu(World world, EntityPlayer player)
    {
    }

    // Nearest entity along the look vector, else the block face hit, else the end of the range
    private net.minecraft.util.math.BlockPos getTargetPos(World world, EntityPlayer player)
    {
        // The ray starts at eye height and runs MAX_RANGE blocks along the look vector.
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z();
        Vec3d end = start.func_178787_e(look.func_186678_a(MAX_RANGE));
        Entity pointed = null;
        double best = MAX_RANGE;

        // The player's box is stretched along the full look ray and grown by 1 on every side, so
        // every entity the ray could touch is in the list.
        AxisAlignedBB search = player.func_174813_aQ()
            .func_72321_a(look.field_72450_a * MAX_RANGE, look.field_72448_b * MAX_RANGE, look.field_72449_c * MAX_RANGE)
            .func_186662_g(1.0D);
        List<Entity> entities = world.func_72839_b(player, search);

        for (Entity entity : entities)
        {
            // Entities for which func_70067_L is false cannot be targeted.
            if (!entity.func_70067_L())
                continue;

            // Each box is grown by the entity's func_70111_Y margin before the ray test.
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(start, end);
            if (intercept == null)
                continue;

            // best starts at MAX_RANGE, so hits beyond 20 blocks are ignored and the closest hit
            // wins.
            double distance = start.func_72438_d(intercept.field_72307_f);
            if (distance < best)
            {
                best = distance;
                pointed = entity;
            }
        }

        if (pointed != null)
            return new net.minecraft.util.math.BlockPos(pointed.field_70165_t, pointed.func_174813_aQ().field_72338_b, pointed.field_70161_v);

        RayTraceResult result = world.func_147447_a(start, end, false, true, false);
        if (result != null && result.field_72313_a == RayTraceResult.Type.BLOCK)
            return result.func_178782_a().func_177972_a(result.field_178784_b);

        // With nothing hit, the spot is the ray's end, 20 blocks away.
        return new net.minecraft.util.math.BlockPos(end);
    }

    private float getChargeProgress(int elapsedTicks)
    {
        // Values outside the range are clamped: elapsed 75 becomes 60 and gives 1.0, and a
        // negative value gives 0.
        int clamped = Math.max(0, Math.min(MAX_CHARGE_TICKS, elapsedTicks));
        return (float)clamped / (float)MAX_CHARGE_TICKS;
    }

    private float getDamageForCharge(float chargeProgress)
    {
        return MIN_DAMAGE + (MAX_DAMAGE - MIN_DAMAGE) * chargeProgress;
    }

    private float getVisualScaleForCharge(float chargeProgress)
    {
        // Scale runs from 1.0 uncharged to 2.0 at full charge.
        return 1.0F + chargeProgress;
    }

    private int getChakraCostForCharge(float chargeProgress)
    {
        // Rounded to a whole cost: one tick gives 50 + 100/60 ≈ 51.67, which rounds to 52.
        return Math.round((float)MIN_CHAKRA_COST + (float)(MAX_CHAKRA_COST - MIN_CHAKRA_COST) * chargeProgress);
    }

    private int getCooldownForCharge(float chargeProgress)
    {
        return Math.round((float)MIN_COOLDOWN + (float)(MAX_COOLDOWN - MIN_COOLDOWN) * chargeProgress);
    }

    @Override
    protected int getTier()
    {
        return 1;
    }

    /**
     * Reports the bottom of the 50..150 range; castChargedSpike pays its own charge-scaled cost.
     */
    @Override
    protected int getChakraCost()
    {
        return MIN_CHAKRA_COST;
    }

    /**
     * Reports the bottom of the 200..400 range; castChargedSpike sets its own charge-scaled
     * cooldown.
     */
    @Override
    protected int getCooldown()
    {
        return MIN_COOLDOWN;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
    {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.ice_jutsu_1.desc1", new Object[0]));
        // Shows the cost as the range text "50-150" instead of a single number.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", new Object[] { MIN_CHAKRA_COST + "-" + MAX_CHAKRA_COST }));
    }
}
