/*
 * Casts a targeted Tsukuyomi for an owner with an active Itachi-type Mangekyo, enough genjutsu and
 * mastery, and at least 600 chakra. Right-click runs the checks and hands castTsukuyomi to
 * runAfterHandSeals, and the arm swings only if that call accepts it. castTsukuyomi re-checks
 * everything, picks the living entity the caster is looking at within 35 blocks, and asks
 * TsukuyomiHandler to start the effect. Chakra, experience, mastery, the chat line and the
 * cooldown apply only after the handler reports a start.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSitachi;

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

public class ItemMangekyoTsukuyomi extends ItemJutsu implements IGenjutsuRequirement {
    /**
     * Minimum genjutsu stat, checked both at right-click and at cast, and also reported through
     * getRequiredGenjutsu.
     */
    private static final int REQUIRED_GENJUTSU = 225;
    private static final int REQUIRED_MASTERY = 67;
    private static final int CHAKRA_COST = 600;
    /**
     * 7200 ticks, which is six minutes at 20 ticks per second, set only after a successful start.
     */
    private static final int COOLDOWN_TICKS = 20 * 60 * 6;
    /**
     * Reach of the look ray in blocks, and also the largest distance allowed from caster to
     * target.
     */
    private static final double RANGE = 35.0d;

    public ItemMangekyoTsukuyomi() {
        super();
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
    protected int getMasteryProgressCap() {
        // Required mastery is 67 against this cap of 100.
        return 100;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!isItachiMangekyoActive(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.mangekyo.itachi_required"));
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
        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!hasEnoughChakra(player, CHAKRA_COST)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        // A false result from runAfterHandSeals fails the click, so the arm swing and SUCCESS
        // below happen only when the cast was accepted.
        if (!runAfterHandSeals(world, player, () -> castTsukuyomi(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private void castTsukuyomi(World world, EntityPlayer caster) {
        // Repeats every check because it runs after hand seals, not at the click. A caster who has
        // dropped below 600 chakra in the meantime gets the chakra message, and nothing is spent.
        IChakra chakra = caster.getCapability(ChakraProvider.CHAKRA_CAP, null);
        IPlayerStats stats = caster.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            caster.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            return;
        }
        if (stats == null || stats.getGenjutsu() < REQUIRED_GENJUTSU) {
            caster.func_145747_a(new TextComponentTranslation("message.not_enough_skill"));
            return;
        }
        if (!isItachiMangekyoActive(caster)) {
            caster.func_145747_a(new TextComponentTranslation("message.mangekyo.itachi_required"));
            return;
        }
        if (!hasRequiredMastery(caster)) {
            sendMissingMasteryMessage(caster);
            return;
        }

        EntityLivingBase target = findTargetEntity(world, caster);
        if (target == null) {
            caster.func_145747_a(new TextComponentTranslation("message.no_target"));
            return;
        }
        // A refused start sends the same no-target message and spends nothing.
        if (!TsukuyomiHandler.startTsukuyomi(caster, target)) {
            caster.func_145747_a(new TextComponentTranslation("message.no_target"));
            return;
        }

        // Chakra is consumed only here, after the handler has started the effect.
        StatExperienceService.consumeChakraAndAwardExp(caster, CHAKRA_COST);
        StatExperienceService.awardGenjutsuExpFromCast(caster, target, CHAKRA_COST, REQUIRED_GENJUTSU, 20 * 60);
        increaseDojutsuMastery(caster);

        TextComponentTranslation msg = new TextComponentTranslation(this.func_77658_a() + ".name");
        msg.func_150256_b().func_150238_a(getChatColor());
        caster.func_145747_a(msg);
        setJutsuCooldown(caster, COOLDOWN_TICKS);
    }

    @Nullable
    private EntityLivingBase findTargetEntity(World world, EntityPlayer caster) {
        Vec3d start = new Vec3d(caster.field_70165_t, caster.field_70163_u + caster.func_70047_e(), caster.field_70161_v);
        Vec3d look = caster.func_70676_i(1.0F);
        Vec3d end = start.func_178787_e(look.func_186678_a(RANGE));

        Entity pointed = null;
        double bestDistance = RANGE;
        AxisAlignedBB search = caster.func_174813_aQ()
                .func_72321_a(look.field_72450_a * RANGE, look.field_72448_b * RANGE, look.field_72449_c * RANGE)
                .func_186662_g(1.0D);

        List<Entity> entities = world.func_72839_b(caster, search);
        for (Entity entity : entities) {
            if (!(entity instanceof EntityLivingBase) || !entity.func_70067_L() || entity == caster) {
                continue;
            }

            // Each candidate's box is grown by its func_70111_Y margin before the ray test. The
            // nearest hit wins: hits at 12 and 20 pick the one at 12. A ray start inside a box
            // counts as distance 0 and beats any hit.
            float border = entity.func_70111_Y();
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(border);
            RayTraceResult intercept = aabb.func_72327_a(start, end);
            if (aabb.func_72318_a(start)) {
                // Once a distance of 0 is set, nothing can replace it, so the first entity whose
                // box contains the eye wins among several.
                if (0.0D < bestDistance) {
                    pointed = entity;
                    bestDistance = 0.0D;
                }
            } else if (intercept != null) {
                double distance = start.func_72438_d(intercept.field_72307_f);
                if (distance < bestDistance) {
                    pointed = entity;
                    bestDistance = distance;
                }
            }
        }

        // This second check uses func_70032_d between caster and target, so a ray hit near the 35
        // limit is still rejected when that distance exceeds 35. No hit returns null.
        if (pointed instanceof EntityLivingBase && caster.func_70032_d(pointed) <= RANGE) {
            return (EntityLivingBase) pointed;
        }
        return null;
    }

    private boolean isItachiMangekyoActive(EntityPlayer player) {
        // Same eye rule as in the crow clone item: active Sharingan, Mangekyo mode, a stage at or
        // past MS by enum order, and the Itachi type; missing stats fail.
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return false;
        }

        return stats.isSharinganActive()
                && stats.isMangekyoMode()
                && stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()
                && stats.getMangekyoType() == MangekyoType.ITACHI;
    }

    /**
     * False when the player lacks the chakra capability.
     */
    private boolean hasEnoughChakra(EntityPlayer player, int amount) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        return chakra != null && chakra.getChakra() >= amount;
    }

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

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.mangekyo_tsukuyomi.desc1"));
        tooltip.add(I18n.func_135052_a("item.mangekyo_tsukuyomi.desc2"));
        // The tooltip shows the full 600 cost.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
