/*
 * Implements a tier-5 dark-release jutsu item that drains chakra from the living entity the caster
 * points at. Use runs the same gate checks as the tier-4 item and then schedules
 * castEssenceRupture through the inherited hand-seal mechanism. The cast checks chakra again and
 * finds a target with resolveTarget. It pays 700 chakra, then either drains 70% of the target's
 * chakra and gives 40% of that amount back to the caster, or deals flat damage when the target has
 * no chakra. It then applies chakra exhaustion, draws particles, raises mastery, announces the
 * name and starts the cooldown. syncChakra sends changed chakra to player clients.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.core.ModPotions;
import com.telritra.sre.network.chakra.MessageSyncChakra;
import com.telritra.sre.potion.PotionEffectUtils;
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
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class ItemDarkJutsu5 extends ItemDarkJutsuBase {

    private static final int CHAKRA_COST = 700;
    /**
     * 14400 ticks, which is 720 seconds at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 20 * 720;
    private static final double RANGE = 12.0D;
    /**
     * Fraction of the target's current chakra that is removed, rounded up.
     */
    private static final double DRAIN_SHARE = 0.70D;
    /**
     * Fraction of the drained amount returned to the caster, rounded down.
     */
    private static final double ABSORB_SHARE = 0.40D;
    private static final int EXHAUSTION_TICKS = 20 * 25;
    private static final float EMPTY_CHAKRA_DAMAGE = 36.0F;

    @Override
    protected int getTier() {
        return 5;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack itemStack = player.func_184586_b(hand);

        // The gates run in this order: cooldown or pending seals, ownership, kekkei, mastery, then
        // chakra. Every failure returns FAIL before anything is spent.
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

        // SUCCESS only means the seals were accepted. The rupture itself can still stop in the
        // callback for lack of chakra or for lack of a target.
        if (!runAfterHandSeals(world, player, () -> castEssenceRupture(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, itemStack);
        }
        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, itemStack);
    }

    private void castEssenceRupture(World world, EntityPlayer player) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Chakra is checked again when the callback runs, because the use-time check reserves
        // nothing.
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        EntityLivingBase target = resolveTarget(world, player, RANGE);
        // With no target the method stops before paying, so a miss costs no chakra and sets no
        // cooldown.
        if (target == null) {
            player.func_145747_a(new TextComponentTranslation("message.no_target"));
            return;
        }

        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        // The caster's capability is fetched again after the cost is paid, and this fresh
        // reference receives the absorbed chakra.
        chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);

        int drained = 0;
        IChakra targetChakra = target.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // A target with no chakra capability, or with zero chakra, takes the damage branch instead
        // of being drained.
        if (targetChakra != null && targetChakra.getChakra() > 0) {
            int current = Math.max(0, targetChakra.getChakra());
            // For example, 100 chakra drains ceil(70) = 70, and 1 chakra drains ceil(0.7) = 1. The
            // min stops the drain from exceeding what the target holds.
            drained = (int) Math.ceil(current * DRAIN_SHARE);
            drained = Math.max(1, drained);
            drained = Math.min(current, drained);
            targetChakra.consumeChakra(drained);
            syncChakra(target, targetChakra);

            if (chakra != null) {
                // For example, 70 drained gives floor(28) = 28 absorbed. 1 drained gives 0, which
                // is raised to 1, so the caster gains at least 1 whenever a drain happens.
                int absorbed = (int) Math.floor(drained * ABSORB_SHARE);
                absorbed = Math.max(1, absorbed);
                chakra.restoreChakra(absorbed);
                syncChakra(player, chakra);
            }
        } else {
            // A flat 36 damage replaces the drain. drained stays 0 here, which keeps the particle
            // burst at its minimum.
            target.func_70097_a(DamageSource.func_76365_a(player).func_82726_p(), EMPTY_CHAKRA_DAMAGE);
        }

        // The effect lasts 500 ticks at amplifier 0 and follows either branch, but only when the
        // potion is registered.
        if (ModPotions.CHAKRA_EXHAUSTION != null) {
            target.func_70690_d(PotionEffectUtils.uncurable(new PotionEffect(
                    ModPotions.CHAKRA_EXHAUSTION, EXHAUSTION_TICKS, 0, false, true)));
        }

        spawnRuptureFx(world, player, target, drained);

        increaseElementMastery(player);
        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        setJutsuCooldown(player, COOLDOWN_TICKS);
    }

    @Nullable
    private EntityLivingBase resolveTarget(World world, EntityPlayer player, double range) {
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z();
        Vec3d end = start.func_178787_e(look.func_186678_a(range));

        RayTraceResult blockHit = world.func_147447_a(start, end, false, true, false);
        // The first block hit caps the search distance, so entities behind a wall are ignored.
        // With no block hit, the cap is the full range.
        double maxDistance = blockHit != null ? start.func_72438_d(blockHit.field_72307_f) : range;
        EntityLivingBase pointed = null;
        double best = maxDistance;

        // The search box is built from the caster's box, the look vector scaled by range and a
        // margin of 1, so it spans the whole ray.
        AxisAlignedBB search = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * range, look.field_72448_b * range, look.field_72449_c * range)
                .func_186662_g(1.0D);
        for (Entity entity : world.func_72839_b(player, search)) {
            if (entity instanceof EntityLivingBase && entity != player && entity.func_70067_L()) {
                // Each candidate's box is adjusted by its own func_70111_Y value before it is
                // tested against the start-to-end segment.
                AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
                RayTraceResult intercept = aabb.func_72327_a(start, end);
                if (intercept == null) {
                    continue;
                }

                double distance = start.func_72438_d(intercept.field_72307_f);
                // Only a strictly smaller distance replaces the current best. The nearest
                // intersected entity therefore wins, and on a tie the one found first stays.
                if (distance < best) {
                    best = distance;
                    pointed = (EntityLivingBase) entity;
                }
            }
        }
        return pointed;
    }

    private void spawnRuptureFx(World world, EntityPlayer player, EntityLivingBase target, int drained) {
        // Particles are spawned only in a WorldServer; any other world gets no effect.
        if (!(world instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer) world;
        Vec3d targetCenter = new Vec3d(
                target.field_70165_t,
                target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.55D,
                target.field_70161_v);
        Vec3d casterCenter = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v).func_72441_c(0.0D, -0.25D, 0.0D);
        Vec3d delta = casterCenter.func_178788_d(targetCenter);

        // The line has about 3 points per block, with at least 6 steps. For example, 5 blocks
        // apart gives ceil(15) = 15 steps, which makes 16 points from the target (t = 0) to the
        // caster (t = 1).
        int linePoints = Math.max(6, (int) Math.ceil(delta.func_72433_c() * 3.0D));
        for (int i = 0; i <= linePoints; i++) {
            double t = i / (double) linePoints;
            double x = targetCenter.field_72450_a + delta.field_72450_a * t;
            double y = targetCenter.field_72448_b + delta.field_72448_b * t;
            double z = targetCenter.field_72449_c + delta.field_72449_c * t;
            ws.func_175739_a(EnumParticleTypes.PORTAL, x, y, z, 2, 0.04D, 0.04D, 0.04D, 0.0D);
        }

        // The burst grows with the drain. 0 drained gives 35 smoke and 25 crit particles, while
        // 200 drained gives 35 + 70 = 105 smoke and 52 crit; the drain bonus is capped at 70.
        int burst = 35 + Math.min(70, drained / 2);
        ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, targetCenter.field_72450_a, targetCenter.field_72448_b, targetCenter.field_72449_c, burst, 0.45D, 0.55D, 0.45D, 0.03D);
        ws.func_175739_a(EnumParticleTypes.CRIT_MAGIC, targetCenter.field_72450_a, targetCenter.field_72448_b, targetCenter.field_72449_c, Math.max(25, burst / 2), 0.35D, 0.45D, 0.35D, 0.08D);
    }

    private void syncChakra(EntityLivingBase entity, IChakra chakra) {
        // Only EntityPlayerMP entities get a sync message; other entities change chakra with no
        // packet sent.
        if (entity instanceof EntityPlayerMP) {
            ModNetwork.sendTo(new MessageSyncChakra(
                    chakra.getChakra(),
                    chakra.getMaxChakra(),
                    chakra.isChakraControlActive()), (EntityPlayerMP) entity);
        }
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getEffectiveChakraCost(EntityPlayer player) {
        // The cost is a flat 700 for every player.
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Not used for Dark Jutsu 5; casting is handled by castEssenceRupture.
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.dark_jutsu_5.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", CHAKRA_COST));
    }
}
