/*
 * Finds the nearest entity on the holder's line of sight within a range of 30. A living target
 * gets field_76431_k and field_76440_q for 180 ticks, plus field_76421_d at amplifier 1 for 160.
 * func_77659_a runs the same checks as the other sharingan items, with thresholds of 100 genjutsu
 * and 60 mastery, before calling useJutsuAfterHandSeals, and performJutsu does the targeting. A
 * player target gets "sharinganGenjutsuTicks" and one genjutsu sync message. No spikes counter is
 * set, so SharinganSpikesHandler deals no damage from this cast.
 */
package com.telritra.sre.items.jutsu.sharingan;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.items.jutsu.genjutsu.IGenjutsuRequirement;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.network.jutsu.MessageSharinganGenjutsuSync;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

public class ItemSharinganJutsu4 extends ItemJutsu implements IGenjutsuRequirement
{
    /**
     * A player with 99 genjutsu is refused with "message.not_enough_skill". The same value is also
     * passed to the experience award.
     */
    private static final int REQUIRED_GENJUTSU = 100;
    private static final int REQUIRED_MASTERY = 60;

    public ItemSharinganJutsu4()
    {
        func_77637_a(ShinobiDevTab.getTab());
        func_77625_d(1);
    }

    @Override
    public int getRequiredGenjutsu()
    {
        return REQUIRED_GENJUTSU;
    }

    @Override
    protected int getRequiredMastery() 
    {
        return REQUIRED_MASTERY;
    }

    /**
     * Refusals never swing the hand, because the swing comes only after every check has passed.
     */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) 
    {
        ItemStack stack = player.func_184586_b(hand);

        ensureOwner(stack, player);

        if (!isOwner(stack, player)) 
        {
            if (!world.field_72995_K) 
            {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);

        // A null capability is refused at this check, before isSharinganActive is reached.
        if (stats == null || stats.getGenjutsu() < getRequiredGenjutsu())
        {
            if (!world.field_72995_K) 
            {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_skill"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (stats == null || !stats.isSharinganActive())
        {
            if (!world.field_72995_K)
            {
                player.func_145747_a(new TextComponentTranslation("message.sharingan.deactivated"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredMastery(player))
        {
            if (!world.field_72995_K)
            {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Too little chakra still ends in a swing and SUCCESS after the message; only a false from
        // useJutsuAfterHandSeals turns a passed check into FAIL.
        if (canUseJutsu(player)) 
        {
            if (!useJutsuAfterHandSeals(world, player))
            {
                return new ActionResult<>(EnumActionResult.FAIL, stack);
            }
        }
        else if (!world.field_72995_K) 
        {
            player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
        }

        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }
    
    @Override
    protected void performJutsu(World world, EntityPlayer player)
    {
        // The range is 30 here instead of 20, which widens both the search box and the final
        // distance check.
        double range = 30;

        Vec3d eyePos = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70676_i(1.0F);
        Vec3d end = eyePos.func_178787_e(look.func_186678_a(range));

        Entity hit = null;
        // closest starts at the full range, so an intercept farther than 30 is never accepted.
        // Because the comparison is strict, a later entity at exactly the same distance does not
        // replace the earlier one.
        double closest = range;

        AxisAlignedBB bb = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * range, look.field_72448_b * range, look.field_72449_c * range)
                .func_186662_g(1.0D);

        // Pick the nearest collidable entity along the look ray
        for (Entity e : world.func_72839_b(player, bb))
        {
            if (!e.func_70067_L())
            {
                continue;
            }

            float borderSize = e.func_70111_Y();
            AxisAlignedBB entityBB = e.func_174813_aQ().func_186662_g(borderSize);

            // intercept is null when the segment misses the grown box. It is computed for every
            // candidate but read only when the eye is not inside the box.
            RayTraceResult intercept = entityBB.func_72327_a(eyePos, end);

            if (entityBB.func_72318_a(eyePos))
            {
                if (0.0D < closest)
                {
                    hit = e;
                    closest = 0.0D;
                }
            }
            else if (intercept != null)
            {
                double dist = eyePos.func_72438_d(intercept.field_72307_f);
                if (dist < closest)
                {
                    hit = e;
                    closest = dist;
                }
            }
        }

        // Both the type check and the player-to-hit distance must pass, or the cast has no effect
        // on anything.
        if (hit instanceof EntityLivingBase && player.func_70032_d(hit) <= range)
        {
            EntityLivingBase target = (EntityLivingBase) hit;
            // These two effects last 180 ticks, 20 longer than the 160 used for field_76421_d, the
            // tag, the sync and the experience award.
            target.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 180, 0));
            target.func_70690_d(new PotionEffect(MobEffects.field_76440_q, 180, 0));
            int durationTicks = 160;
            // Amplifier 1, far below the 4 that ItemSharinganJutsu3 uses.
            target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, durationTicks, 1));

            if (target instanceof EntityPlayer)
            {
                EntityPlayer targetPlayer = (EntityPlayer) target;
                // Only player targets get the tag; other living targets keep just the three
                // effects.
                targetPlayer.getEntityData().func_74768_a("sharinganGenjutsuTicks", durationTicks);

                if (!world.field_72995_K)
                {
                    // Only the genjutsu sync is sent, matching the single tag written above.
                    ModNetwork.sendTo(new MessageSharinganGenjutsuSync(durationTicks), (EntityPlayerMP) targetPlayer);
                }
            }

            if (!world.field_72995_K)
            {
                // Experience uses chakra cost 100, required genjutsu 100 and the 160-tick
                // duration.
                StatExperienceService.awardGenjutsuExpFromCast(player, target, getChakraCost(), REQUIRED_GENJUTSU, durationTicks);
            }
        }
    }
    
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
    {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.sharingan_jutsu_4.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }
    
    @Override
    protected int getChakraCost() {
        return 100;
    }

    @Override
    protected int getCooldown() {
        // Same cooldown as ItemSharinganJutsu3, with a higher chakra cost.
        return 1200;
    }
}
