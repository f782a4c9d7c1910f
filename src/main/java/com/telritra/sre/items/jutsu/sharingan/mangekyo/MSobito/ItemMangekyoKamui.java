/*
 * Implements a held jutsu item that, after a 100-tick hold, sends either the user or an entity the
 * user is looking at into the Kamui dimension, and lets a user already there choose where to come
 * back out. The right-click handler checks ownership, cooldown, the Mangekyo state, mastery and
 * chakra, then beginCast writes the cast mode and target id into the player's entity NBT.
 * onUsingTick reads that NBT every tick, refreshes the twist and portal-screen effects over the
 * network, aborts on a lost target or a hit, and completes the cast once enough ticks have passed.
 * Entering the dimension saves a return point in the entity's NBT; casting again inside it sends
 * the player a 50 by 50 terrain colour preview, and handleReturnPointSelection later checks the
 * chosen column against that map and a 400-tick deadline before teleporting out. Cast, return and
 * selection state all live in entity NBT, so clearCastData and clearReturnPoint reset them when a
 * cast or trip ends.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModJutsu;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.network.jutsu.MessageKamuiPortalScreenSync;
import com.telritra.sre.network.jutsu.MessageKamuiTwistSync;
import com.telritra.sre.network.jutsu.MessageOpenKamuiReturnMap;
import com.telritra.sre.stats.StatExperienceService;
import com.telritra.sre.world.dimension.KamuiDimension;
import com.telritra.sre.world.dimension.KamuiPositionTeleporter;
import com.telritra.sre.world.dimension.KamuiTeleporter;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.material.MapColor;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.ITeleporter;

public class ItemMangekyoKamui extends ItemJutsu {

    /**
     * Returned by the getRequiredMastery and getMasteryProgressCap overrides for ItemJutsu to use.
     */
    private static final int REQUIRED_MASTERY = 34;
    private static final int MAX_MASTERY_PROGRESS = 67;

    /**
     * Values stored under NBT_CAST_MODE; MODE_NONE marks a player with no Kamui cast in progress.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_SELF = 1;
    private static final int MODE_TARGET = 2;

    // Dimension id of the Kamui world
    private static final int KAMUI_DIMENSION_ID = KamuiDimension.KAMUI_DIMENSION_ID;

    /**
     * Chakra is only checked when the cast starts and is spent when it completes; the 300 and 600
     * tick cooldowns are set on success or failure.
     */
    private static final int CAST_TICKS = 100;
    private static final int SELF_CHAKRA_COST = 150;
    private static final int TARGET_CHAKRA_COST = 250;
    private static final int SELF_COOLDOWN_TICKS = 300;
    private static final int TARGET_COOLDOWN_TICKS = 600;
    private static final int PORTAL_EFFECT_TICKS = 2;
    private static final int TWIST_SYNC_INTERVAL_TICKS = 10;
    /**
     * Works out to 2 + 10 + 2 = 14 ticks, which is longer than the 10-tick resend interval, so
     * each refresh arrives before the previous duration has run down.
     */
    private static final int TWIST_SYNC_REFRESH_TICKS = PORTAL_EFFECT_TICKS + TWIST_SYNC_INTERVAL_TICKS + 2;
    /**
     * Used both for the pointing ray and for the straight-line range check that a target must stay
     * within.
     */
    private static final double TARGET_DISTANCE = 24.0D;

    public static final String NBT_KAMUI_TWIST_TICKS = "mangekyoKamuiTwistTicks";
    public static final String NBT_KAMUI_PORTAL_SCREEN_TICKS = "mangekyoKamuiPortalScreenTicks";
    /**
     * Per-cast keys in the casting player's entity NBT, reset by clearCastData.
     */
    private static final String NBT_CAST_MODE = "mangekyoKamuiCastMode";
    private static final String NBT_TARGET_ID = "mangekyoKamuiTargetId";
    private static final String NBT_INTERRUPTED_BY_HIT = "mangekyoKamuiInterruptedByHit";
    /**
     * Return-point keys written by storeReturnPoint when an entity enters Kamui and removed by
     * clearReturnPoint once it leaves.
     */
    private static final String NBT_HAS_RETURN_POINT = "mangekyoKamuiHasReturnPoint";
    private static final String NBT_RETURN_DIM = "mangekyoKamuiReturnDim";
    private static final String NBT_RETURN_X = "mangekyoKamuiReturnX";
    private static final String NBT_RETURN_Y = "mangekyoKamuiReturnY";
    private static final String NBT_RETURN_Z = "mangekyoKamuiReturnZ";
    private static final String NBT_RETURN_YAW = "mangekyoKamuiReturnYaw";
    private static final String NBT_RETURN_PITCH = "mangekyoKamuiReturnPitch";
    /**
     * The expiry is stored as world total time plus 400 ticks, so a map reply that arrives later
     * is ignored.
     */
    private static final String NBT_RETURN_SELECTION_PENDING = "mangekyoKamuiReturnSelectionPending";
    private static final String NBT_RETURN_SELECTION_EXPIRES_AT = "mangekyoKamuiReturnSelectionExpiresAt";
    private static final int RETURN_SELECTION_TIMEOUT_TICKS = 400;
    /**
     * With size 50 the radius is 25, so the map covers columns from origin minus 25 to origin plus
     * 24 on each axis.
     */
    private static final int RETURN_MAP_SIZE = 50;
    private static final int RETURN_MAP_RADIUS = RETURN_MAP_SIZE / 2;
    /**
     * Colour used for every preview cell whose column cannot be sampled: no server, no target
     * world, unloaded column or air.
     */
    private static final int PREVIEW_FALLBACK_COLOR = 0xA0101422;

    public ItemMangekyoKamui() {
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

    /**
     * onUsingTick subtracts the remaining count from this value to get elapsed ticks, so 72000
     * keeps the hold far longer than the 100-tick cast.
     */
    @Override
    public int func_77626_a(ItemStack stack) {
        return 72000;
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        return EnumAction.NONE;
    }

    /**
     * Gates run in a fixed order and each failure returns FAIL; chat messages are only sent when
     * field_72995_K is false so the player does not see them twice.
     */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // ensureOwner runs first so that an unowned stack is bound to this player before isOwner
        // is checked.
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        // Fails silently when func_185141_a reports true for this item or hand seals are still
        // pending.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!ItemMangekyoPhasing.isMangekyoActive(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.mangekyo.obito_required"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Whether anything is pointed at decides the mode: an entity within 24 blocks gives
        // MODE_TARGET and a cost of 250, otherwise MODE_SELF and 150.
        Entity target = getPointedEntity(world, player, TARGET_DISTANCE);
        int castMode = target != null ? MODE_TARGET : MODE_SELF;
        int chakraCost = castMode == MODE_SELF ? SELF_CHAKRA_COST : TARGET_CHAKRA_COST;

        // This only checks that enough chakra is available; nothing is spent until
        // completeSelfCast or completeTargetCast.
        if (!hasEnoughChakra(player, chakraCost)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Cast data must be written before func_184598_c starts the hold, because onUsingTick
        // stops the hold as soon as isKamuiCasting sees no mode.
        beginCast(player, castMode, target);
        player.func_184598_c(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * Runs every held tick, stopping the hold with func_184597_cx whenever the cast ends, fails or
     * completes.
     */
    @Override
    public void onUsingTick(ItemStack stack, EntityLivingBase entityLiving, int count) {
        if (!(entityLiving instanceof EntityPlayer)) {
            entityLiving.func_184597_cx();
            return;
        }

        EntityPlayer player = (EntityPlayer) entityLiving;
        // Cast NBT can be missing or stale, for example after clearCastData, so the hold is
        // stopped rather than continued.
        if (!isKamuiCasting(player)) {
            player.func_184597_cx();
            return;
        }
        // Losing the Mangekyo mid-cast clears cast data without a cooldown.
        if (!ItemMangekyoPhasing.isMangekyoActive(player)) {
            clearCastData(player);
            player.func_184597_cx();
            return;
        }

        int mode = getCastMode(player);
        // Effects are refreshed before the field_72995_K check; their sync helpers return early
        // unless field_72995_K is false.
        applyPortalEffectWhileCasting(player, mode);

        if (player.field_70170_p.field_72995_K) {
            return;
        }

        // Only self casts are broken by markInterruptedByDamage; a target cast ignores the flag.
        if (mode == MODE_SELF && wasInterruptedByHit(player)) {
            failCast(player, SELF_COOLDOWN_TICKS, null);
            player.func_184597_cx();
            return;
        }

        // The target is rechecked every tick, including the pointing ray, so looking away or
        // letting it leave range fails the cast with the 600-tick cooldown.
        if (mode == MODE_TARGET) {
            Entity target = resolveTarget(player);
            if (!isTargetStillValid(player, target)) {
                failCast(player, TARGET_COOLDOWN_TICKS, null);
                player.func_184597_cx();
                return;
            }
        }

        // Example: with count at 71900 the elapsed time is 72000 - 71900 = 100, which reaches
        // CAST_TICKS and completes the cast.
        int elapsed = func_77626_a(stack) - count;
        if (elapsed < CAST_TICKS) {
            return;
        }

        // A mode value other than 1 or 2 just clears the cast data with no cost or cooldown.
        if (mode == MODE_SELF) {
            completeSelfCast(player);
        } else if (mode == MODE_TARGET) {
            completeTargetCast(player);
        } else {
            clearCastData(player);
        }

        player.func_184597_cx();
    }

    /**
     * Releasing early calls this, so any unfinished cast is cleared without spending chakra.
     */
    @Override
    public void func_77615_a(ItemStack stack, World world, EntityLivingBase entityLiving, int timeLeft) {
        super.func_77615_a(stack, world, entityLiving, timeLeft);
        if (entityLiving instanceof EntityPlayer) {
            clearCastData((EntityPlayer) entityLiving);
        }
    }

    /**
     * Finishing the hold reuses the release path with timeLeft 0, so both paths clear cast data
     * the same way.
     */
    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entityLiving) {
        func_77615_a(stack, world, entityLiving, 0);
        return stack;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Casting is driven by onUsingTick instead.
    }

    /**
     * Used by the tooltip line, so the tooltip shows the self cost of 150 even though a target
     * cast costs 250.
     */
    @Override
    protected int getChakraCost() {
        return SELF_CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return SELF_COOLDOWN_TICKS;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.DARK_RED;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.mangekyo_kamui.desc1"));
        tooltip.add(I18n.func_135052_a("item.mangekyo_kamui.desc2"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    public static boolean isCastingSelf(EntityPlayer player) {
        return isKamuiCasting(player) && getCastMode(player) == MODE_SELF;
    }

    /**
     * Needs both a non-zero stored mode and a Kamui item actually held in use, so a leftover mode
     * in NBT alone does not count as casting.
     */
    public static boolean isKamuiCasting(EntityPlayer player) {
        return player != null && getCastMode(player) != MODE_NONE && isActivelyUsingKamui(player);
    }

    /**
     * Sets the flag that onUsingTick reads on its next tick to fail a self cast; does nothing for
     * a null player.
     */
    public static void markInterruptedByDamage(EntityPlayer player) {
        if (player == null) {
            return;
        }
        player.getEntityData().func_74757_a(NBT_INTERRUPTED_BY_HIT, true);
    }

    private static int getCastMode(EntityPlayer player) {
        if (player == null) {
            return MODE_NONE;
        }
        return player.getEntityData().func_74762_e(NBT_CAST_MODE);
    }

    /**
     * Checks the stack that func_184607_cu returns while func_184587_cr is true, accepting it only
     * if it is non-empty and its item is this class.
     */
    private static boolean isActivelyUsingKamui(EntityPlayer player) {
        if (player == null || !player.func_184587_cr()) {
            return false;
        }
        ItemStack active = player.func_184607_cu();
        return !active.func_190926_b() && active.func_77973_b() instanceof ItemMangekyoKamui;
    }

    /**
     * A player without the chakra capability is treated as having too little chakra.
     */
    private boolean hasEnoughChakra(EntityPlayer player, int amount) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        return chakra != null && chakra.getChakra() >= amount;
    }

    /**
     * Spending goes through StatExperienceService so chakra use and experience are handled in one
     * call.
     */
    private void consumeChakra(EntityPlayer player, int amount) {
        StatExperienceService.consumeChakraAndAwardExp(player, amount);
    }

    /**
     * Resets the hit flag so a hit from an earlier cast cannot fail this one, then starts a
     * 100-tick twist effect matching CAST_TICKS.
     */
    private void beginCast(EntityPlayer player, int mode, @Nullable Entity target) {
        player.getEntityData().func_74768_a(NBT_CAST_MODE, mode);
        player.getEntityData().func_74757_a(NBT_INTERRUPTED_BY_HIT, false);
        // A self cast removes any old target id so resolveTarget cannot return an entity from a
        // previous cast.
        if (target != null) {
            player.getEntityData().func_74768_a(NBT_TARGET_ID, target.func_145782_y());
        } else {
            player.getEntityData().func_82580_o(NBT_TARGET_ID);
        }

        if (!player.field_70170_p.field_72995_K) {
            syncKamuiTwist(player, CAST_TICKS);
        }
    }

    /**
     * resolveTarget has to run before NBT_TARGET_ID is removed below, otherwise the target's
     * portal screen could not be reset to 0.
     */
    private void clearCastData(EntityPlayer player) {
        if (!player.field_70170_p.field_72995_K) {
            Entity target = resolveTarget(player);
            if (target != null) {
                syncKamuiPortalScreen(target, 0);
            }
            syncKamuiTwist(player, 0);
            syncKamuiPortalScreen(player, 0);
        }
        player.getEntityData().func_74768_a(NBT_CAST_MODE, MODE_NONE);
        player.getEntityData().func_74757_a(NBT_INTERRUPTED_BY_HIT, false);
        player.getEntityData().func_82580_o(NBT_TARGET_ID);
    }

    private boolean wasInterruptedByHit(EntityPlayer player) {
        return player.getEntityData().func_74767_n(NBT_INTERRUPTED_BY_HIT);
    }

    /**
     * Looks the stored entity id up in the player's current world; returns null if no id is stored
     * or no entity has it.
     */
    @Nullable
    private Entity resolveTarget(EntityPlayer player) {
        if (!player.getEntityData().func_74764_b(NBT_TARGET_ID)) {
            return null;
        }

        int targetId = player.getEntityData().func_74762_e(NBT_TARGET_ID);
        return player.field_70170_p.func_73045_a(targetId);
    }

    /**
     * A target fails if it is missing, dead by func_70089_S, the caster, more than 24 blocks away,
     * or no longer the first entity on the player's look ray.
     */
    private boolean isTargetStillValid(EntityPlayer player, @Nullable Entity target) {
        if (target == null || !target.func_70089_S() || target == player) {
            return false;
        }
        if (player.func_70032_d(target) > TARGET_DISTANCE) {
            return false;
        }
        Entity pointed = getPointedEntity(player.field_70170_p, player, TARGET_DISTANCE);
        return pointed != null && pointed.func_145782_y() == target.func_145782_y();
    }

    /**
     * Rechecks chakra because it may have dropped during the 100 ticks since the cast began.
     */
    private void completeSelfCast(EntityPlayer player) {
        if (!hasEnoughChakra(player, SELF_CHAKRA_COST)) {
            player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            clearCastData(player);
            return;
        }

        // Inside Kamui a self cast does not teleport; it opens the return map, and chakra and
        // cooldown are only charged when a valid selection comes back.
        if (player.field_71093_bK == KAMUI_DIMENSION_ID) {
            if (!(player instanceof EntityPlayerMP)) {
                clearCastData(player);
                return;
            }
            if (!hasReturnPoint(player)) {
                player.func_145747_a(new TextComponentTranslation("message.kamui.no_return_point"));
                clearCastData(player);
                return;
            }
            requestReturnMapSelection((EntityPlayerMP) player);
            clearCastData(player);
            return;
        }

        // Cast data is cleared before the teleport so the NBT and screen resets happen while the
        // player is still in the old world.
        clearCastData(player);
        consumeChakra(player, SELF_CHAKRA_COST);
        notifySuccessfulCast(player, SELF_COOLDOWN_TICKS);
        if (!teleportEntityToKamui(player)) {
            clearCastData(player);
            return;
        }
    }

    /**
     * Only the target is moved; the caster stays put. Validity is checked again because the target
     * may have changed since the last tick.
     */
    private void completeTargetCast(EntityPlayer player) {
        Entity target = resolveTarget(player);
        if (!isTargetStillValid(player, target)) {
            failCast(player, TARGET_COOLDOWN_TICKS, null);
            return;
        }

        if (!hasEnoughChakra(player, TARGET_CHAKRA_COST)) {
            player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            clearCastData(player);
            return;
        }

        consumeChakra(player, TARGET_CHAKRA_COST);
        notifySuccessfulCast(player, TARGET_COOLDOWN_TICKS);
        clearCastData(player);

        if (!teleportEntityToKamui(target)) {
            return;
        }
    }

    /**
     * Applies the cooldown only when field_72995_K is false, but clears cast data on both sides.
     */
    private void failCast(EntityPlayer player, int cooldownTicks, String messageKey) {
        if (!player.field_70170_p.field_72995_K) {
            setJutsuCooldown(player, cooldownTicks);
            if (messageKey != null && !messageKey.isEmpty()) {
                player.func_145747_a(new TextComponentTranslation(messageKey));
            }
        }
        clearCastData(player);
    }

    /**
     * Grants mastery, echoes the jutsu name in DARK_RED and starts the cooldown; does nothing when
     * field_72995_K is true.
     */
    private void notifySuccessfulCast(EntityPlayer player, int cooldownTicks) {
        if (player.field_70170_p.field_72995_K) {
            return;
        }

        increaseDojutsuMastery(player);
        TextComponentTranslation msg = new TextComponentTranslation(func_77658_a() + ".name");
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);
        setJutsuCooldown(player, cooldownTicks);
    }

    /**
     * The map origin is the floored return position; the selection is marked pending before the
     * packet is sent so a quick reply is already accepted.
     */
    private void requestReturnMapSelection(EntityPlayerMP player) {
        ReturnPoint point = readReturnPoint(player);
        int originX = MathHelper.func_76128_c(point.x);
        int originZ = MathHelper.func_76128_c(point.z);
        int[] terrainColors = buildReturnTerrainPreview(player.func_184102_h(), point.dimension, originX, originZ);
        markReturnSelectionPending(player);
        ModNetwork.sendTo(new MessageOpenKamuiReturnMap(originX, originZ, terrainColors), player);
    }

    /**
     * Goes through the registered ModJutsu.MANGEKYO_KAMUI instance, because the check needs
     * instance methods; it returns silently if that entry is not this class.
     */
    public static void handleReturnPointSelection(EntityPlayerMP player, int selectedX, int selectedZ) {
        if (player == null) {
            return;
        }
        if (!(ModJutsu.MANGEKYO_KAMUI instanceof ItemMangekyoKamui)) {
            return;
        }
        ItemMangekyoKamui kamui = (ItemMangekyoKamui) ModJutsu.MANGEKYO_KAMUI;
        kamui.handleReturnPointSelectionInternal(player, selectedX, selectedZ);
    }

    /**
     * A reply from outside Kamui only clears the pending flag; a reply with no live pending
     * request, either never asked for or past its 400-tick deadline, is ignored.
     */
    private void handleReturnPointSelectionInternal(EntityPlayerMP player, int selectedX, int selectedZ) {
        if (player.field_71093_bK != KAMUI_DIMENSION_ID) {
            clearReturnSelectionPending(player);
            return;
        }
        if (!isReturnSelectionPending(player)) {
            return;
        }
        // The flag is cleared before the remaining checks, so each map request is honoured at most
        // once even if the reply is rejected.
        clearReturnSelectionPending(player);
        if (!hasReturnPoint(player)) {
            player.func_145747_a(new TextComponentTranslation("message.kamui.no_return_point"));
            return;
        }
        ReturnPoint point = readReturnPoint(player);
        int originX = MathHelper.func_76128_c(point.x);
        int originZ = MathHelper.func_76128_c(point.z);
        // Rejects columns outside the 50 by 50 map the player was shown.
        if (!isWithinReturnMap(originX, originZ, selectedX, selectedZ)) {
            player.func_145747_a(new TextComponentTranslation("message.kamui.invalid_return_point"));
            return;
        }
        if (!hasEnoughChakra(player, SELF_CHAKRA_COST)) {
            player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            return;
        }

        consumeChakra(player, SELF_CHAKRA_COST);
        notifySuccessfulCast(player, SELF_COOLDOWN_TICKS);
        // changeDimension can return a different player object, so the return point is cleared on
        // the returned entity and not on the original.
        EntityPlayerMP moved = teleportPlayerOutOfKamui(player, point.dimension, selectedX, selectedZ);
        if (moved == null) {
            return;
        }
        clearReturnPoint(moved);
        clearReturnSelectionPending(moved);
    }

    /**
     * If the stored dimension has no loaded world, the player goes to dimension 0 instead; returns
     * null if no world is found or the move does not yield a player.
     */
    @Nullable
    private EntityPlayerMP teleportPlayerOutOfKamui(EntityPlayerMP player, int targetDim, int selectedX, int selectedZ) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) {
            return null;
        }

        WorldServer targetWorld = server.func_71218_a(targetDim);
        if (targetWorld == null) {
            targetDim = 0;
            targetWorld = server.func_71218_a(targetDim);
            if (targetWorld == null) {
                return null;
            }
        }

        // Only the selected column is fixed; the anchor's y of 0 is handed to KamuiTeleporter as
        // is.
        BlockPos anchor = new BlockPos(selectedX, 0, selectedZ);
        preloadTargetChunk(targetWorld, anchor);
        Entity moved = changeEntityDimension(player, targetDim, new KamuiTeleporter(anchor));
        if (!(moved instanceof EntityPlayerMP)) {
            return null;
        }
        return (EntityPlayerMP) moved;
    }

    /**
     * Example: origin 100 gives an accepted range of 75 to 124, exactly the 50 columns the preview
     * loop sampled.
     */
    private boolean isWithinReturnMap(int originX, int originZ, int selectedX, int selectedZ) {
        int minX = originX - RETURN_MAP_RADIUS;
        int maxX = originX + RETURN_MAP_RADIUS - 1;
        int minZ = originZ - RETURN_MAP_RADIUS;
        int maxZ = originZ + RETURN_MAP_RADIUS - 1;
        return selectedX >= minX && selectedX <= maxX && selectedZ >= minZ && selectedZ <= maxZ;
    }

    /**
     * Fills every cell with the fallback colour first, so a missing server or world still returns
     * a full 2500-entry array.
     */
    private int[] buildReturnTerrainPreview(@Nullable MinecraftServer server, int targetDim, int originX, int originZ) {
        int[] colors = new int[RETURN_MAP_SIZE * RETURN_MAP_SIZE];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = PREVIEW_FALLBACK_COLOR;
        }

        if (server == null) {
            return colors;
        }

        WorldServer targetWorld = server.func_71218_a(targetDim);
        if (targetWorld == null) {
            return colors;
        }

        // Cells are filled row by row along z, so index = (dz + 25) * 50 + (dx + 25); dz = -24, dx
        // = -25 lands at index 50.
        int idx = 0;
        for (int dz = -RETURN_MAP_RADIUS; dz < RETURN_MAP_RADIUS; dz++) {
            for (int dx = -RETURN_MAP_RADIUS; dx < RETURN_MAP_RADIUS; dx++) {
                int worldX = originX + dx;
                int worldZ = originZ + dz;
                colors[idx++] = resolvePreviewColor(targetWorld, worldX, worldZ);
            }
        }
        return colors;
    }

    /**
     * Columns for which func_175667_e is false are not sampled, so building the preview does not
     * have to load chunks.
     */
    private int resolvePreviewColor(WorldServer world, int worldX, int worldZ) {
        BlockPos column = new BlockPos(worldX, 0, worldZ);
        if (!world.func_175667_e(column)) {
            return PREVIEW_FALLBACK_COLOR;
        }

        BlockPos top = world.func_175672_r(column);
        // Samples the block one below the position func_175672_r returns, unless that position is
        // already at y 0.
        BlockPos sample = top.func_177956_o() > 0 ? top.func_177977_b() : top;
        IBlockState state = world.func_180495_p(sample);
        if (state.func_177230_c() == Blocks.field_150350_a) {
            return PREVIEW_FALLBACK_COLOR;
        }

        MapColor mapColor = state.func_185909_g(world, sample);
        int rgb = mapColor != null ? mapColor.field_76291_p : 0x2A2A2A;
        // Slight height-based shading so terrain layers are distinguishable
        float shade = 0.85F + ((sample.func_177956_o() % 4) * 0.05F);
        // Example: a sample at y 67 gives 67 % 4 = 3 and a shade of 1.0, while y 64 gives 0.85,
        // turning a channel of 200 into 170; the high byte is then fixed at 0xAA.
        int r = clampColor((int) (((rgb >> 16) & 0xFF) * shade));
        int g = clampColor((int) (((rgb >> 8) & 0xFF) * shade));
        int b = clampColor((int) ((rgb & 0xFF) * shade));
        return 0xAA000000 | (r << 16) | (g << 8) | b;
    }

    private int clampColor(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * The deadline is world total time plus 400 ticks, checked later by isReturnSelectionPending.
     */
    private void markReturnSelectionPending(EntityPlayer player) {
        if (player == null) {
            return;
        }
        NBTTagCompound data = player.getEntityData();
        data.func_74757_a(NBT_RETURN_SELECTION_PENDING, true);
        data.func_74772_a(NBT_RETURN_SELECTION_EXPIRES_AT, player.field_70170_p.func_82737_E() + RETURN_SELECTION_TIMEOUT_TICKS);
    }

    /**
     * The comparison is strict, so at the exact expiry tick the request already counts as expired.
     */
    private boolean isReturnSelectionPending(EntityPlayer player) {
        if (player == null) {
            return false;
        }
        NBTTagCompound data = player.getEntityData();
        if (!data.func_74767_n(NBT_RETURN_SELECTION_PENDING)) {
            return false;
        }
        long expiresAt = data.func_74763_f(NBT_RETURN_SELECTION_EXPIRES_AT);
        return expiresAt > player.field_70170_p.func_82737_E();
    }

    private void clearReturnSelectionPending(EntityPlayer player) {
        if (player == null) {
            return;
        }
        NBTTagCompound data = player.getEntityData();
        data.func_74757_a(NBT_RETURN_SELECTION_PENDING, false);
        data.func_82580_o(NBT_RETURN_SELECTION_EXPIRES_AT);
    }

    /**
     * Runs every casting tick: the caster's twist always, and the target's screen effect only
     * while the target still passes isTargetStillValid.
     */
    private void applyPortalEffectWhileCasting(EntityPlayer player, int mode) {
        refreshKamuiTwist(player);
        if (mode == MODE_TARGET) {
            Entity target = resolveTarget(player);
            if (isTargetStillValid(player, target)) {
                applyTargetScreenEffect(target);
            }
        }
    }

    /**
     * The 2-tick potion effect is reapplied every tick, so it lasts only as long as the cast keeps
     * the target valid.
     */
    private void applyTargetScreenEffect(@Nullable Entity entity) {
        if (entity == null) {
            return;
        }
        if (entity instanceof EntityLivingBase) {
            ((EntityLivingBase) entity).func_70690_d(new PotionEffect(MobEffects.field_76431_k, PORTAL_EFFECT_TICKS, 0, true, false));
        }
        // The portal-screen packet only goes out when the target's field_70173_aa is a multiple of
        // 10, each time for 14 ticks so the screen stays up between sends.
        if (!entity.field_70170_p.field_72995_K && entity.field_70173_aa % TWIST_SYNC_INTERVAL_TICKS == 0) {
            syncKamuiPortalScreen(entity, TWIST_SYNC_REFRESH_TICKS);
        }
    }

    /**
     * Throttles twist packets to once every 10 ticks, based on the entity's own field_70173_aa.
     */
    private void refreshKamuiTwist(@Nullable Entity entity) {
        if (entity == null || entity.field_70170_p.field_72995_K) {
            return;
        }
        if (entity.field_70173_aa % TWIST_SYNC_INTERVAL_TICKS == 0) {
            syncKamuiTwist(entity, TWIST_SYNC_REFRESH_TICKS);
        }
    }

    /**
     * Stores the tick count in the entity's NBT and sends it to every tracking client; a player is
     * sent it directly as well.
     */
    private void syncKamuiTwist(@Nullable Entity entity, int ticks) {
        if (entity == null || entity.field_70170_p == null || entity.field_70170_p.field_72995_K) {
            return;
        }
        entity.getEntityData().func_74768_a(NBT_KAMUI_TWIST_TICKS, ticks);
        MessageKamuiTwistSync message = new MessageKamuiTwistSync(entity.func_145782_y(), ticks);
        ModNetwork.INSTANCE.sendToAllTracking(message, entity);
        if (entity instanceof EntityPlayerMP) {
            ModNetwork.sendTo(message, (EntityPlayerMP) entity);
        }
    }

    /**
     * Only players get a portal screen; any other entity is ignored.
     */
    private void syncKamuiPortalScreen(@Nullable Entity entity, int ticks) {
        if (!(entity instanceof EntityPlayerMP)) {
            return;
        }
        ModNetwork.sendTo(new MessageKamuiPortalScreenSync(ticks), (EntityPlayerMP) entity);
    }

    /**
     * Moves an entity into Kamui or, if it is already there, back to its return point; returns
     * false if no move happened.
     */
    private boolean teleportEntityToKamui(@Nullable Entity entity) {
        if (entity == null || entity.field_70170_p.field_72995_K) {
            return false;
        }

        MinecraftServer server = entity.func_184102_h();
        if (server == null) {
            return false;
        }

        int currentDim = entity.field_71093_bK;
        // Inside Kamui the destination is the stored return dimension; if that is Kamui itself
        // there is nowhere to go and the method returns false.
        int targetDim = (currentDim == KAMUI_DIMENSION_ID) ? readReturnPoint(entity).dimension : KAMUI_DIMENSION_ID;
        if (currentDim == targetDim) {
            return false;
        }

        WorldServer targetWorld = server.func_71218_a(targetDim);
        // A missing destination world falls back to dimension 0, and the method gives up if that
        // is missing too.
        if (targetWorld == null) {
            targetDim = 0;
            targetWorld = server.func_71218_a(targetDim);
            if (targetWorld == null) {
                return false;
            }
        }

        // When returning, the saved position is reused but its dimension is swapped for the
        // fallback if one was chosen, so the teleporter and the world agree.
        if (currentDim == KAMUI_DIMENSION_ID) {
            ReturnPoint point = readReturnPoint(entity);
            if (point.dimension != targetDim) {
                point = new ReturnPoint(targetDim, point.x, point.y, point.z, point.yaw, point.pitch);
            }
            preloadTargetChunk(targetWorld, new BlockPos(point.x, point.y, point.z));
            Entity moved = changeEntityDimension(entity, targetDim, new KamuiPositionTeleporter(point.x, point.y, point.z, point.yaw, point.pitch));
            if (moved == null) {
                return false;
            }
            clearReturnPoint(moved);
            return true;
        }

        // The return point must be saved before the move, while the entity's position and rotation
        // are still those of the world it leaves.
        storeReturnPoint(entity);
        BlockPos anchor = BlockPos.field_177992_a;
        preloadTargetChunk(targetWorld, anchor);

        Entity moved = changeEntityDimension(entity, KAMUI_DIMENSION_ID, new KamuiTeleporter(anchor));
        if (moved == null) {
            return false;
        }
        return true;
    }

    /**
     * Loads the chunk holding the anchor; the shift floors, so x = -17 gives chunk -2 and x = 31
     * gives chunk 1.
     */
    private void preloadTargetChunk(WorldServer world, BlockPos anchor) {
        if (world == null || anchor == null) {
            return;
        }
        world.func_72863_F().func_186028_c(anchor.func_177958_n() >> 4, anchor.func_177952_p() >> 4);
    }

    /**
     * Returns whatever the dimension change yields, which can be null; callers continue with that
     * entity, not the one passed in.
     */
    @Nullable
    private Entity changeEntityDimension(Entity entity, int targetDim, ITeleporter teleporter) {
        if (entity instanceof EntityPlayerMP) {
            return ((EntityPlayerMP) entity).changeDimension(targetDim, teleporter);
        }
        return entity.changeDimension(targetDim, teleporter);
    }

    /**
     * Also clears any pending map selection so an old request cannot be used on this trip;
     * non-players pass null, which that method ignores.
     */
    private void storeReturnPoint(Entity entity) {
        NBTTagCompound data = entity.getEntityData();
        data.func_74757_a(NBT_HAS_RETURN_POINT, true);
        data.func_74768_a(NBT_RETURN_DIM, entity.field_71093_bK);
        data.func_74780_a(NBT_RETURN_X, entity.field_70165_t);
        data.func_74780_a(NBT_RETURN_Y, entity.field_70163_u);
        data.func_74780_a(NBT_RETURN_Z, entity.field_70161_v);
        data.func_74776_a(NBT_RETURN_YAW, entity.field_70177_z);
        data.func_74776_a(NBT_RETURN_PITCH, entity.field_70125_A);
        clearReturnSelectionPending(entity instanceof EntityPlayer ? (EntityPlayer) entity : null);
    }

    private void clearReturnPoint(Entity entity) {
        NBTTagCompound data = entity.getEntityData();
        data.func_74757_a(NBT_HAS_RETURN_POINT, false);
        data.func_82580_o(NBT_RETURN_DIM);
        data.func_82580_o(NBT_RETURN_X);
        data.func_82580_o(NBT_RETURN_Y);
        data.func_82580_o(NBT_RETURN_Z);
        data.func_82580_o(NBT_RETURN_YAW);
        data.func_82580_o(NBT_RETURN_PITCH);
        clearReturnSelectionPending(entity instanceof EntityPlayer ? (EntityPlayer) entity : null);
    }

    private boolean hasReturnPoint(Entity entity) {
        return entity != null && entity.getEntityData().func_74767_n(NBT_HAS_RETURN_POINT);
    }

    /**
     * Without a stored point this returns dimension 0 with the entity's current position and
     * rotation.
     */
    private ReturnPoint readReturnPoint(Entity entity) {
        NBTTagCompound data = entity.getEntityData();
        if (data.func_74767_n(NBT_HAS_RETURN_POINT)) {
            int dimension = data.func_74762_e(NBT_RETURN_DIM);
            double x = data.func_74769_h(NBT_RETURN_X);
            double y = data.func_74769_h(NBT_RETURN_Y);
            double z = data.func_74769_h(NBT_RETURN_Z);
            float yaw = data.func_74760_g(NBT_RETURN_YAW);
            float pitch = data.func_74760_g(NBT_RETURN_PITCH);
            return new ReturnPoint(dimension, x, y, z, yaw, pitch);
        }
        return new ReturnPoint(0, entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, entity.field_70177_z, entity.field_70125_A);
    }

    /**
     * Casts a ray from the player's eyes along the look vector and returns the closest entity
     * whose grown hit box it crosses, or null.
     */
    @Nullable
    private Entity getPointedEntity(World world, EntityPlayer player, double distance) {
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70676_i(1.0F);
        Vec3d end = start.func_178787_e(look.func_186678_a(distance));
        Entity pointed = null;
        double bestDistance = distance;

        // The box covers the player's bounds stretched along the whole look ray plus one block
        // each way, so every entity the ray can reach is listed.
        AxisAlignedBB search = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * distance, look.field_72448_b * distance, look.field_72449_c * distance)
                .func_186662_g(1.0D);

        List<Entity> entities = world.func_72839_b(player, search);
        for (Entity entity : entities) {
            // Entities for which func_70067_L returns false are skipped.
            if (!entity.func_70067_L()) {
                continue;
            }

            float border = entity.func_70111_Y();
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(border);
            RayTraceResult intercept = aabb.func_72327_a(start, end);

            // An entity whose box already contains the eye position counts as distance 0 and beats
            // any later hit.
            if (aabb.func_72318_a(start)) {
                if (bestDistance > 0.0D) {
                    pointed = entity;
                    bestDistance = 0.0D;
                }
                continue;
            }

            if (intercept != null) {
                double hitDistance = start.func_72438_d(intercept.field_72307_f);
                if (hitDistance < bestDistance) {
                    pointed = entity;
                    bestDistance = hitDistance;
                }
            }
        }

        // The final check measures from the player's position, not the eyes, so a hit near the end
        // of the ray can still be rejected.
        if (pointed != null && player.func_70032_d(pointed) <= distance) {
            return pointed;
        }
        return null;
    }

    /**
     * Snapshot of a stored or fallback return position, built by readReturnPoint and read by the
     * teleport and map methods.
     */
    private static class ReturnPoint {
        private final int dimension;
        private final double x;
        private final double y;
        private final double z;
        private final float yaw;
        private final float pitch;

        private ReturnPoint(int dimension, double x, double y, double z, float yaw, float pitch) {
            this.dimension = dimension;
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }
}
