/*
 * Makes a targeted jutsu item that, with a Madara-type Mangekyo active, genjutsu of at least
 * REQUIRED_GENJUTSU and enough chakra, strikes the living entity the caster looks at within RANGE.
 * Use runs the owner, cooldown, eye, skill and chakra checks, then hands castDestructionGaze to
 * runAfterHandSeals. The cast repeats those checks, picks a target with findTargetEntity, and
 * applyImpact deals damage, pushes the target away and adds three potion effects. Chakra, genjutsu
 * experience, mastery, the chat line and the cooldown follow only when a target was found.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSmadara;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.items.jutsu.genjutsu.IGenjutsuRequirement;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.MangekyoType;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.SharinganStage;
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
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemMangekyoDestructionGaze extends ItemJutsu implements IGenjutsuRequirement {
    /**
     * Minimum genjutsu stat, exposed through getRequiredGenjutsu, checked both on use and inside
     * the cast, and also passed to awardGenjutsuExpFromCast.
     */
    private static final int REQUIRED_GENJUTSU = 115;
    private static final int CHAKRA_COST = 150;
    private static final int COOLDOWN_TICKS = 1200;
    private static final int EFFECT_TICKS = 160;
    private static final float DAMAGE = 10.0F;
    private static final double RANGE = 34.0D;
    /**
     * Horizontal speed multiplied into the push direction in applyImpact; LIFT is the least upward
     * speed the target is left with.
     */
    private static final double KNOCKBACK = 2.15D;
    private static final double LIFT = 0.55D;

    public ItemMangekyoDestructionGaze() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
    }

    @Override
    public int getRequiredGenjutsu() {
        return REQUIRED_GENJUTSU;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        ensureOwner(stack, player);
        // ensureOwner must run before the isOwner test; the owner message is sent only when
        // world.field_72995_K is false.
        if (!isOwner(stack, player)) { if (!world.field_72995_K) player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack))); return new ActionResult<>(EnumActionResult.FAIL, stack); }
        // Cooldown on this item or unfinished hand seals rejects the use silently.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) return new ActionResult<>(EnumActionResult.FAIL, stack);
        if (!isMadaraMangekyoActive(player)) { if (!world.field_72995_K) player.func_145747_a(new TextComponentTranslation("message.mangekyo.madara_required")); return new ActionResult<>(EnumActionResult.FAIL, stack); }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // A missing stats capability is treated like too little genjutsu and gets the same
        // message.
        if (stats == null || stats.getGenjutsu() < REQUIRED_GENJUTSU) { if (!world.field_72995_K) player.func_145747_a(new TextComponentTranslation("message.not_enough_skill")); return new ActionResult<>(EnumActionResult.FAIL, stack); }
        if (!hasEnoughChakra(player, CHAKRA_COST)) { if (!world.field_72995_K) player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra")); return new ActionResult<>(EnumActionResult.FAIL, stack); }
        // All effects happen inside castDestructionGaze once runAfterHandSeals calls it; a false
        // return fails the use with nothing spent.
        if (!runAfterHandSeals(world, player, () -> castDestructionGaze(world, player))) return new ActionResult<>(EnumActionResult.FAIL, stack);

        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private void castDestructionGaze(World world, EntityPlayer caster) {
        // Checks are repeated because the callback may run when the player's state differs from
        // the moment the item was used.
        if (!isMadaraMangekyoActive(caster)) { caster.func_145747_a(new TextComponentTranslation("message.mangekyo.madara_required")); return; }
        if (!hasEnoughChakra(caster, CHAKRA_COST)) { caster.func_145747_a(new TextComponentTranslation("message.not_enough_chakra")); return; }

        IPlayerStats stats = caster.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null || stats.getGenjutsu() < REQUIRED_GENJUTSU) { caster.func_145747_a(new TextComponentTranslation("message.not_enough_skill")); return; }

        // No target means a message and an early return, so no chakra, experience or cooldown is
        // spent on a miss.
        EntityLivingBase target = findTargetEntity(world, caster);
        if (target == null) { caster.func_145747_a(new TextComponentTranslation("message.no_target")); return; }

        // Impact comes before chakra is taken; the experience award then receives the struck
        // target and the effect length.
        applyImpact(caster, target);

        StatExperienceService.consumeChakraAndAwardExp(caster, CHAKRA_COST);
        StatExperienceService.awardGenjutsuExpFromCast(caster, target, CHAKRA_COST, REQUIRED_GENJUTSU, EFFECT_TICKS);
        increaseDojutsuMastery(caster);

        TextComponentTranslation msg = new TextComponentTranslation(this.func_77658_a() + ".name");
        msg.func_150256_b().func_150238_a(getChatColor());
        caster.func_145747_a(msg);
        setJutsuCooldown(caster, COOLDOWN_TICKS);
    }

    private void applyImpact(EntityPlayer caster, EntityLivingBase target) {
        // Damage is attributed to the caster through DamageSource.func_76365_a.
        target.func_70097_a(DamageSource.func_76365_a(caster), DAMAGE);

        // Push direction is the caster-to-target offset with its vertical part zeroed; for a
        // caster at x 0, z 0 and a target at x 3, z 4 it starts as (3, 0, 4).
        Vec3d push = new Vec3d(target.field_70165_t - caster.field_70165_t, 0.0D, target.field_70161_v - caster.field_70161_v);
        // When that offset is tiny under func_189985_c, for example a target with the same x and z
        // as the caster giving (0, 0, 0), the caster's func_70676_i look vector replaces it so the
        // push still has a direction; only its x and z parts are used below.
        if (push.func_189985_c() < 1.0E-4D) push = caster.func_70676_i(1.0F);
        push = push.func_72432_b();

        // Horizontal velocity is replaced, not added to, by the push components scaled by
        // KNOCKBACK.
        target.field_70159_w = push.field_72450_a * KNOCKBACK;
        // Math.max keeps an upward speed already above LIFT, so a target rising at 0.8 stays at
        // 0.8 while one at 0 gets 0.55.
        target.field_70181_x = Math.max(target.field_70181_x, LIFT);
        target.field_70179_y = push.field_72449_c * KNOCKBACK;
        target.field_70133_I = true;

        // All three effects last EFFECT_TICKS; the first has amplifier 1, the other two amplifier
        // 0.
        target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, EFFECT_TICKS, 1));
        target.func_70690_d(new PotionEffect(MobEffects.field_76440_q, EFFECT_TICKS, 0));
        target.func_70690_d(new PotionEffect(MobEffects.field_76431_k, EFFECT_TICKS, 0));
    }

    @Nullable
    private EntityLivingBase findTargetEntity(World world, EntityPlayer caster) {
        // The ray starts at the caster's eye height, position plus func_70047_e, and ends RANGE
        // along the look vector.
        Vec3d start = new Vec3d(caster.field_70165_t, caster.field_70163_u + caster.func_70047_e(), caster.field_70161_v);
        Vec3d look = caster.func_70676_i(1.0F);
        Vec3d end = start.func_178787_e(look.func_186678_a(RANGE));

        Entity pointed = null;
        // Starting at RANGE means a hit must be strictly nearer than 34 to be chosen.
        double bestDistance = RANGE;

        // Candidates come from the caster's box stretched along the look vector by RANGE and grown
        // by 1 on every side, which covers entities the ray segment can cross.
        AxisAlignedBB search = caster.func_174813_aQ()
                .func_72321_a(look.field_72450_a * RANGE, look.field_72448_b * RANGE, look.field_72449_c * RANGE)
                .func_186662_g(1.0D);

        List<Entity> entities = world.func_72839_b(caster, search);

        for (Entity entity : entities) {
            // Non-living entities, those failing func_70067_L, and the caster itself are skipped.
            if (!(entity instanceof EntityLivingBase) || !entity.func_70067_L() || entity == caster) {
                continue;
            }

            float border = entity.func_70111_Y();
            // Each box is grown by the entity's own func_70111_Y border before the ray segment is
            // tested against it.
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(border);
            RayTraceResult intercept = aabb.func_72327_a(start, end);

            // An eye point already inside a box wins at distance 0; a later box that also contains
            // it cannot replace the first, since 0 < 0 is false.
            if (aabb.func_72318_a(start)) {
                if (0.0D < bestDistance) {
                    pointed = entity;
                    bestDistance = 0.0D;
                }
            } else if (intercept != null) {
                // Otherwise the nearest intercept wins: hits at 12 and then 5 along the ray leave
                // the entity at 5 chosen.
                double distance = start.func_72438_d(intercept.field_72307_f);
                if (distance < bestDistance) {
                    pointed = entity;
                    bestDistance = distance;
                }
            }
        }

        // The final range test measures caster to entity with func_70032_d rather than the hit
        // distance; null is returned when nothing was chosen.
        if (pointed instanceof EntityLivingBase && caster.func_70032_d(pointed) <= RANGE) {
            return (EntityLivingBase) pointed;
        }

        return null;
    }

    /**
     * Needs stats present, both modes on, a stage at or after MS in enum order, and the MADARA
     * type.
     */
    private boolean isMadaraMangekyoActive(EntityPlayer player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        return stats != null
                && stats.isSharinganActive()
                && stats.isMangekyoMode()
                && stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()
                && stats.getMangekyoType() == MangekyoType.MADARA;
    }

    /**
     * Exactly enough chakra passes; a missing chakra capability counts as not enough.
     */
    private boolean hasEnoughChakra(EntityPlayer player, int amount) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        return chakra != null && chakra.getChakra() >= amount;
    }

    /**
     * Left empty; the work runs through the callback given to runAfterHandSeals.
     */
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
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

    /**
     * Appends two description lines and the chakra cost after the parent's lines.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.mangekyo_destruction_gaze.desc1"));
        tooltip.add(I18n.func_135052_a("item.mangekyo_destruction_gaze.desc2"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
