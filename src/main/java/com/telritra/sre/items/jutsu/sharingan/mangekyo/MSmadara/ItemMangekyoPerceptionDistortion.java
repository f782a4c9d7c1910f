/*
 * Makes a targeted jutsu item that, with a Madara-type Mangekyo active and enough chakra, puts two
 * potion effects on the living entity the caster looks at within RANGE. Use runs the owner,
 * cooldown, eye and chakra checks and hands castPerceptionDistortion to runAfterHandSeals; the
 * cast repeats the checks, finds a target with findTargetEntity and applies the effects. A player
 * target also receives a MessagePerceptionDistortionSync through ModNetwork and particles from
 * PerceptionDistortionHandler. Chakra, experience, mastery, the chat line and the cooldown follow
 * only when a target exists, and no genjutsu stat is checked.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSmadara;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.network.jutsu.MessagePerceptionDistortionSync;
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
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemMangekyoPerceptionDistortion extends ItemJutsu {
    private static final int CHAKRA_COST = 225;
    private static final int COOLDOWN_TICKS = 2400;
    /**
     * Length of the second effect and of the synced distortion; the first effect uses the shorter
     * BLINDNESS_TICKS, 80 against 160.
     */
    private static final int DISTORTION_TICKS = 160;
    private static final int BLINDNESS_TICKS = 80;
    private static final double RANGE = 34.0D;

    public ItemMangekyoPerceptionDistortion() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        ensureOwner(stack, player);
        // ensureOwner must run before the isOwner test; the owner message goes out only when
        // world.field_72995_K is false.
        if (!isOwner(stack, player)) { if (!world.field_72995_K) player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack))); return new ActionResult<>(EnumActionResult.FAIL, stack); }
        // Cooldown on this item or unfinished hand seals rejects the use without a message.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) return new ActionResult<>(EnumActionResult.FAIL, stack);
        if (!isMadaraMangekyoActive(player)) { if (!world.field_72995_K) player.func_145747_a(new TextComponentTranslation("message.mangekyo.madara_required")); return new ActionResult<>(EnumActionResult.FAIL, stack); }
        if (!hasEnoughChakra(player, CHAKRA_COST)) { if (!world.field_72995_K) player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra")); return new ActionResult<>(EnumActionResult.FAIL, stack); }
        // The cast runs inside castPerceptionDistortion when runAfterHandSeals calls it; a false
        // return fails the use before anything is spent.
        if (!runAfterHandSeals(world, player, () -> castPerceptionDistortion(world, player))) return new ActionResult<>(EnumActionResult.FAIL, stack);

        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private void castPerceptionDistortion(World world, EntityPlayer caster) {
        // Checks are repeated because the player's eye mode or chakra may have changed by the time
        // the callback runs.
        if (!isMadaraMangekyoActive(caster)) { caster.func_145747_a(new TextComponentTranslation("message.mangekyo.madara_required")); return; }
        if (!hasEnoughChakra(caster, CHAKRA_COST)) { caster.func_145747_a(new TextComponentTranslation("message.not_enough_chakra")); return; }

        EntityLivingBase target = findTargetEntity(world, caster);
        // A miss ends the cast with a message and costs no chakra, experience or cooldown.
        if (target == null) { caster.func_145747_a(new TextComponentTranslation("message.no_target")); return; }

        // The two effects end at different times: the field_76440_q one after 80 ticks, the
        // field_76431_k one after 160.
        target.func_70690_d(new PotionEffect(MobEffects.field_76440_q, BLINDNESS_TICKS, 0));
        target.func_70690_d(new PotionEffect(MobEffects.field_76431_k, DISTORTION_TICKS, 0));

        // Only targets that are EntityPlayerMP get the sync message and particles; other living
        // targets get just the two potion effects.
        if (target instanceof EntityPlayerMP) {
            // The message carries DISTORTION_TICKS, the same length as the effect applied just
            // above, and 36 is passed to spawnPhantomParticles.
            ModNetwork.sendTo(new MessagePerceptionDistortionSync(DISTORTION_TICKS), (EntityPlayerMP) target);
            PerceptionDistortionHandler.spawnPhantomParticles((EntityPlayer) target, 36);
        }

        StatExperienceService.consumeChakraAndAwardExp(caster, CHAKRA_COST);
        // The requirement argument is 0 because this class checks no genjutsu minimum; the effect
        // length passed is DISTORTION_TICKS.
        StatExperienceService.awardGenjutsuExpFromCast(caster, target, CHAKRA_COST, 0, DISTORTION_TICKS);
        increaseDojutsuMastery(caster);

        TextComponentTranslation msg = new TextComponentTranslation(this.func_77658_a() + ".name");
        msg.func_150256_b().func_150238_a(getChatColor());
        caster.func_145747_a(msg);
        setJutsuCooldown(caster, COOLDOWN_TICKS);
    }

    @Nullable
    private EntityLivingBase findTargetEntity(World world, EntityPlayer caster) {
        // The ray runs from the caster's eye height RANGE along the look vector.
        Vec3d start = new Vec3d(caster.field_70165_t, caster.field_70163_u + caster.func_70047_e(), caster.field_70161_v);
        Vec3d look = caster.func_70676_i(1.0F);
        Vec3d end = start.func_178787_e(look.func_186678_a(RANGE));

        Entity pointed = null;
        // Only hits strictly nearer than RANGE can replace this starting value.
        double bestDistance = RANGE;

        // The caster's box stretched by look times RANGE and grown by 1 bounds the entities tested
        // against the ray.
        AxisAlignedBB search = caster.func_174813_aQ()
                .func_72321_a(look.field_72450_a * RANGE, look.field_72448_b * RANGE, look.field_72449_c * RANGE)
                .func_186662_g(1.0D);

        List<Entity> entities = world.func_72839_b(caster, search);

        for (Entity entity : entities) {
            // Skips non-living entities, those failing func_70067_L, and the caster.
            if (!(entity instanceof EntityLivingBase) || !entity.func_70067_L() || entity == caster) {
                continue;
            }

            float border = entity.func_70111_Y();
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(border);
            RayTraceResult intercept = aabb.func_72327_a(start, end);

            // An eye point inside a box wins at distance 0, and the first such entity stays chosen
            // since 0 < 0 is false.
            if (aabb.func_72318_a(start)) {
                if (0.0D < bestDistance) {
                    pointed = entity;
                    bestDistance = 0.0D;
                }
            } else if (intercept != null) {
                // Otherwise the nearest intercept wins, so hits at 12 and then 5 leave the one at
                // 5.
                double distance = start.func_72438_d(intercept.field_72307_f);
                if (distance < bestDistance) {
                    pointed = entity;
                    bestDistance = distance;
                }
            }
        }

        // The final check uses the caster-to-entity distance from func_70032_d; nothing chosen
        // returns null.
        if (pointed instanceof EntityLivingBase && caster.func_70032_d(pointed) <= RANGE) {
            return (EntityLivingBase) pointed;
        }

        return null;
    }

    /**
     * False when stats are missing, either mode is off, the stage is ordered before MS, or the
     * type is not MADARA.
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
     * Uses >=, so equal chakra passes; a missing capability fails.
     */
    private boolean hasEnoughChakra(EntityPlayer player, int amount) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        return chakra != null && chakra.getChakra() >= amount;
    }

    /**
     * Left empty; the effect runs through the runAfterHandSeals callback.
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
        tooltip.add(I18n.func_135052_a("item.mangekyo_perception_distortion.desc1"));
        tooltip.add(I18n.func_135052_a("item.mangekyo_perception_distortion.desc2"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
