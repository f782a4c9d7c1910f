/*
 * Sharingan genjutsu item that blinds the first collidable entity in the player's sightline and
 * surrounds it with orbiting crow illusions. func_77659_a gates a cast through ownership, a
 * genjutsu stat of at least 25, an active sharingan and hasRequiredMastery, then hands off to
 * useJutsuAfterHandSeals when canUseJutsu holds. performJutsu, which this class overrides but
 * never calls itself, holds the effect. It runs a sightline test up to 20 blocks and blinds a
 * living target; where field_72995_K is false it also spawns 16 EntityCrowIllusion entities and
 * awards genjutsu experience. getChakraCost returns 25, which feeds the tooltip and the experience
 * award, and getCooldown returns 400.
 */
package com.telritra.sre.items.jutsu.sharingan;

import com.telritra.sre.entities.jutsu.EntityCrowIllusion;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.items.jutsu.genjutsu.IGenjutsuRequirement;
import com.telritra.sre.main.ShinobiDevTab;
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

public class ItemSharinganJutsu1 extends ItemJutsu implements IGenjutsuRequirement {

    private static final int REQUIRED_GENJUTSU = 25;
    private static final int REQUIRED_MASTERY = 0;

    public ItemSharinganJutsu1() {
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
        // A missing stats capability fails here with the not_enough_skill message, before the
        // sharingan check is reached.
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

        // If canUseJutsu is false, the only effect is the not_enough_chakra message; the method
        // still calls func_184609_a and returns SUCCESS. FAIL comes only from
        // useJutsuAfterHandSeals returning false.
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
        // Raycast for the entity the player is looking at.
        double distance = 20.0D;
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70676_i(1.0F); // direction, not scaled by distance

        // The ray runs from the eyes to 20 blocks along the look direction, and func_72327_a tests
        // each entity box against this segment.
        Vec3d end = start.func_178787_e(look.func_186678_a(distance));

        Entity pointed = null;
        // best starts at the full distance, so only hits strictly nearer than 20 blocks replace
        // it.
        double best = distance;

        // The search box is the player's bounding box stretched 20 blocks along the look vector,
        // then grown by 1 on every side, so entities beside the ray still reach the per-entity
        // test.
        AxisAlignedBB search = player.func_174813_aQ().func_72321_a(look.field_72450_a * distance, look.field_72448_b * distance, look.field_72449_c * distance).func_186662_g(1.0D);

        List<Entity> entities = world.func_72839_b(player, search);
        for (Entity e : entities) {
            if (!e.func_70067_L()) continue;

            float border = e.func_70111_Y();
            // Each box is grown by that entity's func_70111_Y before the ray test.
            AxisAlignedBB aabb = e.func_174813_aQ().func_186662_g(border);
            RayTraceResult intercept = aabb.func_72327_a(start, end);
            // An entity whose grown box already contains the eye point counts as distance 0;
            // because the test is 0 < best, only the first such entity in list order is kept.
            if (aabb.func_72318_a(start)) {
                if (0.0D < best) {
                    pointed = e;
                    best = 0.0D;
                }
            } else if (intercept != null) {
                double d = start.func_72438_d(intercept.field_72307_f);
                // Strict less-than keeps the earlier entity when two hits are equally far.
                if (d < best) {
                    pointed = e;
                    best = d;
                }
            }
        }

        // A hit is used only if it is an EntityLivingBase and is also within 20 by func_70032_d, a
        // second check measured from the player rather than along the ray.
        if (pointed instanceof EntityLivingBase && player.func_70032_d(pointed) <= distance) {
            EntityLivingBase target = (EntityLivingBase) pointed;
            // Blindness is a short-duration screen-block effect.
            int blindTicks = 120;
            // Blindness is applied on both sides for 120 ticks at amplifier 0; the crows and
            // experience below are limited to the side where field_72995_K is false.
            target.func_70690_d(new PotionEffect(MobEffects.field_76440_q, blindTicks, 0));
            // Spawn a circle of illusory crows around the target.
            if (!world.field_72995_K) {
                int crowCount = 16;
                for (int i = 0; i < crowCount; i++) {
                    // Sixteen slots of 22.5° cover 360°, and the jitter is under 12°, so crow i
                    // stays inside its own slot; for example, crow 3 gets an angle in [67.5,
                    // 79.5).
                    float angleOffset = 22.5F * i + world.field_73012_v.nextFloat() * 12.0F; // radial slots + slight jitter
                    // nextDouble and nextFloat return values in [0, 1), so the radius falls in
                    // [1.2, 3.4), orbit speed in [8, 28), vertical offset in [0.2, 1.6), amplitude
                    // in [0.05, 0.6) and bob speed in [6, 24).
                    double orbitRadius = 1.2D + world.field_73012_v.nextDouble() * 2.2D; // keeps crows broadly around target
                    float orbitSpeedDeg = 8.0F + world.field_73012_v.nextFloat() * 20.0F; // variable orbit speed
                    double verticalOffset = 0.2D + world.field_73012_v.nextDouble() * 1.4D; // height offset relative to the target
                    double verticalAmplitude = 0.05D + world.field_73012_v.nextDouble() * 0.55D; // up/down motion range
                    float verticalSpeedDeg = 6.0F + world.field_73012_v.nextFloat() * 18.0F; // separate bob speed

                    boolean clockwise = world.field_73012_v.nextBoolean(); // mixed rotation directions
                    EntityCrowIllusion crow = new EntityCrowIllusion(
                            world,
                            target,
                            angleOffset,
                            orbitRadius,
                            orbitSpeedDeg,
                            verticalOffset,
                            verticalAmplitude,
                            verticalSpeedDeg,
                            clockwise
                    );
                    world.func_72838_d(crow);
                }
                // Blindness ticks are passed as the effect duration for XP calculation.
                StatExperienceService.awardGenjutsuExpFromCast(
                        player,
                        target,
                        getChakraCost(),
                        REQUIRED_GENJUTSU,
                        blindTicks);
            }
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.sharingan_jutsu_1.desc1"));
        // The chakra cost line goes through getChakraCostTooltip with the same 25 that
        // getChakraCost returns.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override
    protected int getChakraCost() {
        return 25;
    }

    @Override
    protected int getCooldown() {
        return 400;
    }
}
