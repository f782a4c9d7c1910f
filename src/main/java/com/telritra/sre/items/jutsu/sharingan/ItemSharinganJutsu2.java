/*
 * Sharingan genjutsu item that slows the first collidable entity in the player's sightline and,
 * when the target is a player, starts a genjutsu timer on them. func_77659_a uses the same gate as
 * ItemSharinganJutsu1, but with a genjutsu stat of 45 and a mastery of 20 returned through
 * getRequiredMastery. performJutsu repeats the 20-block sightline selection and applies slowness
 * for 80 ticks at amplifier 1. For a player target it writes sharinganGenjutsuTicks into that
 * player's entity data. Where field_72995_K is false it sends MessageSharinganGenjutsuSync to that
 * player and awards genjutsu experience. Chakra cost is 50 and cooldown is 600.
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

public class ItemSharinganJutsu2 extends ItemJutsu implements IGenjutsuRequirement {

    private static final int REQUIRED_GENJUTSU = 45;
    private static final int REQUIRED_MASTERY = 20;

    public ItemSharinganJutsu2() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
    }

    @Override
    public int getRequiredGenjutsu() {
        return REQUIRED_GENJUTSU;
    }

    @Override
    protected int getRequiredMastery() {
        return REQUIRED_MASTERY;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // Bind the item to its owner.
        ensureOwner(stack, player);

        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // A missing stats capability fails here too, with not_enough_skill, before the sharingan
        // check.
        if (stats == null || stats.getGenjutsu() < REQUIRED_GENJUTSU) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_skill"));
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        if (stats == null || !stats.isSharinganActive()) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.sharingan.deactivated"));
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        // Casting gate: mastery first, then chakra and hand seals.
        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        // As in ItemSharinganJutsu1, lacking chakra only sends a message, and the method still
        // calls func_184609_a and returns SUCCESS; only a false from useJutsuAfterHandSeals yields
        // FAIL.
        if (canUseJutsu(player)) {
            if (!useJutsuAfterHandSeals(world, player)) {
                return new ActionResult(EnumActionResult.FAIL, stack);
            }
        } else if (!world.field_72995_K) {
            player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
        }

        player.func_184609_a(hand);

        return new ActionResult(EnumActionResult.SUCCESS, stack);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Same sightline selection as Jutsu 1, but applies slowness to the chosen target.
        double distance = 20.0D;
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70676_i(1.0F); // direction, not scaled by distance

        Vec3d end = start.func_178787_e(look.func_186678_a(distance));

        Entity pointed = null;
        double best = distance;

        // The box is the player's bounding box stretched 20 blocks along the look vector and grown
        // by 1, so entities near the ray reach the segment test against start and end.
        AxisAlignedBB search = player.func_174813_aQ().func_72321_a(look.field_72450_a * distance, look.field_72448_b * distance, look.field_72449_c * distance).func_186662_g(1.0D);

        List<Entity> entities = world.func_72839_b(player, search);
        for (Entity e : entities) {
            if (!e.func_70067_L()) continue;

            float border = e.func_70111_Y();
            AxisAlignedBB aabb = e.func_174813_aQ().func_186662_g(border);
            RayTraceResult intercept = aabb.func_72327_a(start, end);
            // A start point inside a grown box counts as distance 0, and the first such entity in
            // list order wins; otherwise a strictly closer intercept replaces best.
            if (aabb.func_72318_a(start)) {
                if (0.0D < best) {
                    pointed = e;
                    best = 0.0D;
                }
            } else if (intercept != null) {
                double d = start.func_72438_d(intercept.field_72307_f);
                if (d < best) {
                    pointed = e;
                    best = d;
                }
            }
        }

        // The target must be living and must also be within 20 by func_70032_d, which is measured
        // from the player rather than along the ray.
        if (pointed instanceof EntityLivingBase && player.func_70032_d(pointed) <= distance) {
            EntityLivingBase target = (EntityLivingBase) pointed;
            int durationTicks = 80;
            int amplifier = 1;
            // Slowness is applied on both sides; durationTicks also serves as the timer value sent
            // to the target and the duration passed for experience.
            target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, durationTicks, amplifier));
            // Store the genjutsu timer on the target player and sync it to their client.
            if (target instanceof EntityPlayer) {
                EntityPlayer carrier = (EntityPlayer) target;
                // The timer is written wherever performJutsu runs, but it is sent only where
                // field_72995_K is false, and the cast assumes the player there is an
                // EntityPlayerMP. Each cast sets the tag to 80 rather than adding to a running
                // value.
                carrier.getEntityData().func_74768_a("sharinganGenjutsuTicks", durationTicks);

                if (!world.field_72995_K) {
                    ModNetwork.sendTo(
                            new MessageSharinganGenjutsuSync(durationTicks),
                            (EntityPlayerMP) carrier
                    );
                }
            }

            // Award genjutsu XP for the cast.
            if (!world.field_72995_K) {
                // It receives a chakra cost of 50, a requirement of 45 and the 80-tick duration.
                StatExperienceService.awardGenjutsuExpFromCast(
                        player,
                        target,
                        getChakraCost(),
                        REQUIRED_GENJUTSU,
                        durationTicks);
            }
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.sharingan_jutsu_2.desc1"));
        // The chakra cost line uses getChakraCostTooltip with the 50 from getChakraCost.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override
    protected int getChakraCost() {
        return 50;
    }

    @Override
    protected int getCooldown() {
        return 600;
    }
}
