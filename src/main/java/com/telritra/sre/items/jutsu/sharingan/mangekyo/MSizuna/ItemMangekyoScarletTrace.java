/*
 * Gives the holder a short level dash that strikes living entities along its path. A right-click
 * checks ownership, cooldown, pending hand seals, the Izuna Mangekyo state and chakra, then hands
 * castScarletTrace to runAfterHandSeals. The cast runs once the seals finish, so it checks state
 * and chakra again before acting. It takes the feet position, picks a flat direction and shortens
 * the dash before blocks. It then damages targets along the start-to-end segment, teleports the
 * player, draws particles, spends chakra and starts the cooldown.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSizuna;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.MangekyoType;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.SharinganStage;
import com.telritra.sre.stats.StatExperienceService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class ItemMangekyoScarletTrace extends ItemJutsu {

    /**
     * Chakra per cast. The same value feeds the click check, the cast check, getChakraCost and the
     * tooltip.
     */
    private static final int CHAKRA_COST = 100;
    /**
     * 600 ticks is 30 seconds at 20 ticks per second. It is set when the cast completes, not on
     * the click.
     */
    private static final int COOLDOWN_TICKS = 600;
    /**
     * Dash length in blocks when neither ray hits a block.
     */
    private static final double DASH_DISTANCE = 10.0D;
    private static final float DAMAGE = 8.0F;
    private static final int DEBUFF_TICKS = 80; // 4s

    public ItemMangekyoScarletTrace() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            // Chat is sent only when the world is not the client copy; both sides still return
            // FAIL.
            if (!world.field_72995_K) player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // A running cooldown, or seals still pending from an earlier use, refuses the click
        // without a message.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!isIzunaMangekyoActive(player)) {
            if (!world.field_72995_K) player.func_145747_a(new TextComponentTranslation("message.mangekyo.izuna_required"));
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasEnoughChakra(player, CHAKRA_COST)) {
            if (!world.field_72995_K) player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // A false return from runAfterHandSeals ends the click with FAIL and no arm swing.
        if (!runAfterHandSeals(world, player, () -> castScarletTrace(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // no-op
    }

    /**
     * The Mangekyo state and chakra are checked again here because either may change while the
     * seals are formed. Damage must come before movePlayer, because damageTargets builds its sweep
     * from the player's box at the start position.
     */
    private void castScarletTrace(World world, EntityPlayer player) {
        if (!isIzunaMangekyoActive(player)) {
            player.func_145747_a(new TextComponentTranslation("message.mangekyo.izuna_required"));
            return;
        }

        if (!hasEnoughChakra(player, CHAKRA_COST)) {
            player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            return;
        }

        // The direction is unit length with no vertical part, so the end stays at the start's
        // height.
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u, player.field_70161_v);
        Vec3d direction = resolveDashDirection(player);
        Vec3d end = resolveDashEnd(world, player, start, direction);

        damageTargets(world, player, start, end);
        movePlayer(player, end);
        spawnScarletTrace(world, player, start, end);

        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        increaseDojutsuMastery(player);

        TextComponentTranslation msg = new TextComponentTranslation(this.func_77658_a() + ".name");
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        setJutsuCooldown(player, COOLDOWN_TICKS);
    }

    /**
     * Drops the vertical part of the look vector so looking up or down still dashes level. Looking
     * almost straight up or down leaves a near-zero vector, so the head yaw, converted from
     * degrees to radians, gives the direction instead. Yaw 0 gives (0, 0, 1) and yaw 90 gives (-1,
     * 0, 0).
     */
    private Vec3d resolveDashDirection(EntityPlayer player) {
        Vec3d lookDir = player.func_70676_i(1.0F);
        Vec3d horizontal = lookDir != null ? new Vec3d(lookDir.field_72450_a, 0.0D, lookDir.field_72449_c) : Vec3d.field_186680_a;

        if (horizontal.func_189985_c() < 1.0E-8D) {
            float yawRad = player.field_70759_as * 0.017453292F;
            horizontal = new Vec3d(-MathHelper.func_76126_a(yawRad), 0.0D, MathHelper.func_76134_b(yawRad));
        }

        // Normalising restores unit length, so a player looking 45 degrees upward still gets the
        // full DASH_DISTANCE.
        return horizontal.func_72432_b();
    }

    /**
     * One ray starts 0.7 above the feet and another at eye height, both along the same horizontal
     * direction. On a block hit, the dash stops 0.8 short of the nearest hit point and never goes
     * below 0. A wall hit 5.0 away gives a dash of 4.2.
     */
    private Vec3d resolveDashEnd(World world, EntityPlayer player, Vec3d start, Vec3d direction) {
        // Returned only when neither ray reports a block hit.
        Vec3d desired = start.func_178787_e(direction.func_186678_a(DASH_DISTANCE));
        Vec3d lowStart = new Vec3d(player.field_70165_t, player.func_174813_aQ().field_72338_b + 0.7D, player.field_70161_v);
        Vec3d lowEnd = lowStart.func_178787_e(direction.func_186678_a(DASH_DISTANCE));
        // The flags ignore liquids and blocks without a collision box, so neither shortens the
        // dash.
        RayTraceResult blockTrace = world.func_147447_a(lowStart, lowEnd, false, true, false);
        // MAX_VALUE means no hit until one of the rays finds a block.
        double hitDistance = Double.MAX_VALUE;
        if (blockTrace != null && blockTrace.field_72313_a == RayTraceResult.Type.BLOCK) {
            hitDistance = lowStart.func_72438_d(blockTrace.field_72307_f);
        }
        Vec3d headStart = new Vec3d(player.field_70165_t, player.func_174813_aQ().field_72338_b + player.func_70047_e(), player.field_70161_v);
        RayTraceResult headTrace = world.func_147447_a(headStart, headStart.func_178787_e(direction.func_186678_a(DASH_DISTANCE)), false, true, false);
        if (headTrace != null && headTrace.field_72313_a == RayTraceResult.Type.BLOCK) {
            // The nearer hit wins, so a gap the feet fit through but the head does not still stops
            // the dash.
            hitDistance = Math.min(hitDistance, headStart.func_72438_d(headTrace.field_72307_f));
        }

        if (hitDistance < Double.MAX_VALUE) {
            double safeDistance = Math.max(0.0D, hitDistance - 0.8D);
            // The safe distance is laid off from the feet position, not from either ray start;
            // only the horizontal length carries over.
            return start.func_178787_e(direction.func_186678_a(safeDistance));
        }

        return desired;
    }

    private void damageTargets(World world, EntityPlayer player, Vec3d start, Vec3d end) {
        Vec3d segment = end.func_178788_d(start);
        double distance = segment.func_72433_c();
        // A dash shorter than 0.1 hits nothing. This happens, for example, when the player stands
        // within 0.8 of a wall.
        if (distance <= 0.10D) return;

        Vec3d direction = segment.func_72432_b();
        // The player's box is joined with a copy shifted by the horizontal segment, then grown by
        // 1.1 sideways and 0.6 vertically. The result covers every position the body passes and is
        // later narrowed by the projection and distance tests.
        AxisAlignedBB sweep = player.func_174813_aQ()
                .func_111270_a(player.func_174813_aQ().func_72317_d(segment.field_72450_a, 0.0D, segment.field_72449_c))
                .func_72314_b(1.10D, 0.60D, 1.10D);

        List<EntityLivingBase> targets = world.func_72872_a(EntityLivingBase.class, sweep);
        Set<Integer> hit = new HashSet<>();

        for (EntityLivingBase target : targets) {
            if (target == null || target == player || !target.func_70089_S()) continue;
            // The entity id set skips any entity listed more than once, so no target is struck
            // twice in one cast.
            if (!hit.add(target.func_145782_y())) continue;

            Vec3d center = new Vec3d(
                    target.field_70165_t,
                    target.func_174813_aQ().field_72338_b + (target.field_70131_O * 0.5D),
                    target.field_70161_v
            );

            // Projection is the distance along the dash line. A centre more than 0.75 behind the
            // start or past the end is skipped. With a 6-block dash, a centre 6.5 ahead passes and
            // one 7.0 ahead does not.
            Vec3d relative = center.func_178788_d(start);
            double projection = relative.func_72430_b(direction);
            if (projection < -0.75D || projection > distance + 0.75D) continue;

            // 2.25 is 1.5 squared, so the hit region is a capsule of radius 1.5. The line runs at
            // the player's feet while the centre is at half the target's height. For a 1.8-tall
            // target on the same ground, the vertical gap of 0.9 leaves about 1.2 of sideways
            // reach.
            double perpendicularSq = relative.func_178788_d(direction.func_186678_a(projection)).func_189985_c();
            if (perpendicularSq > 2.25D) continue;

            // Both debuffs and the retargeting apply only when the damage call reports success.
            // They make the target's revenge target, and for hostile mobs its attack target, the
            // player.
            if (target.func_70097_a(DamageSource.func_76365_a(player), DAMAGE)) {
                target.func_70690_d(new PotionEffect(MobEffects.field_76437_t, DEBUFF_TICKS, 0, false, true));
                target.func_70690_d(new PotionEffect(MobEffects.field_82731_v, DEBUFF_TICKS, 0, false, true));
                target.func_70604_c(player);
                if (target instanceof EntityMob) {
                    ((EntityMob) target).func_70624_b(player);
                }
            }
        }
    }

    /**
     * Clearing motion and fall distance stops old velocity or an accumulated fall from carrying
     * past the teleport. The velocity-changed flag sends the zeroed motion to the client.
     */
    private void movePlayer(EntityPlayer player, Vec3d end) {
        player.field_70159_w = 0.0D;
        player.field_70181_x = 0.0D;
        player.field_70179_y = 0.0D;
        player.field_70143_R = 0.0F;
        player.field_70133_I = true;

        // On the server the connection moves the player and informs the client, keeping yaw and
        // pitch; otherwise the position is set directly.
        if (player instanceof EntityPlayerMP) {
            ((EntityPlayerMP) player).field_71135_a.func_147364_a(
                    end.field_72450_a,
                    end.field_72448_b,
                    end.field_72449_c,
                    player.field_70177_z,
                    player.field_70125_A
            );
        } else {
            player.func_70634_a(end.field_72450_a, end.field_72448_b, end.field_72449_c);
        }
    }

    private void spawnScarletTrace(World world, EntityPlayer player, Vec3d start, Vec3d end) {
        // Particles are spawned only through the server world, which sends them to nearby clients.
        if (!(world instanceof WorldServer)) return;
        WorldServer ws = (WorldServer) world;
        Vec3d segment = end.func_178788_d(start);
        // Point count is twice the length rounded up, at least 4. A 4.2-block dash gives ceil(8.4)
        // = 9 intervals, so the inclusive loop draws 10 points.
        int points = Math.max(4, (int) Math.ceil(segment.func_72433_c() * 2.0D));

        for (int i = 0; i <= points; i++) {
            double t = (double) i / (double) points;
            double x = start.field_72450_a + (segment.field_72450_a * t);
            // Height comes from the player's box, which has already moved to the end; the dash is
            // level, so this is still the start's height.
            double y = player.func_174813_aQ().field_72338_b + 0.45D;
            double z = start.field_72449_c + (segment.field_72449_c * t);

            // With a count of 0, the three offsets colour the redstone dust instead of scattering
            // it, giving a dark red trail.
            ws.func_175739_a(EnumParticleTypes.REDSTONE, x, y, z, 0, 0.95D, 0.04D, 0.02D, 1.0D);
            ws.func_175739_a(EnumParticleTypes.CRIT, x, y + 0.15D, z, 1, 0.05D, 0.05D, 0.05D, 0.0D);
        }
    }

    /**
     * All four conditions are required, and the stage is compared by enum order. A missing stats
     * capability counts as inactive.
     */
    private boolean isIzunaMangekyoActive(EntityPlayer player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) return false;
        return stats.isSharinganActive()
                && stats.isMangekyoMode()
                && stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()
                && stats.getMangekyoType() == MangekyoType.IZUNA;
    }

    private boolean hasEnoughChakra(EntityPlayer player, int amount) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // A missing chakra capability counts as not enough.
        return chakra != null && chakra.getChakra() >= amount;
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
    protected TextFormatting getChatColor() {
        return TextFormatting.DARK_RED;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.mangekyo_scarlet_trace.desc1"));
        tooltip.add(I18n.func_135052_a("item.mangekyo_scarlet_trace.desc2"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
