/*
 * Tier-2 dark item that binds one living target for as long as the item is held in use. The
 * right-click handler repeats the tier-1 gate checks; then, on the server only, startCapture
 * ray-picks a target within 10 blocks, spends chakra, and writes an active flag plus the target's
 * UUID into the stack's sre_dark_capture sub-tag before use begins. Every server tick of use,
 * onUsingTick reads that tag back, finds the target by UUID, slows it, draws a particle thread to
 * it, and every 20 ticks moves chakra from it to the player. The capture ends when the target
 * becomes invalid, when the player releases, or when the 300-tick use completes; each of these
 * three paths clears the active flag.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.chakra.MessageSyncChakra;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class ItemDarkJutsu2 extends ItemDarkJutsuBase {

    private static final int CHAKRA_COST = 225;
    /**
     * 3600 ticks is three minutes; the cooldown starts as soon as a capture begins, not when it
     * ends.
     */
    private static final int COOLDOWN_TICKS = 3600;
    /**
     * Caps one capture at 300 ticks, or 15 seconds, by being returned as the item's use duration.
     */
    private static final int MAX_DURATION_TICKS = 300;
    /**
     * Chakra moved per drain; a drain happens every 20 ticks, which is once per second at 20 ticks
     * per second.
     */
    private static final int DRAIN_PER_SECOND = 10;
    /**
     * Amplifier 3 is Slowness level IV.
     */
    private static final int SLOWNESS_AMPLIFIER = 3;
    private static final double CAPTURE_RANGE = 10.0D;
    /**
     * Larger than CAPTURE_RANGE, so a target caught near the 10-block edge is not released by a
     * small step back; the capture breaks only beyond 12 blocks.
     */
    private static final double BREAK_RANGE = 12.0D;

    private static final String NBT_CAPTURE_ACTIVE = "DarkCaptureActive";
    private static final String NBT_CAPTURE_TARGET = "DarkCaptureTarget";

    @Override
    protected int getTier() {
        return 2;
    }

    @Override
    public int func_77626_a(ItemStack stack) {
        return MAX_DURATION_TICKS;
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        // Shows the bow-drawing pose while the capture is held.
        return EnumAction.BOW;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "tooltip.owner", new Object[]{getOwnerName(stack)}));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.missing_kekkei",
                                new Object[]{new TextComponentTranslation("kekkei.dark")}));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation(
                        "message.not_enough_chakra");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Only the server picks the target and spends chakra; the client goes straight to starting
        // use. If the server finds no target it returns FAIL, so use never starts there.
        if (!world.field_72995_K && !startCapture(world, player, stack)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Setting the active hand is what makes onUsingTick run each tick until release or the
        // 300-tick limit.
        player.func_184598_c(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private boolean startCapture(World world, EntityPlayer player, ItemStack stack) {
        EntityLivingBase target = resolveTarget(world, player, CAPTURE_RANGE);
        // A miss, or a target without the chakra capability, sends no_target and spends nothing.
        if (target == null || target.getCapability(ChakraProvider.CHAKRA_CAP, null) == null) {
            player.func_145747_a(new TextComponentTranslation(
                    "message.no_target"));
            return false;
        }

        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        increaseElementMastery(player);

        // Capture state lives on this stack in its own sub-compound, created if absent;
        // onUsingTick reads the active flag and target UUID back from it.
        NBTTagCompound tag = stack.func_190925_c("sre_dark_capture");
        tag.func_74757_a(NBT_CAPTURE_ACTIVE, true);
        tag.func_186854_a(NBT_CAPTURE_TARGET, target.func_110124_au());

        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        // The cooldown is applied at capture start, so it runs down during the hold.
        setJutsuCooldown(player, COOLDOWN_TICKS);
        return true;
    }

    @Override
    public void onUsingTick(ItemStack stack, EntityLivingBase entityLiving, int count) {
        super.onUsingTick(stack, entityLiving, count);

        // Only players can drive a capture; any other user has its use stopped at once.
        if (!(entityLiving instanceof EntityPlayer)) {
            entityLiving.func_184597_cx();
            return;
        }

        // All capture logic runs on the server; the client does nothing further here.
        if (entityLiving.field_70170_p.field_72995_K) {
            return;
        }

        EntityPlayer player = (EntityPlayer) entityLiving;
        NBTTagCompound tag = getCaptureTag(stack);
        // Stops use when the stack has no capture tag, the flag is already false, or no UUID was
        // stored.
        if (tag == null || !tag.func_74767_n(NBT_CAPTURE_ACTIVE)
                || !tag.func_186855_b(NBT_CAPTURE_TARGET)) {
            player.func_184597_cx();
            return;
        }

        // The target is looked up again each tick, because only its UUID is kept on the stack.
        EntityLivingBase target = findLivingByUuid(
                player.field_70170_p, tag.func_186857_a(NBT_CAPTURE_TARGET));
        // If the target is lost (missing, dead, the player itself, past 12 blocks, or without a
        // chakra capability), the flag is cleared before use stops.
        if (!isCaptureValid(player, target)) {
            clearCapture(stack);
            player.func_184597_cx();
            return;
        }

        // Ten-tick Slowness is re-applied every tick, so it lapses about half a second after the
        // capture ends.
        target.func_70690_d(new PotionEffect(
                MobEffects.field_76421_d, 10, SLOWNESS_AMPLIFIER, false, true));

        spawnDarkThread(player.field_70170_p, player, target);

        // count is the remaining use time, counting down from 300, so elapsed rises from 0. For
        // example, count 280 gives elapsed 20 and the first drain, and count 260 the second;
        // elapsed 0 is excluded, so the first tick never drains.
        int elapsed = func_77626_a(stack) - count;
        if (elapsed > 0 && elapsed % 20 == 0) {
            drainTargetChakra(player, target);
        }
    }

    @Override
    public void func_77615_a(ItemStack stack, World world, EntityLivingBase entityLiving,
                             int timeLeft) {
        // Releasing early clears the flag on the server; the stored UUID is left in place but
        // ignored while the flag is false.
        super.func_77615_a(stack, world, entityLiving, timeLeft);
        if (!world.field_72995_K) {
            clearCapture(stack);
        }
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entityLiving) {
        // Reached when the full 300 ticks run out; the flag is cleared the same way and the stack
        // is returned unchanged.
        if (!world.field_72995_K) {
            clearCapture(stack);
        }
        return stack;
    }

    private void drainTargetChakra(EntityPlayer player, EntityLivingBase target) {
        IChakra targetChakra = target.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // A target with no chakra left is not drained, and the player gains nothing.
        if (targetChakra == null || targetChakra.getChakra() <= 0) {
            return;
        }

        // Takes at most 10 but never more than the target has: a target with 4 chakra loses 4 and
        // the player regains 4.
        int drained = Math.min(DRAIN_PER_SECOND, targetChakra.getChakra());
        targetChakra.consumeChakra(drained);
        // Only player targets receive a sync packet; see syncChakra.
        syncChakra(target, targetChakra);

        IChakra playerChakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (playerChakra != null && drained > 0) {
            playerChakra.restoreChakra(drained);
            syncChakra(player, playerChakra);
        }
    }

    private boolean isCaptureValid(EntityPlayer player, EntityLivingBase target) {
        // Rejects a missing or dead target, and the player itself.
        if (target == null || !target.func_70089_S() || target == player) {
            return false;
        }
        // Straight-line distance is measured against BREAK_RANGE, not CAPTURE_RANGE.
        if (player.func_70032_d(target) > BREAK_RANGE) {
            return false;
        }
        return target.getCapability(ChakraProvider.CHAKRA_CAP, null) != null;
    }

    @Nullable
    private EntityLivingBase resolveTarget(World world, EntityPlayer player, double range) {
        // The ray starts at the player's eye height and runs along the look vector for range
        // blocks.
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z();
        Vec3d end = start.func_178787_e(look.func_186678_a(range));

        // Blocks stop the search: best starts at the distance to the first block hit, so an entity
        // behind a wall is never chosen. With no block hit, best starts at the full range.
        RayTraceResult blockHit = world.func_147447_a(start, end, false, true, false);
        double maxDistance = blockHit != null ? start.func_72438_d(blockHit.field_72307_f) : range;
        EntityLivingBase pointed = null;
        double best = maxDistance;

        // The candidate box is the player's box stretched along the look direction by range, then
        // grown by 1 block on every side.
        AxisAlignedBB search = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * range, look.field_72448_b * range, look.field_72449_c * range)
                .func_186662_g(1.0D);
        List<Entity> entities = world.func_72839_b(player, search);
        for (Entity entity : entities) {
            // Skips anything that is not living, the player, and entities that cannot be collided
            // with.
            if (!(entity instanceof EntityLivingBase) || entity == player || !entity.func_70067_L()) {
                continue;
            }
            // Each candidate's box is grown by its collision border before the ray is intersected
            // with it; the closest intercept below best wins.
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(start, end);
            if (intercept == null) {
                continue;
            }
            double distance = start.func_72438_d(intercept.field_72307_f);
            if (distance < best) {
                best = distance;
                pointed = (EntityLivingBase) entity;
            }
        }
        return pointed;
    }

    @Nullable
    private EntityLivingBase findLivingByUuid(World world, UUID uuid) {
        if (world == null || uuid == null) {
            return null;
        }
        // Scans the world's loaded entity list in order and returns the first living match, or
        // null if the entity is not loaded.
        for (Entity entity : world.field_72996_f) {
            if (entity instanceof EntityLivingBase && uuid.equals(entity.func_110124_au())) {
                return (EntityLivingBase) entity;
            }
        }
        return null;
    }

    private void spawnDarkThread(World world, EntityPlayer player, EntityLivingBase target) {
        if (!(world instanceof WorldServer)) {
            return;
        }
        WorldServer ws = (WorldServer) world;

        // The thread starts 0.35 blocks ahead of the eyes along the look direction and 0.35 below
        // them. It ends at 55% of the target's height above its feet.
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v)
                .func_178787_e(player.func_70040_Z().func_72432_b().func_186678_a(0.35D))
                .func_72441_c(0.0D, -0.35D, 0.0D);
        Vec3d end = new Vec3d(target.field_70165_t,
                target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.55D,
                target.field_70161_v);
        Vec3d delta = end.func_178788_d(start);
        double distance = delta.func_72433_c();
        // Uses at least 6 segments, otherwise 5 per block. For example, 3 blocks apart gives 15,
        // so the inclusive loop emits 16 smoke particles and portal particles at i = 0, 3, 6, 9,
        // 12 and 15.
        int points = Math.max(6, (int) Math.ceil(distance * 5.0D));

        for (int i = 0; i <= points; i++) {
            double t = i / (double) points;
            // Vertical wobble of at most 0.05, phased by the player's tick count plus the index,
            // so the thread shifts every tick.
            double wave = Math.sin((player.field_70173_aa + i) * 0.55D) * 0.05D;
            double x = start.field_72450_a + delta.field_72450_a * t;
            double y = start.field_72448_b + delta.field_72448_b * t + wave;
            double z = start.field_72449_c + delta.field_72449_c * t;
            ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, x, y, z,
                    1, 0.015D, 0.015D, 0.015D, 0.0D);
            if (i % 3 == 0) {
                ws.func_175739_a(EnumParticleTypes.PORTAL, x, y, z,
                        1, 0.02D, 0.02D, 0.02D, 0.0D);
            }
        }
    }

    @Nullable
    private NBTTagCompound getCaptureTag(ItemStack stack) {
        // Returns null when the stack has no NBT or no sre_dark_capture entry; unlike
        // startCapture, it never creates the tag.
        if (!stack.func_77942_o()) {
            return null;
        }
        NBTTagCompound root = stack.func_77978_p();
        return root.func_74764_b("sre_dark_capture") ? root.func_74775_l("sre_dark_capture") : null;
    }

    private void clearCapture(ItemStack stack) {
        NBTTagCompound tag = getCaptureTag(stack);
        if (tag != null) {
            // Only the flag is reset; the UUID stays but is ignored.
            tag.func_74757_a(NBT_CAPTURE_ACTIVE, false);
        }
    }

    private void syncChakra(EntityLivingBase entity, IChakra chakra) {
        // Sends a sync packet only to server-side players; other entities' chakra changes without
        // any packet.
        if (entity instanceof EntityPlayerMP) {
            ModNetwork.sendTo(new MessageSyncChakra(
                    chakra.getChakra(),
                    chakra.getMaxChakra(),
                    chakra.isChakraControlActive()),
                    (EntityPlayerMP) entity);
        }
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getEffectiveChakraCost(EntityPlayer player) {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip,
                             ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.dark_jutsu_2.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", CHAKRA_COST));
    }
}
