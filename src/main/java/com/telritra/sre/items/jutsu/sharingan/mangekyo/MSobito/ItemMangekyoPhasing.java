/*
 * Hold-to-use phasing that draws on a per-player pool of up to 600 ticks kept in entity data.
 * Right-click passes the same checks as other Obito jutsu, creates or refills the pool, needs one
 * second's chakra, then starts use and sets the active flag. While the item is held, onUsingTick
 * on the side where field_72995_K is false uses one pool tick per call, takes 50 chakra every 20
 * ticks and builds up mastery. Releasing the item, running out of chakra or leaving Mangekyo mode
 * only clears the flag, so the pool keeps what is left. Emptying the pool zeroes it and starts a
 * 3600-tick cooldown. The static accessors expose this state to other code.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito;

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
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemMangekyoPhasing extends ItemJutsu {
	private static final int REQUIRED_MASTERY = 0;
	private static final int MAX_MASTERY_PROGRESS = 34;
	public static final int MAX_PHASE_TICKS = 600;
	public static final int CHAKRA_PER_SECOND = 50;
	/**
	 * 3600 ticks is three minutes.
	 */
	public static final int COOLDOWN_TICKS = 3600;

	/**
	 * These keys are stored in the player's entity data: the active flag, the pool, the drain
	 * counter and the mastery tick counter.
	 */
	private static final String NBT_ACTIVE = "mangekyoPhasingActive";
	private static final String NBT_REMAINING_TICKS = "mangekyoPhasingRemainingTicks";
	private static final String NBT_DRAIN_TICK = "mangekyoPhasingDrainTick";
	private static final String NBT_MASTERY_TICK_PROGRESS = "mangekyoPhasingMasteryTickProgress";
	// 200 ticks = 10 seconds.
	private static final int MASTERY_TICKS_PER_PERCENT = 200;

	public ItemMangekyoPhasing() {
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
	protected TextFormatting getChatColor() {
		return TextFormatting.DARK_RED;
	}

	@Override
	public int func_77626_a(ItemStack stack) {
		// A use time of 72000 means holding never ends by itself before the 600-tick pool runs
		// dry.
		return 72000;
	}

	@Override
	public EnumAction func_77661_b(ItemStack stack) {
		return EnumAction.NONE;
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

		if (!isMangekyoActive(player)) {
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

		// The pool is created at 600 on first use and refilled when empty. This is reached only
		// after the cooldown check, so an exhausted pool comes back full once the cooldown ends.
		ensureRemainingPool(player);
		if (getRemainingTicks(player) <= 0) {
			setRemainingTicks(player, MAX_PHASE_TICKS);
		}

		IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
		// Requires one second's drain up front but does not take it here.
		if (chakra == null || chakra.getChakra() < CHAKRA_PER_SECOND) {
			if (!world.field_72995_K) {
				player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
			}
			return new ActionResult<>(EnumActionResult.FAIL, stack);
		}

		// Starts continuous use so that onUsingTick runs every tick.
		player.func_184598_c(hand);
		setPhasingActive(player, true);
		return new ActionResult<>(EnumActionResult.SUCCESS, stack);
	}

	@Override
	public void onUsingTick(ItemStack stack, EntityLivingBase entityLiving, int count) {
		if (!(entityLiving instanceof EntityPlayer)) {
			// Any user that is not a player stops at once.
			entityLiving.func_184597_cx();
			return;
		}

		EntityPlayer player = (EntityPlayer) entityLiving;
		// Sets the flag again on every tick, on both sides.
		setPhasingActive(player, true);

		// Leaving Obito Mangekyo stops phasing with no cooldown and keeps the pool.
		if (!isMangekyoActive(player)) {
			stopPhasing(player);
			player.func_184597_cx();
			return;
		}

		// The pool, chakra and mastery are tracked only where field_72995_K is false.
		if (player.field_70170_p.field_72995_K) {
			return;
		}

		int remainingTicks = getRemainingTicks(player);
		// Handles a pool that is already empty when the tick starts.
		if (remainingTicks <= 0) {
			stopPhasingWithCooldown(player);
			player.func_184597_cx();
			return;
		}

		remainingTicks--;
		setRemainingTicks(player, remainingTicks);

		// One 50-chakra charge per 20 ticks. A full 600-tick pool costs 30 charges, or 1500
		// chakra.
		int drainTick = player.getEntityData().func_74762_e(NBT_DRAIN_TICK) + 1;
		if (drainTick >= 20) {
			IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
			// Running short of chakra mid-use stops phasing with no cooldown and keeps the
			// remaining pool.
			if (chakra == null || chakra.getChakra() < CHAKRA_PER_SECOND) {
				stopPhasing(player);
				player.func_184597_cx();
				player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
				return;
			}

			StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_PER_SECOND);
			drainTick = 0;
		}
		player.getEntityData().func_74768_a(NBT_DRAIN_TICK, drainTick);
		tickMasteryProgress(player);

		// Ends on the same tick the pool reaches 0 instead of waiting for the check at the start
		// of the next tick.
		if (remainingTicks <= 0) {
			stopPhasingWithCooldown(player);
			player.func_184597_cx();
		}
	}

	@Override
	public void func_77615_a(ItemStack stack, World world, EntityLivingBase entityLiving, int timeLeft) {
		super.func_77615_a(stack, world, entityLiving, timeLeft);
		if (entityLiving instanceof EntityPlayer) {
			// Releasing only clears the flag. There is no cooldown, and the remaining pool is kept
			// for the next use.
			stopPhasing((EntityPlayer) entityLiving);
		}
	}

	@Override
	public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entityLiving) {
		// Finishing use goes through the same path as releasing, with a timeLeft of 0.
		this.func_77615_a(stack, world, entityLiving, 0);
		return stack;
	}

	@Override
	protected void performJutsu(World world, EntityPlayer player) {
		// Logic is handled in the right-click and using-tick handlers to support hold and release.
	}

	@Override
	protected int getChakraCost() {
		return CHAKRA_PER_SECOND;
	}

	@Override
	protected int getCooldown() {
		return COOLDOWN_TICKS;
	}

	public static boolean isPhasingActive(EntityPlayer player) {
		// Returns false for a null player.
		return player != null && player.getEntityData().func_74767_n(NBT_ACTIVE);
	}

	public static void setPhasingActive(EntityPlayer player, boolean active) {
		if (player == null) {
			return;
		}
		player.getEntityData().func_74757_a(NBT_ACTIVE, active);
		if (!active) {
			// Zeroing the drain counter on stop means the next session's first charge comes after
			// 20 ticks.
			player.getEntityData().func_74768_a(NBT_DRAIN_TICK, 0);
		}
	}

	public static int getRemainingTicks(EntityPlayer player) {
		if (player == null) {
			return 0;
		}
		ensureRemainingPool(player);
		// Creates the pool if it is missing. A stored negative value reads as 0.
		return Math.max(0, player.getEntityData().func_74762_e(NBT_REMAINING_TICKS));
	}

	public static void setRemainingTicks(EntityPlayer player, int remainingTicks) {
		if (player == null) {
			return;
		}
		// Clamps the value to between 0 and 600, so 700 is stored as 600.
		player.getEntityData().func_74768_a(NBT_REMAINING_TICKS, Math.max(0, Math.min(MAX_PHASE_TICKS, remainingTicks)));
	}

	public static void stopPhasing(EntityPlayer player) {
		setPhasingActive(player, false);
	}

	public static boolean isMangekyoActive(EntityPlayer player) {
		if (player == null) {
			return false;
		}

		IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
		if (stats == null) {
			return false;
		}

		// All four conditions must hold. The stage test depends on SharinganStage's declaration
		// order, since MS or any later constant passes.
		return stats.isSharinganActive() && stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()
				&& stats.isMangekyoMode() && stats.getMangekyoType() == MangekyoType.OBITO;
	}

	private static void ensureRemainingPool(EntityPlayer player) {
		if (player == null) {
			return;
		}
		// Acts only when the key is absent; a stored 0 stays 0.
		if (!player.getEntityData().func_74764_b(NBT_REMAINING_TICKS)) {
			player.getEntityData().func_74768_a(NBT_REMAINING_TICKS, MAX_PHASE_TICKS);
		}
	}

	private void stopPhasingWithCooldown(EntityPlayer player) {
		stopPhasing(player);
		// Zeroing the pool makes the next right-click refill it once the cooldown has passed.
		setRemainingTicks(player, 0);
		if (!player.field_70170_p.field_72995_K) {
			this.setJutsuCooldown(player, COOLDOWN_TICKS);
		}
	}

	private void tickMasteryProgress(EntityPlayer player) {
		// Raises mastery once per 200 held ticks and carries the remainder over. The counter is
		// never reset, so 150 ticks in one session and 50 in the next add up to one increase.
		int tickProgress = Math.max(0, player.getEntityData().func_74762_e(NBT_MASTERY_TICK_PROGRESS)) + 1;
		if (tickProgress >= MASTERY_TICKS_PER_PERCENT) {
			tickProgress -= MASTERY_TICKS_PER_PERCENT;
			increaseDojutsuMastery(player);
		}
		player.getEntityData().func_74768_a(NBT_MASTERY_TICK_PROGRESS, tickProgress);
	}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
		super.func_77624_a(stack, worldIn, tooltip, flagIn);
		tooltip.add(I18n.func_135052_a("item.mangekyo_phasing.desc1"));
		tooltip.add(I18n.func_135052_a("item.mangekyo_phasing.desc2"));
		// The chakra cost shown is the per-second drain.
		tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
	}
}
