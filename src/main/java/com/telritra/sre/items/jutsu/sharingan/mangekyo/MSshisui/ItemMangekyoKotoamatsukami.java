/*
 * Implements a jutsu item with this flow. When its owner uses it, it checks cooldown, pending hand
 * seals, an active Shisui Mangekyo, a genjutsu skill of at least 250 and 1500 chakra. It then
 * queues castKotoamatsukami to run after hand seals. The cast repeats those checks on the server,
 * ray-casts up to 35 blocks for a living target and passes it to KotoamatsukamiHandler.apply. Only
 * then does it consume chakra, award experience and mastery, and start the cooldown. A cast that
 * finds no target ends before any chakra, experience or cooldown is spent.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSshisui;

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
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemMangekyoKotoamatsukami extends ItemJutsu implements IGenjutsuRequirement {

    /**
     * One threshold serves the use-time check, the cast-time recheck and getRequiredGenjutsu.
     */
    private static final int REQUIRED_GENJUTSU = 250;
    private static final int CHAKRA_COST = 1500;
    /**
     * At 20 ticks per second this is 20*60*60*5 = 360,000 ticks, five hours; getCooldown returns
     * the same value.
     */
    private static final int COOLDOWN_TICKS = 20 * 60 * 60 * 5;
    /**
     * 1,200 ticks, one minute, of the effect placed on the target.
     */
    private static final int DURATION_TICKS = 20 * 60;
    /**
     * Reach in blocks of the targeting ray, and the starting distance bound in findTargetEntity.
     */
    private static final double RANGE = 35.0D;

    public ItemMangekyoKotoamatsukami() {
        super();
        func_77637_a(ShinobiDevTab.getTab());
        func_77625_d(1);
    }

    @Override
    public int getRequiredGenjutsu() {
        return REQUIRED_GENJUTSU;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        ensureOwner(stack, player);
        // Failure chat replies are sent only when field_72995_K is false; every check below
        // follows the same pattern.
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Fails without a message if func_184811_cZ reports this item or a hand-seal sequence is
        // still pending, so a second click cannot queue a second cast.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!isShisuiMangekyoActive(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.mangekyo.shisui_required"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null || stats.getGenjutsu() < REQUIRED_GENJUTSU) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_skill"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasEnoughChakra(player, CHAKRA_COST)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // A false result means no seal sequence started. The lambda runs later, which is why
        // castKotoamatsukami validates everything again.
        boolean pending = runAfterHandSeals(world, player, () -> castKotoamatsukami(world, player));
        if (!pending) return new ActionResult<>(EnumActionResult.FAIL, stack);

        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private void castKotoamatsukami(World world, EntityPlayer caster) {
        // The deferred callback does nothing on the client; all effects come from the server run.
        if (world.field_72995_K) return;

        // Rechecked because the Mangekyo state, skill or chakra may change while the hand seals
        // play out.
        if (!isShisuiMangekyoActive(caster)) {
            caster.func_145747_a(new TextComponentTranslation("message.mangekyo.shisui_required"));
            return;
        }

        IPlayerStats stats = caster.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null || stats.getGenjutsu() < REQUIRED_GENJUTSU) {
            caster.func_145747_a(new TextComponentTranslation("message.not_enough_skill"));
            return;
        }

        if (!hasEnoughChakra(caster, CHAKRA_COST)) {
            caster.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            return;
        }

        // The target is searched from the caster's eye position and look direction at cast time,
        // not at the click.
        EntityLivingBase target = findTargetEntity(world, caster);
        if (target == null) {
            caster.func_145747_a(new TextComponentTranslation("message.no_target"));
            return;
        }

        // The effect is applied before chakra is taken; the experience award receives the target,
        // cost, requirement and duration.
        KotoamatsukamiHandler.apply(caster, target, DURATION_TICKS);
        StatExperienceService.consumeChakraAndAwardExp(caster, CHAKRA_COST);
        StatExperienceService.awardGenjutsuExpFromCast(caster, target, CHAKRA_COST, REQUIRED_GENJUTSU, DURATION_TICKS);

        increaseDojutsuMastery(caster);

        TextComponentTranslation msg = new TextComponentTranslation(func_77658_a() + ".name");
        msg.func_150256_b().func_150238_a(getChatColor());
        caster.func_145747_a(msg);

        // The cooldown starts only after a successful cast, so every early return above leaves the
        // item usable.
        setJutsuCooldown(caster, COOLDOWN_TICKS);
    }

    /**
     * Casting goes through func_77659_a and the hand-seal callback, so this hook has nothing to
     * do.
     */
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // not used for this item
    }

    /**
     * All four conditions must hold: Sharingan active, Mangekyo mode on, stage at or above MS by
     * enum declaration order, and type SHISUI. A missing stats capability counts as inactive.
     */
    private boolean isShisuiMangekyoActive(EntityPlayer player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) return false;
        return stats.isSharinganActive()
                && stats.isMangekyoMode()
                && stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()
                && stats.getMangekyoType() == MangekyoType.SHISUI;
    }

    /**
     * Casts a 35-block ray from the caster's eyes along the look vector. Candidates come from the
     * caster's box stretched along that ray and grown by 1 block. It keeps the living entity
     * passing func_70067_L whose grown box the ray enters first. Example: boxes hit at 12 and 7
     * blocks give the 7-block entity; no hit gives null.
     */
    @Nullable
    private EntityLivingBase findTargetEntity(World world, EntityPlayer caster) {
        Vec3d start = new Vec3d(caster.field_70165_t, caster.field_70163_u + caster.func_70047_e(), caster.field_70161_v);
        Vec3d look = caster.func_70676_i(1.0F);
        Vec3d end = start.func_178787_e(look.func_186678_a(RANGE));

        Entity pointed = null;
        // Starts at RANGE and uses strict less-than, so an intercept exactly 35 blocks away is not
        // taken.
        double bestDistance = RANGE;

        AxisAlignedBB search = caster.func_174813_aQ()
                .func_72321_a(look.field_72450_a * RANGE, look.field_72448_b * RANGE, look.field_72449_c * RANGE)
                .func_186662_g(1.0D);

        List<Entity> entities = world.func_72839_b(caster, search);
        for (Entity entity : entities) {
            if (!(entity instanceof EntityLivingBase) || !entity.func_70067_L() || entity == caster) continue;

            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(start, end);

            if (aabb.func_72318_a(start)) {
                // An entity whose box already contains the eye point wins at distance 0. Later
                // entities cannot replace it, because bestDistance is no longer positive.
                if (bestDistance > 0) {
                    pointed = entity;
                    bestDistance = 0;
                }
            } else if (intercept != null) {
                double distance = start.func_72438_d(intercept.field_72307_f);
                if (distance < bestDistance) {
                    pointed = entity;
                    bestDistance = distance;
                }
            }
        }

        // The instanceof test is also false for null, so finding nothing returns null.
        return pointed instanceof EntityLivingBase ? (EntityLivingBase) pointed : null;
    }

    /**
     * A missing chakra capability counts as not enough chakra.
     */
    private boolean hasEnoughChakra(EntityPlayer player, int amount) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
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

    /**
     * Appends two description lines and a chakra-cost line after the base tooltip;
     * getChakraCostTooltip receives the stack and the 1500 base cost.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.mangekyo_kotoamatsukami.desc1"));
        tooltip.add(I18n.func_135052_a("item.mangekyo_kotoamatsukami.desc2"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
