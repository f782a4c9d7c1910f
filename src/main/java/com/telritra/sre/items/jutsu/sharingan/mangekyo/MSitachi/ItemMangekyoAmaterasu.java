/*
 * Implements a right-click jutsu item that ignites Amaterasu where the player aims or, while
 * sneaking, puts it out. A use passes a chain of guards (ownership, cooldown, pending seals, eye
 * state) before branching. A cast is handed to the inherited hand-seal runner as a callback to
 * castAmaterasu, which repeats the chakra, eye and mastery checks at the moment it runs. Casting
 * and extinguishing aim the same way: an eye-level ray of RANGE blocks, with a block trace
 * limiting how far getPointedEntity searches for the nearest entity. Fire is placed by spawning a
 * trace entity, with a direct block placement as fallback.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSitachi;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModBlocks;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.entities.jutsu.sharingan.EntityAmaterasuTrace;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.network.jutsu.MessageAmaterasuBurnSync;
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
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemMangekyoAmaterasu extends ItemJutsu {
    private static final int REQUIRED_MASTERY = 34;
    /**
     * Upper bound for mastery progress: 34 + 33 = 67.
     */
    private static final int MAX_MASTERY_PROGRESS = REQUIRED_MASTERY + 33;
    private static final int CHAKRA_COST = 200;
    /**
     * 30 * 40 = 1200 ticks, which is 60 seconds at the standard 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 30 * 40;
    /**
     * Distance in blocks used for both ray traces and as the final distance cap on a pointed
     * entity.
     */
    private static final double RANGE = 40.0;

    public ItemMangekyoAmaterasu() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
    }

    @Override
    protected int getRequiredMastery() {
        return REQUIRED_MASTERY;
    }

    @Override
    protected int getMasteryProgressCap() {
        return MAX_MASTERY_PROGRESS;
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

        // Blocks reuse while this item is on the player's cooldown or a hand-seal sequence is
        // still pending.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!isAmaterasuMangekyoActive(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.mangekyo.amaterasu_required"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // On the client the sneak branch always swings and reports success. Only the server can
        // fail it, when nothing was extinguished.
        if (player.func_70093_af()) {
            if (!world.field_72995_K) {
                if (!extinguishAmaterasu(world, player)) {
                    player.func_145747_a(new TextComponentTranslation("message.no_target"));
                    return new ActionResult<>(EnumActionResult.FAIL, stack);
                }
            }
            player.func_184609_a(hand);
            return new ActionResult<>(EnumActionResult.SUCCESS, stack);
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

        // The cast is deferred until after the hand seals. A false return means the seals could
        // not be started, and nothing is consumed.
        if (!runAfterHandSeals(world, player, () -> castAmaterasu(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * These checks repeat those in the use handler because this runs after the hand seals, by
     * which time chakra or eye state may have changed.
     */
    private void castAmaterasu(World world, EntityPlayer player) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            return;
        }
        if (!isAmaterasuMangekyoActive(player)) {
            player.func_145747_a(new TextComponentTranslation("message.mangekyo.amaterasu_required"));
            return;
        }
        if (!hasRequiredMastery(player)) {
            sendMissingMasteryMessage(player);
            return;
        }
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70676_i(1.0f);
        Vec3d end = start.func_178787_e(look.func_186678_a(RANGE));
        RayTraceResult blockHit = world.func_147447_a(start, end, false, true, false);
        // The distance to the first block hit bounds the entity search, so entities behind a wall
        // are ignored. With no block hit the full 40 blocks is searched.
        double maxEntityDistance = blockHit != null ? start.func_72438_d(blockHit.field_72307_f) : RANGE;
        Entity pointedEntity = getPointedEntity(world, player, start, end, maxEntityDistance);
        Vec3d visualTarget = resolveVisualTarget(pointedEntity, blockHit, end);

        BlockPos targetPos;
        // Target priority: the block at the pointed entity's feet, then the block next to the face
        // that was hit, then the end of the ray. Hitting the top face of the block at (5,64,5)
        // gives (5,65,5).
        if (pointedEntity != null) {
            targetPos = new BlockPos(pointedEntity.field_70165_t, pointedEntity.func_174813_aQ().field_72338_b, pointedEntity.field_70161_v);
        } else if (blockHit != null && blockHit.field_72313_a == RayTraceResult.Type.BLOCK) {
            targetPos = blockHit.func_178782_a().func_177972_a(blockHit.field_178784_b);
        } else {
            targetPos = new BlockPos(end.field_72450_a, end.field_72448_b, end.field_72449_c);
        }
        // A null result leaves chakra, mastery and cooldown untouched.
        BlockPos placePos = findPlacementPos(world, targetPos);
        if (placePos == null) {
            player.func_145747_a(new TextComponentTranslation("message.no_target"));
            return;
        }

        EntityAmaterasuTrace trace = new EntityAmaterasuTrace(world, player, placePos, visualTarget);
        // If the world refuses the trace entity, the fire block is set directly with flag 3, which
        // causes a block update and notifies clients.
        if (!world.func_72838_d(trace)) {
            world.func_180501_a(placePos, ModBlocks.BLOCK_AMATERASU.func_176223_P(), 3);
        }
        // Chakra, mastery and the cooldown are applied only after fire was actually placed or
        // spawned.
        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        increaseDojutsuMastery(player);
        TextComponentTranslation msg = new TextComponentTranslation(this.func_77658_a() + ".name");
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);
        setJutsuCooldown(player, COOLDOWN_TICKS);
    }

    /**
     * Returns true if any burn or fire block was removed. The |= operator does not short-circuit,
     * so every removal step runs even after an earlier one succeeded.
     */
    private boolean extinguishAmaterasu(World world, EntityPlayer player) {
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70676_i(1.0f);
        Vec3d end = start.func_178787_e(look.func_186678_a(RANGE));
        RayTraceResult blockHit = world.func_147447_a(start, end, false, true, false);
        double maxEntityDistance = blockHit != null ? start.func_72438_d(blockHit.field_72307_f) : RANGE;
        Entity pointedEntity = getPointedEntity(world, player, start, end, maxEntityDistance);

        boolean removed = false;
        if (pointedEntity instanceof EntityLivingBase) {
            EntityLivingBase target = (EntityLivingBase) pointedEntity;
            removed |= clearAmaterasuBurn(target);
            // A pointed living entity clears a 5x5x5 cube (radius 2) around its feet.
            removed |= removeAmaterasuBlocksNear(world, new BlockPos(target.field_70165_t, target.func_174813_aQ().field_72338_b, target.field_70161_v), 2);
        }
        if (blockHit != null && blockHit.field_72313_a == RayTraceResult.Type.BLOCK && blockHit.func_178782_a() != null) {
            // Clears a 3x3x3 cube around the hit block and another around the block touching the
            // hit face, where placed fire usually sits.
            removed |= removeAmaterasuBlocksNear(world, blockHit.func_178782_a(), 1);
            if (blockHit.field_178784_b != null) {
                removed |= removeAmaterasuBlocksNear(world, blockHit.func_178782_a().func_177972_a(blockHit.field_178784_b), 1);
            }
        }
        return removed;
    }

    private boolean clearAmaterasuBurn(EntityLivingBase target) {
        // A missing key reads as 0. The method reports nothing to clear only when there is no burn
        // timer and the target is not on fire.
        long burnUntil = target.getEntityData().func_74763_f("sreAmaterasuBurnUntil");
        if (burnUntil <= 0 && !target.func_70027_ad()) {
            return false;
        }
        target.getEntityData().func_82580_o("sreAmaterasuBurnUntil");
        target.getEntityData().func_82580_o("sreAmaterasuNextDamageAt");
        target.func_70066_B();
        // A burn-until value of 0 tells clients the burn ended. The same message is also sent
        // straight to the target when it is a player.
        MessageAmaterasuBurnSync sync = new MessageAmaterasuBurnSync(target.func_145782_y(), 0L);
        ModNetwork.INSTANCE.sendToAllTracking(sync, target);
        if (target instanceof EntityPlayerMP) {
            ModNetwork.sendTo(sync, (EntityPlayerMP) target);
        }
        return true;
    }

    private boolean removeAmaterasuBlocksNear(World world, BlockPos center, int radius) {
        boolean removed = false;
        // Visits every position in a cube of (2 * radius + 1)^3 blocks, 125 for radius 2.
        // Positions outside loaded chunks are skipped.
        for (BlockPos pos : BlockPos.func_177980_a(center.func_177982_a(-radius, -radius, -radius), center.func_177982_a(radius, radius, radius))) {
            if (world.func_175667_e(pos) && world.func_180495_p(pos).func_177230_c() == ModBlocks.BLOCK_AMATERASU) {
                world.func_175698_g(pos);
                removed = true;
            }
        }
        return removed;
    }

    private Vec3d resolveVisualTarget(@Nullable Entity pointedEntity, @Nullable RayTraceResult blockHit, Vec3d fallback) {
        if (pointedEntity != null) {
            // Aims at the entity's vertical middle, its position plus half its height.
            return pointedEntity.func_174791_d().func_72441_c(0.0, pointedEntity.field_70131_O * 0.5, 0.0);
        }
        if (blockHit != null && blockHit.field_72307_f != null) {
            return blockHit.field_72307_f;
        }
        return fallback;
    }

    @Nullable
    private Entity getPointedEntity(World world, EntityPlayer player, Vec3d start, Vec3d end, double maxDistance) {
        Entity pointed = null;
        Vec3d look = end.func_178788_d(start);
        // The player's box is stretched along the whole ray and grown by 1 block on every side, so
        // every entity the ray could cross is listed.
        AxisAlignedBB search = player.func_174813_aQ().func_72321_a(look.field_72450_a, look.field_72448_b, look.field_72449_c).func_186662_g(1.0);
        List<Entity> entities = world.func_72839_b(player, search);
        double bestDistance = maxDistance;

        for (Entity entity : entities) {
            if (!entity.func_70067_L()) {
                continue;
            }
            float border = entity.func_70111_Y();
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(border);
            RayTraceResult intercept = aabb.func_72327_a(start, end);
            // An entity whose box already contains the eye point wins at distance 0. Otherwise the
            // closest intercept shorter than the block distance wins; an intercept at 12 beats one
            // at 18.
            if (aabb.func_72318_a(start)) {
                if (0.0 < bestDistance) {
                    pointed = entity;
                    bestDistance = 0.0;
                }
            } else if (intercept != null) {
                double hitDistance = start.func_72438_d(intercept.field_72307_f);
                if (hitDistance < bestDistance) {
                    pointed = entity;
                    bestDistance = hitDistance;
                }
            }
        }
        // The nearest-hit distance is measured to the box surface, so this also checks the
        // center-to-center distance against RANGE.
        if (pointed == null || player.func_70032_d(pointed) > RANGE) {
            return null;
        }
        return pointed;
    }

    @Nullable
    public static BlockPos findPlacementPos(World world, BlockPos origin) {
        // Candidates are tried in this order: the origin, then up, down, north, south, east and
        // west. The first valid one is returned.
        BlockPos[] candidates = new BlockPos[]{
                origin,
                origin.func_177984_a(),
                origin.func_177977_b(),
                origin.func_177978_c(),
                origin.func_177968_d(),
                origin.func_177974_f(),
                origin.func_177976_e()
        };
        for (BlockPos pos : candidates) {
            if (canPlaceAmaterasuAt(world, pos)) {
                return pos;
            }
        }
        return null;
    }

    public static boolean canPlaceAmaterasuAt(World world, BlockPos pos) {
        if (!world.func_175667_e(pos)) {
            return false;
        }
        // An existing Amaterasu block counts as valid, so casting onto fire that is already
        // burning still succeeds.
        if (world.func_180495_p(pos).func_177230_c() == ModBlocks.BLOCK_AMATERASU) {
            return true;
        }
        // Liquid positions are rejected even when they are replaceable.
        if (world.func_180495_p(pos).func_185904_a().func_76224_d()) {
            return false;
        }
        // The position must be air or a replaceable block, and the Amaterasu block's own placement
        // rule must accept it.
        boolean replaceable = world.func_175623_d(pos) || world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos);
        return replaceable && ModBlocks.BLOCK_AMATERASU.func_176196_c(world, pos);
    }

    private boolean isAmaterasuMangekyoActive(EntityPlayer player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return false;
        }
        MangekyoType type = stats.getMangekyoType();
        // Requires the Sharingan and Mangekyo mode to be on, a stage at or beyond MS, and one of
        // three Mangekyo types.
        return stats.isSharinganActive()
                && stats.isMangekyoMode()
                && stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()
                && (type == MangekyoType.ITACHI || type == MangekyoType.SASUKE || type == MangekyoType.INDRA);
    }

    private boolean hasEnoughChakra(EntityPlayer player, int amount) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        return chakra != null && chakra.getChakra() >= amount;
    }

    /**
     * Left empty because casting goes through castAmaterasu via the hand-seal callback, not
     * through this hook.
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

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.mangekyo_amaterasu.desc1"));
        tooltip.add(I18n.func_135052_a("item.mangekyo_amaterasu.desc2"));
        // The displayed cost comes from the inherited helper, given the base cost of 200.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }

}
