/*
 * Channelled healing item. A use request first passes the ownership check, the func_184811_cZ
 * check, and the iryo, chakra-control and chakra checks. Then runAfterHandSeals runs a callback
 * that announces the jutsu in green and calls func_184598_c. From then on, onUsingTick works only
 * where field_72995_K is false: it spends CHAKRA_PER_TICK chakra per tick, picks a target with
 * findHealingTarget, restores up to HEAL_PER_TICK of that target's missing health and adds a short
 * regeneration effect. Both func_77615_a and func_77654_b apply COOLDOWN_TICKS through
 * applyCooldown. getChakraCost returns 0 because the chakra is taken per tick rather than up
 * front.
 */
package com.telritra.sre.items.jutsu.medical;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.StatExperienceService;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemMedicalJutsu1 extends ItemJutsu {

    // Jutsu-specific tuning knobs for quick balance tweaks.
    private static final int REQUIRED_CHAKRA_CONTROL = 50;
    /**
     * With a requirement of 0, the iryo check only rejects negative iryo or a missing stats
     * capability.
     */
    private static final int REQUIRED_IRYO = 0;
    private static final int MAX_USE_DURATION = 100;       // 5 seconds.
    private static final int COOLDOWN_TICKS = 900;         // 45 seconds.
    /**
     * This is also the least chakra needed to start, so a single unit is enough to begin; the rest
     * is checked tick by tick in onUsingTick.
     */
    private static final int CHAKRA_PER_TICK = 1;
    /**
     * Over a full MAX_USE_DURATION of 100 ticks this gives at most 100 × 0.25 = 25 health of
     * direct healing, not counting the regeneration effect.
     */
    private static final float HEAL_PER_TICK = 0.25F;
    /**
     * It is compared as a square, so findHealingTarget limits the squared distance from the eyes
     * to the target centre to 3 × 3 = 9.
     */
    private static final double TARGET_RANGE = 3.0D;
    /**
     * Both the look vector and the direction to the target are normalised before the dot product,
     * so the product equals the cosine of the angle between them.
     */
    private static final double FRONT_DOT_THRESHOLD = 0.5D; // cos(60°), ~120° total cone.

    @Override
    public int func_77626_a(ItemStack stack) {
        return MAX_USE_DURATION;
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        return EnumAction.BLOCK;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // ensureOwner runs before isOwner, so the ownership check sees whatever owner ensureOwner
        // has recorded on the stack.
        ensureOwner(stack, player);

        if (!isOwner(stack, player)) {
            // The FAIL result is returned on both sides; only the chat message is limited to the
            // side where field_72995_K is false.
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (player.func_184811_cZ().func_185141_a(this)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // A missing stats capability is rejected here, which is what lets the chakra-control check
        // below read stats without its own null check.
        if (stats == null || stats.getIryo() < REQUIRED_IRYO) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_iryo");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (stats.getChakraControl() < REQUIRED_CHAKRA_CONTROL) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_control");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // Only CHAKRA_PER_TICK is needed to start, so a player with exactly 1 chakra can begin; if
        // the first tick spends that unit, the next onUsingTick finds 0 and stops the use.
        if (chakra == null || chakra.getChakra() < CHAKRA_PER_TICK) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Begin healing only after hand seals complete.
        if (!runAfterHandSeals(world, player, () -> {
            TextComponentString msg = new TextComponentString(getJutsuName());
            msg.func_150256_b().func_150238_a(getChatColor());
            player.func_145747_a(msg);
            player.func_184598_c(hand);
        })) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    public void onUsingTick(ItemStack stack, EntityLivingBase entityLiving, int count) {
        super.onUsingTick(stack, entityLiving, count);

        // Any user that is not a player gets func_184597_cx and receives no chakra drain, healing
        // or effect.
        if (!(entityLiving instanceof EntityPlayer)) {
            entityLiving.func_184597_cx();
            return;
        }

        EntityPlayer player = (EntityPlayer) entityLiving;
        // Chakra, messages and healing all happen only where field_72995_K is false, so the client
        // tick does nothing beyond the super call.
        if (player.field_70170_p.field_72995_K) {
            return;
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null) {
            player.func_184597_cx();
            return;
        }

        // Running dry mid-channel sends the red not_enough_chakra message and calls
        // func_184597_cx, so use stops before any chakra is taken for this tick.
        if (chakra.getChakra() < CHAKRA_PER_TICK) {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            player.func_184597_cx();
            return;
        }

        // Consume chakra for this tick of the channel.
        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_PER_TICK);

        EntityLivingBase target = findHealingTarget(player);
        // Chakra for this tick is already spent when no live target is found; the method returns
        // without healing, but the use carries on to the next tick.
        if (target == null || !target.func_70089_S()) {
            return;
        }

        float before = target.func_110143_aJ();
        // missing is how far current health sits below func_110138_aP. For example, with a maximum
        // of 20 and a current value of 19.9, missing is about 0.1, so restored is 0.1 rather than
        // 0.25 and experience is awarded for 0.1.
        float missing = target.func_110138_aP() - before;
        if (missing > 0.0F) {
            float restored = Math.min(HEAL_PER_TICK, missing);
            target.func_70691_i(restored);
            StatExperienceService.awardIryoExpFromHeal(player, target, restored);
        }

        // Short regeneration on top of the direct heal.
        target.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 25, 2, false, true));
    }

    @Override
    public void func_77615_a(ItemStack stack, World world, EntityLivingBase entityLiving, int timeLeft) {
        super.func_77615_a(stack, world, entityLiving, timeLeft);
        // The cooldown is set only where field_72995_K is false and only for players; func_77654_b
        // applies the same rule, so both overrides set it.
        if (!world.field_72995_K && entityLiving instanceof EntityPlayer) {
            applyCooldown((EntityPlayer) entityLiving);
        }
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entityLiving) {
        if (!world.field_72995_K && entityLiving instanceof EntityPlayer) {
            applyCooldown((EntityPlayer) entityLiving);
        }
        return stack;
    }

    private void applyCooldown(EntityPlayer player) {
        // getCooldown returns COOLDOWN_TICKS, so setJutsuCooldown receives 900.
        setJutsuCooldown(player, getCooldown());
    }

    @Nullable
    private EntityLivingBase findHealingTarget(EntityPlayer player) {
        Vec3d eyePos = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z().func_72432_b();

        AxisAlignedBB searchBox = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * TARGET_RANGE,
                        look.field_72448_b * TARGET_RANGE,
                        look.field_72449_c * TARGET_RANGE)
                .func_186662_g(1.0D);

        List<EntityLivingBase> candidates = player.field_70170_p.func_175647_a(
                EntityLivingBase.class,
                searchBox,
                entity -> entity != player && entity.func_70089_S());

        return candidates.stream()
                .min(Comparator.comparingDouble(entity -> {
                    Vec3d targetPos = getEntityCenter(entity);
                    return targetPos.func_72436_e(eyePos);
                }))
                .filter(entity -> {
                    Vec3d targetPos = getEntityCenter(entity);
                    Vec3d toEntity = targetPos.func_178788_d(eyePos);
                    double distanceSq = toEntity.func_189985_c();
                    if (distanceSq > TARGET_RANGE * TARGET_RANGE) {
                        return false;
                    }
                    // Below 1.0E-4 squared (0.01 blocks) the direction cannot be normalised
                    // meaningfully, so an entity centred at the eyes is accepted without the cone
                    // test.
                    if (distanceSq < 1.0E-4D) {
                        return true;
                    }
                    toEntity = toEntity.func_72432_b();
                    // Example: a target 45° off the look direction gives about 0.707 and passes,
                    // while one 90° to the side gives 0 and is rejected.
                    return look.func_72430_b(toEntity) >= FRONT_DOT_THRESHOLD;
                })
                .orElse(null);
    }

    private Vec3d getEntityCenter(EntityLivingBase entity) {
        // The centre is the entity's position raised by half of field_70131_O; both the
        // nearest-entity sort and the range test measure to this point.
        return new Vec3d(entity.field_70165_t, entity.field_70163_u + (entity.field_70131_O * 0.5D), entity.field_70161_v);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // continuous jutsu uses onUsingTick
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    protected int getChakraCost() {
        return 0; // consumed per-tick in onUsingTick
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.GREEN;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.medical_jutsu_1.desc1"));
        // MAX_USE_DURATION / 5 uses integer division, so the value given to the
        // tooltip.chakra_drain text is 20.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_drain", MAX_USE_DURATION / 5));
    }
}
