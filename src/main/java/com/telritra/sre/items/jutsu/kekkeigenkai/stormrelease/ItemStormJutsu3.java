/*
 * Charged tier-3 storm jutsu that is held like a bow for up to 60 ticks. The charge fraction at
 * release scales cost, cooldown, damage, range, beam count, speed and steering linearly between
 * the MIN and MAX constants. func_77659_a starts the hold only after cooldown, hand-seal, owner,
 * kekkei, mastery and 275-chakra checks. While the item is held, onUsingTick draws hand halos on
 * the client and, on the server, ends the hold once chakra can't cover the next tick's cost.
 * func_77615_a fixes the scaled values and passes castLaserCircus to runAfterHandSeals;
 * castLaserCircus then fires the beams, spends chakra and sets the cooldown.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.stormrelease.EntityStormLaserBeam;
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
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemStormJutsu3 extends ItemStormJutsuBase {

    /**
     * Ticks of holding needed for full charge; getChargeProgress divides the clamped ticks by it,
     * so 30 ticks give 0.5.
     */
    private static final int MAX_CHARGE_TICKS = 60;

    /**
     * Zero-charge cost. It is the minimum needed to start the hold, the value getChakraCost
     * reports and the low end of the tooltip range.
     */
    private static final int MIN_CHAKRA_COST = 275;
    private static final int MAX_CHAKRA_COST = 500;

    private static final int MIN_COOLDOWN_TICKS = 2400;
    private static final int MAX_COOLDOWN_TICKS = 4800;

    private static final float MIN_DAMAGE = 8.0F;
    private static final float MAX_DAMAGE = 16.0F;

    private static final double MIN_RANGE = 24.0D;
    private static final double MAX_RANGE = 44.0D;

    /**
     * The beam count is round(3 + 4 × charge), giving 3 at no charge, 5 at half charge and 7 at
     * full charge.
     */
    private static final int MIN_BEAMS = 3;
    private static final int MAX_BEAMS = 7;

    private static final float MIN_SPEED = 1.5F;
    private static final float MAX_SPEED = 2.4F;

    private static final float MIN_STEER = 0.18F;
    private static final float MAX_STEER = 0.32F;

    /**
     * Returned as the use length; the tick and release handlers subtract the remaining count from
     * it to get the ticks held.
     */
    @Override
    public int func_77626_a(ItemStack stack) {
        return MAX_CHARGE_TICKS;
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        return EnumAction.BOW;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // Each refusal returns FAIL without starting the hold, so no charge or tick handling
        // follows.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            // Only the server copy sends the message, while both sides return FAIL, so the player
            // sees each notice once.
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.missing_kekkei", new TextComponentTranslation("kekkei.storm")));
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
        // Only the zero-charge cost is required to start; higher charge levels are tested tick by
        // tick in onUsingTick.
        if (chakra == null || chakra.getChakra() < MIN_CHAKRA_COST) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Starting the hand use is what leads to onUsingTick calls and the later release handling.
        player.func_184598_c(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * Passing timeLeft 0 gives ticksUsed 60 - 0 = 60 and charge 1.0, so a full hold costs 500
     * chakra and fires 7 beams.
     */
    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entityLiving) {
        // Holding until full charge casts as if released at maximum charge.
        func_77615_a(stack, world, entityLiving, 0);
        return stack;
    }

    @Override
    public void onUsingTick(ItemStack stack, EntityLivingBase entityLiving, int count) {
        super.onUsingTick(stack, entityLiving, count);

        // Only players can charge this item; any other user has its hold stopped at once.
        if (!(entityLiving instanceof EntityPlayer)) {
            entityLiving.func_184597_cx();
            return;
        }

        EntityPlayer player = (EntityPlayer) entityLiving;
        // count falls from 60 while the item is held; for example, count 45 gives 15 ticks and
        // charge 0.25.
        int ticksUsed = func_77626_a(stack) - count;
        float chargePower = getChargeProgress(ticksUsed);

        // The client only draws the aura; the chakra check and stopping the hold are left to the
        // server.
        if (player.field_70170_p.field_72995_K) {
            spawnChargeAura(player, chargePower);
            return;
        }

        // For example, after 29 ticks the next step is charge 30/60 = 0.5, which costs
        // round(387.5) = 388, so a player with 380 chakra is stopped at that point.
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Stops the hold at the charge reached so far once chakra cannot cover the next tick's cost.
        if (chakra == null || chakra.getChakra() < getChakraCostForCharge(getChargeProgress(ticksUsed + 1))) {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            player.func_184597_cx();
        }
    }

    @Override
    public void func_77615_a(ItemStack stack, World world, EntityLivingBase entityLiving, int timeLeft) {
        super.func_77615_a(stack, world, entityLiving, timeLeft);

        // After the base release handling, only a player in the server world goes on to cast.
        if (!(entityLiving instanceof EntityPlayer) || world.field_72995_K) {
            return;
        }

        EntityPlayer player = (EntityPlayer) entityLiving;
        // Re-checked at release; if either check still applies, the charge is discarded with no
        // cost or cooldown.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return;
        }

        // Worked case: releasing after 30 ticks gives timeLeft 30 and charge 0.5. That yields cost
        // 388, cooldown 3600, damage 12, range 34, 5 beams, speed 1.95 and steer 0.25.
        int ticksUsed = func_77626_a(stack) - timeLeft;
        float chargePower = getChargeProgress(ticksUsed);

        int chakraCost = getChakraCostForCharge(chargePower);
        int cooldown = getCooldownForCharge(chargePower);
        float damage = getDamageForCharge(chargePower);
        double range = getRangeForCharge(chargePower);
        int beamCount = getBeamCountForCharge(chargePower);
        float beamSpeed = getSpeedForCharge(chargePower);
        float steerStrength = getSteerForCharge(chargePower);

        // The lambda captures the values as computed here, so they stay the same whenever
        // runAfterHandSeals invokes it; chakra is checked again inside castLaserCircus.
        runAfterHandSeals(world, player, () -> castLaserCircus(
            world,
            player,
            chakraCost,
            cooldown,
            damage,
            range,
            beamCount,
            beamSpeed,
            steerStrength
        ));
    }

    private void castLaserCircus(World world, EntityPlayer player, int chakraCost, int cooldown,
                                 float damage, double range, int beamCount, float speed, float steerStrength) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // A failed check returns before any beam spawns, so no chakra, mastery or cooldown is
        // applied.
        if (chakra == null || chakra.getChakra() < chakraCost) {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        // With a target, the beams aim at 55% of its height above its box bottom; otherwise they
        // follow the player's look.
        EntityLivingBase target = resolveTarget(world, player, range);
        Vec3d look;
        if (target != null) {
            Vec3d targetPos = new Vec3d(
                target.field_70165_t,
                target.func_174813_aQ().field_72338_b + (target.field_70131_O * 0.55D),
                target.field_70161_v
            );
            look = targetPos.func_178788_d(new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v));
        } else {
            look = player.func_70040_Z();
        }

        // A target centred at eye level gives a near-zero vector that can't be normalised, so the
        // look vector replaces it.
        if (look.func_189985_c() < 1.0E-4D) {
            look = player.func_70040_Z();
        }
        look = look.func_72432_b();

        // The side axis falls back to world X when aiming straight up or down, and up is
        // perpendicular to both side and look.
        Vec3d side = look.func_72431_c(new Vec3d(0.0D, 1.0D, 0.0D));
        if (side.func_189985_c() < 1.0E-4D) {
            side = new Vec3d(1.0D, 0.0D, 0.0D);
        }
        side = side.func_72432_b();
        Vec3d up = side.func_72431_c(look).func_72432_b();

        Vec3d eye = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);

        for (int i = 0; i < beamCount; i++) {
            // t spreads the beams evenly over 0..1, and angleOffset maps t to -9..+9 degrees of
            // yaw; with 5 beams that is -9, -4.5, 0, 4.5 and 9. The beamCount == 1 case avoids
            // dividing by zero.
            float t = beamCount == 1 ? 0.0F : (float) i / (float) (beamCount - 1);
            float angleOffset = (t - 0.5F) * 18.0F;

            Vec3d shotDirection = rotateAroundY(look, angleOffset).func_72432_b();
            // Beams alternate hands: even indices launch 0.28 along +side and odd ones 0.28 along
            // -side.
            Vec3d handSidePos = (i % 2 == 0)
                ? side.func_186678_a(0.28D)
                : side.func_186678_a(-0.28D);
            // Each origin is 0.22 below eye level and 0.26 ahead along that beam's own direction.
            Vec3d launchOrigin = eye
                .func_178787_e(handSidePos)
                .func_178787_e(up.func_186678_a(-0.22D))
                .func_178787_e(shotDirection.func_186678_a(0.26D));

            // Every beam carries the charge-scaled damage, range, speed and steering, and is shot
            // with zero inaccuracy.
            EntityStormLaserBeam beam = new EntityStormLaserBeam(world, player, damage, range, speed, steerStrength);
            beam.func_70107_b(launchOrigin.field_72450_a, launchOrigin.field_72448_b, launchOrigin.field_72449_c);
            beam.func_70186_c(shotDirection.field_72450_a, shotDirection.field_72448_b, shotDirection.field_72449_c, speed, 0.0F);
            world.func_72838_d(beam);
        }

        // Chakra is spent only after all beams have spawned, using the cost fixed at release.
        StatExperienceService.consumeChakraAndAwardExp(player, chakraCost);
        increaseElementMastery(player);

        TextComponentString name = new TextComponentString(getJutsuName());
        name.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(name);

        // The cooldown is the charge-scaled value, not getCooldown's 2400 minimum.
        setJutsuCooldown(player, cooldown);
    }

    /**
     * Returns the nearest collidable living entity other than the caster whose grown box the look
     * ray crosses within range, or null if there is none.
     */
    @Nullable
    private EntityLivingBase resolveTarget(World world, EntityPlayer player, double range) {
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z();
        Vec3d end = start.func_178787_e(look.func_186678_a(range));
        RayTraceResult blockHit = world.func_147447_a(start, end, false, true, false);
        // Blocks cap the search: maxDistance becomes the distance to the first block hit, so
        // entities behind a wall are skipped.
        double maxDistance = blockHit != null ? start.func_72438_d(blockHit.field_72307_f) : range;

        EntityLivingBase closest = null;
        double closestDist = maxDistance;

        // Candidates are limited to the player's box swept along the look ray by range, plus a
        // one-block margin.
        AxisAlignedBB searchBox = player.func_174813_aQ()
            .func_72321_a(look.field_72450_a * range, look.field_72448_b * range, look.field_72449_c * range)
            .func_186662_g(1.0D);

        for (Entity entity : world.func_72839_b(player, searchBox)) {
            if (!(entity instanceof EntityLivingBase) || entity == player || !entity.func_70067_L()) {
                continue;
            }
            EntityLivingBase living = (EntityLivingBase) entity;
            AxisAlignedBB box = living.func_174813_aQ().func_186662_g(living.func_70111_Y());
            RayTraceResult hit = box.func_72327_a(start, end);
            if (hit == null) {
                continue;
            }

            double dist = start.func_72438_d(hit.field_72307_f);
            if (dist < closestDist) {
                closestDist = dist;
                closest = living;
            }
        }

        return closest;
    }

    private void spawnChargeAura(EntityPlayer player, float chargePower) {
        // Halos are drawn only on even ticks, so particles appear on half the ticks.
        if ((player.field_70173_aa % 2) != 0) {
            return;
        }

        Vec3d look = player.func_70040_Z();
        if (look.func_189985_c() < 1.0E-4D) {
            return;
        }
        look = look.func_72432_b();

        Vec3d side = look.func_72431_c(new Vec3d(0.0D, 1.0D, 0.0D));
        if (side.func_189985_c() < 1.0E-4D) {
            side = new Vec3d(1.0D, 0.0D, 0.0D);
        }
        side = side.func_72432_b();
        Vec3d up = side.func_72431_c(look).func_72432_b();

        Vec3d eye = player.func_174824_e(1.0F);
        // Each hand point is 0.28 to the side, 0.24 below and 0.20 ahead of the eyes.
        Vec3d leftHand = eye.func_178787_e(side.func_186678_a(-0.28D))
            .func_178787_e(up.func_186678_a(-0.24D))
            .func_178787_e(look.func_186678_a(0.20D));
        Vec3d rightHand = eye.func_178787_e(side.func_186678_a(0.28D))
            .func_178787_e(up.func_186678_a(-0.24D))
            .func_178787_e(look.func_186678_a(0.20D));

        spawnHandHalo(player, leftHand, chargePower);
        spawnHandHalo(player, rightHand, chargePower);
    }

    private void spawnHandHalo(EntityPlayer player, Vec3d center, float chargePower) {
        // At charge 0.5 this gives 6 points on a 0.18 radius; full charge gives 8 points on a 0.24
        // radius.
        int points = 4 + Math.round(chargePower * 4.0F);
        double radius = 0.12D + (chargePower * 0.12D);

        for (int i = 0; i < points; i++) {
            // The ring turns with the tick counter at 0.18 to 0.32 radians per tick, depending on
            // charge.
            double angle = ((Math.PI * 2.0D) * i / (double) points) + (player.field_70173_aa * (0.18D + (chargePower * 0.14D)));
            double ox = Math.cos(angle) * radius;
            // Offsets use world X and Y rather than the side/up frame, and 0.65 flattens the ring
            // vertically, so the ring's plane does not follow the player's facing.
            double oy = Math.sin(angle) * radius * 0.65D;
            double oz = 0.0D;

            player.field_70170_p.func_175688_a(EnumParticleTypes.CRIT_MAGIC,
                center.field_72450_a + ox,
                center.field_72448_b + oy,
                center.field_72449_c + oz,
                0.0D,
                0.0D,
                0.0D);

            // Sparks are added only at even points, so there are about half as many as crit
            // particles.
            if ((i % 2) == 0) {
                player.field_70170_p.func_175688_a(EnumParticleTypes.FIREWORKS_SPARK,
                    center.field_72450_a + ox,
                    center.field_72448_b + oy,
                    center.field_72449_c + oz,
                    0.0D,
                    0.0D,
                    0.0D);
            }
        }
    }

    /**
     * Rotates about the world Y axis, and 0.017453292 converts degrees to radians. Y is unchanged,
     * so (0,0,1) turned by 90 becomes (1,0,0).
     */
    private Vec3d rotateAroundY(Vec3d vec, float degrees) {
        float rad = degrees * 0.017453292F;
        float cos = MathHelper.func_76134_b(rad);
        float sin = MathHelper.func_76126_a(rad);

        double x = vec.field_72450_a * cos + vec.field_72449_c * sin;
        double z = vec.field_72449_c * cos - vec.field_72450_a * sin;
        return new Vec3d(x, vec.field_72448_b, z);
    }

    private float getChargeProgress(int ticksUsed) {
        // Clamping keeps progress in 0..1: negative ticks give 0 and anything over 60 gives 1.
        int clampedTicks = Math.max(0, Math.min(MAX_CHARGE_TICKS, ticksUsed));
        return clampedTicks / (float) MAX_CHARGE_TICKS;
    }

    private int getChakraCostForCharge(float chargePower) {
        // Linear between 275 and 500 with rounding; for example, charge 0.25 gives round(331.25) =
        // 331.
        return Math.round(MIN_CHAKRA_COST + ((MAX_CHAKRA_COST - MIN_CHAKRA_COST) * chargePower));
    }

    private int getCooldownForCharge(float chargePower) {
        return Math.round(MIN_COOLDOWN_TICKS + ((MAX_COOLDOWN_TICKS - MIN_COOLDOWN_TICKS) * chargePower));
    }

    private float getDamageForCharge(float chargePower) {
        return MIN_DAMAGE + ((MAX_DAMAGE - MIN_DAMAGE) * chargePower);
    }

    private double getRangeForCharge(float chargePower) {
        return MIN_RANGE + ((MAX_RANGE - MIN_RANGE) * chargePower);
    }

    private int getBeamCountForCharge(float chargePower) {
        return Math.round(MIN_BEAMS + ((MAX_BEAMS - MIN_BEAMS) * chargePower));
    }

    private float getSpeedForCharge(float chargePower) {
        return MIN_SPEED + ((MAX_SPEED - MIN_SPEED) * chargePower);
    }

    private float getSteerForCharge(float chargePower) {
        return MIN_STEER + ((MAX_STEER - MIN_STEER) * chargePower);
    }

    @Override
    protected int getTier() {
        return 3;
    }

    /**
     * Reports the zero-charge cost, which matches the minimum func_77659_a demands.
     */
    @Override
    protected int getChakraCost() {
        return MIN_CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return MIN_COOLDOWN_TICKS;
    }

    /**
     * Left empty: this item casts through the release handler and castLaserCircus instead.
     */
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.storm_jutsu_3.desc1"));
        // Shows the whole cost range, 275-500, as plain text instead of using
        // getChakraCostTooltip.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", MIN_CHAKRA_COST + "-" + MAX_CHAKRA_COST));
    }
}
