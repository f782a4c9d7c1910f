/*
 * Item that casts Shisui Mangekyo false intention on the living entity the caster is looking at.
 * func_77659_a runs ownership, cooldown and seal, Mangekyo state, genjutsu and chakra checks, then
 * queues castFalseIntention through runAfterHandSeals. The deferred cast repeats those checks,
 * picks a target along a 30-block look ray, and hands it to FalseIntentionHandler.start for
 * DURATION_TICKS. Cost, experience, mastery and cooldown are applied only after start accepts the
 * target.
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

public class ItemMangekyoFalseIntention extends ItemJutsu implements IGenjutsuRequirement {

    /**
     * Used for the skill gate and again as an input to the genjutsu experience award.
     */
    private static final int REQUIRED_GENJUTSU = 200;
    private static final int CHAKRA_COST = 500;
    /**
     * Passed to FalseIntentionHandler.start, which uses it as the effect length, the initial
     * nausea length and the first wave's mob lifetime.
     */
    private static final int DURATION_TICKS = 200;
    private static final int COOLDOWN_TICKS = 6000;
    /**
     * Maximum reach of the look ray, and the bound a hit distance must stay strictly under.
     */
    private static final double RANGE = 30.0D;

    public ItemMangekyoFalseIntention() {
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

        // ensureOwner runs before isOwner, so the owner check sees the stack as ensureOwner leaves
        // it.
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "tooltip.owner", getOwnerName(stack)
                ));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Refuses while this item is on cooldown or while another hand-seal cast is pending.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Each failed check sends its chat message only when field_72995_K is false, yet returns
        // FAIL either way.
        if (!isShisuiMangekyoActive(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "message.mangekyo.shisui_required"
                ));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null || stats.getGenjutsu() < REQUIRED_GENJUTSU) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "message.not_enough_skill"
                ));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasEnoughChakra(player, CHAKRA_COST)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "message.not_enough_chakra"
                ));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // The cast is deferred until the seals finish; a false return fails the use before
        // func_184609_a is called.
        if (!runAfterHandSeals(world, player, () -> castFalseIntention(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * Checks are repeated because the Mangekyo state, chakra or stat may change while the seals
     * are performed.
     */
    private void castFalseIntention(World world, EntityPlayer caster) {
        if (!isShisuiMangekyoActive(caster)) {
            caster.func_145747_a(new TextComponentTranslation(
                    "message.mangekyo.shisui_required"
            ));
            return;
        }

        if (!hasEnoughChakra(caster, CHAKRA_COST)) {
            caster.func_145747_a(new TextComponentTranslation(
                    "message.not_enough_chakra"
            ));
            return;
        }

        IPlayerStats stats = caster.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null || stats.getGenjutsu() < REQUIRED_GENJUTSU) {
            caster.func_145747_a(new TextComponentTranslation(
                    "message.not_enough_skill"
            ));
            return;
        }

        // The target is chosen at cast time, after the seals, so it is whatever the caster looks
        // at then, not when the item was used.
        EntityLivingBase target = findTargetEntity(world, caster);
        if (target == null) {
            caster.func_145747_a(new TextComponentTranslation(
                    "message.no_target"
            ));
            return;
        }

        // start returns false for, among other cases, a caster world with field_72995_K set; the
        // player then gets the same no-target message and pays nothing.
        if (!FalseIntentionHandler.start(caster, target, DURATION_TICKS)) {
            caster.func_145747_a(new TextComponentTranslation(
                    "message.no_target"
            ));
            return;
        }

        StatExperienceService.consumeChakraAndAwardExp(caster, CHAKRA_COST);
        // Unlike the crow mirage, the chosen target rather than the caster is passed to the
        // experience award.
        StatExperienceService.awardGenjutsuExpFromCast(caster, target, CHAKRA_COST, REQUIRED_GENJUTSU, DURATION_TICKS);
        increaseDojutsuMastery(caster);

        TextComponentTranslation msg = new TextComponentTranslation(func_77658_a() + ".name");
        msg.func_150256_b().func_150238_a(getChatColor());
        caster.func_145747_a(msg);
        // The cooldown is set only on this success path, so every early return above leaves the
        // item usable at once.
        setJutsuCooldown(caster, COOLDOWN_TICKS);
    }

    /**
     * Casts a segment RANGE blocks long from the caster's position, with Y raised by func_70047_e,
     * along the look vector. Each candidate's box is grown by func_70111_Y and intersected with
     * the segment, and the nearest hit wins; with hits at 12 and 20 blocks the one at 12 is
     * returned. Returns null when nothing qualifies.
     */
    @Nullable
    private EntityLivingBase findTargetEntity(World world, EntityPlayer caster) {
        Vec3d start = new Vec3d(caster.field_70165_t, caster.field_70163_u + caster.func_70047_e(), caster.field_70161_v);
        Vec3d look = caster.func_70676_i(1.0F);
        Vec3d end = start.func_178787_e(look.func_186678_a(RANGE));

        Entity pointed = null;
        // Starting at RANGE means only hits strictly closer than 30 blocks can replace it.
        double bestDistance = RANGE;

        // The broad search box is the caster's box stretched along the look direction by RANGE and
        // grown by 1 on every side, so entities near the ray's end are included.
        AxisAlignedBB search = caster.func_174813_aQ()
                .func_72321_a(look.field_72450_a * RANGE, look.field_72448_b * RANGE, look.field_72449_c * RANGE)
                .func_186662_g(1.0D);

        List<Entity> entities = world.func_72839_b(caster, search);

        for (Entity entity : entities) {
            // Skips entities that are not living, that fail func_70067_L, or that are the caster.
            if (!(entity instanceof EntityLivingBase) || !entity.func_70067_L() || entity == caster) continue;

            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(start, end);

            // A segment start inside a candidate's box counts as distance 0. Since later
            // candidates must beat 0 strictly, the first such entity found is kept.
            if (aabb.func_72318_a(start)) {
                if (0.0D < bestDistance) {
                    pointed = entity;
                    bestDistance = 0.0D;
                }
                continue;
            }

            if (intercept != null) {
                double distance = start.func_72438_d(intercept.field_72307_f);
                if (distance < bestDistance) {
                    pointed = entity;
                    bestDistance = distance;
                }
            }
        }

        // pointed is only ever set to living entities; the instanceof test also turns a null into
        // a null return.
        return (pointed instanceof EntityLivingBase) ? (EntityLivingBase) pointed : null;
    }

    /**
     * Requires all five conditions; any stage whose ordinal is at or after MS passes the stage
     * test.
     */
    private boolean isShisuiMangekyoActive(EntityPlayer player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        return stats != null
                && stats.isSharinganActive()
                && stats.isMangekyoMode()
                && stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()
                && stats.getMangekyoType() == MangekyoType.SHISUI;
    }

    /**
     * A missing chakra capability counts as not enough chakra.
     */
    private boolean hasEnoughChakra(EntityPlayer player, int amount) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        return chakra != null && chakra.getChakra() >= amount;
    }

    /**
     * Left empty; the effect runs only through castFalseIntention after the seals.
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
     * Appends two description lines and the chakra cost line after the base tooltip lines.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.mangekyo_false_intention.desc1"));
        tooltip.add(I18n.func_135052_a("item.mangekyo_false_intention.desc2"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
