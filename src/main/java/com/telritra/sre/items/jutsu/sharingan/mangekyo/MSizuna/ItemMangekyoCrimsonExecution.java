/*
 * Implements a held jutsu item that, after hand seals, starts an execution on the living entity
 * the player is looking at. Use runs the same gate as the other Izuna jutsu: ownership, then
 * cooldown or pending seals, then Izuna Mangekyo state, then chakra. It also refuses while
 * CrimsonExecutionHandler reports an execution already active for the player. The deferred
 * castCrimsonExecution re-checks these and ray-casts up to TARGET_RANGE for the nearest living
 * entity. It passes that entity to CrimsonExecutionHandler.start. Only when start returns true are
 * chakra spent, mastery raised, the name announced and the cooldown set.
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

public class ItemMangekyoCrimsonExecution extends ItemJutsu {
    private static final int CHAKRA_COST = 200;
    /**
     * 20 * 150 = 3000 ticks, which is 150 seconds at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 20 * 150;
    /**
     * This value is both the ray length and the cap on straight-line distance to the chosen
     * target.
     */
    private static final double TARGET_RANGE = 24.0D;

    public ItemMangekyoCrimsonExecution() {
        func_77637_a(ShinobiDevTab.getTab());
        func_77625_d(1);
    }

    /**
     * Each failure returns FAIL, and chat messages go out only when the world flag is false.
     * SUCCESS comes back only after runAfterHandSeals accepts the cast callback.
     */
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
        // An active execution blocks reuse here, silently, just as cooldown and pending seals do.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player) || CrimsonExecutionHandler.isActive(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!isIzunaMangekyoActive(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.mangekyo.izuna_required"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!hasEnoughChakra(player, CHAKRA_COST)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!runAfterHandSeals(world, player, () -> castCrimsonExecution(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * The target lookup and handler start come before the chakra spend. So a missing target or a
     * refused start costs nothing and sets no cooldown.
     */
    private void castCrimsonExecution(World world, EntityPlayer player) {
        if (!isIzunaMangekyoActive(player)) {
            player.func_145747_a(new TextComponentTranslation("message.mangekyo.izuna_required"));
            return;
        }
        if (!hasEnoughChakra(player, CHAKRA_COST)) {
            player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            return;
        }
        // This is checked again because an execution may have begun while the seals were pending.
        if (CrimsonExecutionHandler.isActive(player)) {
            return;
        }

        EntityLivingBase target = findTargetEntity(world, player);
        if (target == null) {
            player.func_145747_a(new TextComponentTranslation("message.no_target"));
            return;
        }

        // When start returns false the cast ends silently, with no message, chakra cost or
        // cooldown.
        if (!CrimsonExecutionHandler.start(player, target)) {
            return;
        }

        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        increaseDojutsuMastery(player);

        TextComponentTranslation msg = new TextComponentTranslation(this.func_77658_a() + ".name");
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        setJutsuCooldown(player, COOLDOWN_TICKS);
    }

    /**
     * Returns the living entity whose padded hitbox the look ray meets first within TARGET_RANGE,
     * or null when none does.
     */
    @Nullable
    private EntityLivingBase findTargetEntity(World world, EntityPlayer player) {
        // The ray starts at the player's eye height, not at the feet position.
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70676_i(1.0F);
        // The end point is start plus look times 24. Looking along +x from (0, 65.6, 0), for
        // example, gives an end of (24, 65.6, 0).
        Vec3d end = start.func_178787_e(look.func_186678_a(TARGET_RANGE));
        Entity pointed = null;
        double bestDistance = TARGET_RANGE;
        // The search box is the player's box stretched along the look vector by the full range and
        // padded by one block. This lets it hold every entity the ray could reach.
        AxisAlignedBB search = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * TARGET_RANGE, look.field_72448_b * TARGET_RANGE, look.field_72449_c * TARGET_RANGE)
                .func_186662_g(1.0D);
        List<Entity> entities = world.func_72839_b(player, search);

        for (Entity entity : entities) {
            // Non-living entities, the caster and entities that fail the collidable check are
            // skipped.
            if (!(entity instanceof EntityLivingBase) || entity == player || !entity.func_70067_L()) {
                continue;
            }
            // Each hitbox is grown by the entity's own border size before the ray test.
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(start, end);
            // A ray that starts inside a box gets distance 0. The strict test means the first
            // entity to reach 0 keeps the slot.
            if (aabb.func_72318_a(start)) {
                if (0.0D < bestDistance) {
                    pointed = entity;
                    bestDistance = 0.0D;
                }
            } else if (intercept != null) {
                double distance = start.func_72438_d(intercept.field_72307_f);
                // Because the comparison is strict, ties keep the entity that came earlier in the
                // list.
                if (distance < bestDistance) {
                    pointed = entity;
                    bestDistance = distance;
                }
            }
        }

        // The final check measures straight distance from the player's position, not from the eye,
        // so it can reject a ray hit near the 24 limit.
        if (pointed instanceof EntityLivingBase && player.func_70032_d(pointed) <= TARGET_RANGE) {
            return (EntityLivingBase) pointed;
        }
        return null;
    }

    /**
     * This uses the same rule as the Bloody Intercept item: sharingan active, mangekyo mode, stage
     * ordinal at least SharinganStage.MS, and type IZUNA. A missing capability gives false.
     */
    private boolean isIzunaMangekyoActive(EntityPlayer player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) return false;
        return stats.isSharinganActive()
                && stats.isMangekyoMode()
                && stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()
                && stats.getMangekyoType() == MangekyoType.IZUNA;
    }

    /**
     * A missing capability counts as too little, and an exact match passes.
     */
    private boolean hasEnoughChakra(EntityPlayer player, int amount) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        return chakra != null && chakra.getChakra() >= amount;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // The execution starts only after hand seals through ItemJutsu.runAfterHandSeals.
    }

    /**
     * These overrides expose the same constants that the use and cast paths read directly.
     */
    @Override protected int getChakraCost() { return CHAKRA_COST; }
    @Override protected int getCooldown() { return COOLDOWN_TICKS; }
    @Override protected TextFormatting getChatColor() { return TextFormatting.DARK_RED; }

    /**
     * Adds two description lines and the cost line after the base class tooltip.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.mangekyo_crimson_execution.desc1"));
        tooltip.add(I18n.func_135052_a("item.mangekyo_crimson_execution.desc2"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
