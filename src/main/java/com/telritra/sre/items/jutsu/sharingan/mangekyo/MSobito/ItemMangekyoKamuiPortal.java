/*
 * Casts a portal as a one-shot right-click jutsu. Checks run in order: owner, cooldown and hand
 * seals, the Obito Mangekyo state read from ItemMangekyoPhasing, mastery, then at least 500
 * chakra; any failure returns FAIL. On the side where field_72995_K is false, it asks
 * MangekyoKamuiPortalHandler to open the portal. Only if that succeeds does it take chakra, raise
 * mastery, announce the cast and set the cooldown, so a refused activation costs nothing.
 * performJutsu is empty because the whole flow lives in the right-click method.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemMangekyoKamuiPortal extends ItemJutsu {
	public static final int REQUIRED_MASTERY = 67;
	public static final int PORTAL_DURATION_TICKS = 600;
	public static final int CHAKRA_STARTUP_COST = 500;
	public static final int CHAKRA_DRAIN_PER_SECOND = 50;
	/**
	 * 12000 ticks is ten minutes at 20 ticks per second.
	 */
	public static final int COOLDOWN_TICKS = 12000;

	public ItemMangekyoKamuiPortal() {
		this.func_77637_a(ShinobiDevTab.getTab());
		this.func_77625_d(1);
	}

	@Override
	protected int getRequiredMastery() {
		return REQUIRED_MASTERY;
	}

	@Override
	protected int getMasteryProgressCap() {
		return 100;
	}

	@Override
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
		ItemStack stack = player.func_184586_b(hand);
		ensureOwner(stack, player);

		if (!isOwner(stack, player)) {
			// Messages are only sent where field_72995_K is false; the FAIL result is returned on
			// both sides.
			if (!world.field_72995_K) {
				player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
			}
			return new ActionResult<>(EnumActionResult.FAIL, stack);
		}

		// Fails without any message if this item is on cooldown or hand seals are pending.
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

		// Only checks the amount here; nothing is taken until the portal has actually opened.
		if (!hasEnoughChakra(player, CHAKRA_STARTUP_COST)) {
			if (!world.field_72995_K) {
				player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
			}
			return new ActionResult<>(EnumActionResult.FAIL, stack);
		}

		if (!world.field_72995_K) {
			// The handler accepts only an EntityPlayerMP, so any other player type fails here.
			if (!(player instanceof EntityPlayerMP)) {
				return new ActionResult<>(EnumActionResult.FAIL, stack);
			}

			boolean activated = MangekyoKamuiPortalHandler.activatePortal((EntityPlayerMP) player);
			if (!activated) {
				return new ActionResult<>(EnumActionResult.FAIL, stack);
			}

			// Chakra is taken before the notification, which raises mastery, sends the message and
			// sets the cooldown.
			consumeChakra(player, CHAKRA_STARTUP_COST);
			notifySuccessfulCast(player);
		}

		// Where field_72995_K is true, SUCCESS follows from the local checks alone, and no
		// activation is attempted.
		return new ActionResult<>(EnumActionResult.SUCCESS, stack);
	}

	private boolean hasEnoughChakra(EntityPlayer player, int amount) {
		IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
		// A missing chakra capability counts as not enough.
		return chakra != null && chakra.getChakra() >= amount;
	}

	private void consumeChakra(EntityPlayer player, int amount) {
		StatExperienceService.consumeChakraAndAwardExp(player, amount);
	}

	private void notifySuccessfulCast(EntityPlayer player) {
		increaseDojutsuMastery(player);
		// The chat text is the item's translation key plus ".name", coloured with getChatColor.
		TextComponentTranslation msg = new TextComponentTranslation(this.func_77658_a() + ".name");
		msg.func_150256_b().func_150238_a(this.getChatColor());
		player.func_145747_a(msg);
		this.setJutsuCooldown(player, COOLDOWN_TICKS);
	}

	@Override
	protected void performJutsu(World world, EntityPlayer player) {
		// Logic is handled in the right-click handler.
	}

	@Override
	protected int getChakraCost() {
		// The tooltip reports the startup cost, not any ongoing drain.
		return CHAKRA_STARTUP_COST;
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
		tooltip.add(I18n.func_135052_a("item.mangekyo_kamui_portal.desc1"));
		tooltip.add(I18n.func_135052_a("item.mangekyo_kamui_portal.desc2"));
		tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
	}
}
