/*
 * Gentle Fist strike fired only when the held item hits an entity, using the first Byakugan
 * jutsu's server-side check chain but requiring taijutsu 150 and mastery 20. A passing hit deals 1
 * damage; against a player with a chakra capability it adds one stack of the
 * chakra-channels-damaged effect, cutting chakra by 5% of the maximum per stack up to 90% and
 * extending the effect by 300 ticks. onJutsuUsed then spends 15 chakra, counts hits toward
 * mastery, starts the cooldown and sends inventory container changes for a server player.
 */
package com.telritra.sre.items.jutsu.byakugan;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModPotions;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.items.jutsu.taijutsu.ITaijutsuRequirement;
import com.telritra.sre.potion.PotionEffectUtils;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

public class ItemByakuganJutsu2 extends ItemJutsu implements ITaijutsuRequirement
{
	private static final int REQUIRED_TAIJUTSU = 150;
	private static final int REQUIRED_MASTERY = 20;
	/**
	 * Every third successful strike raises Dojutsu mastery once.
	 */
	private static final int HITS_PER_MASTERY = 3;

	private static final String NBT_HIT_COUNTER = "byakuganJutsu2HitsForMastery";

	// Gentle Fist – Chakra-Korrosion
	private static final int MAX_STACKS = 18; // 18 Treffer → 90% verbraucht
	private static final int ADDITIONAL_DURATION_TICKS = 300; // +15s

	// NBT für fraktionale Chakra-Entnahmen
	private static final String NBT_REMAINDER = "chakraChannelsDamageRemainder";

	@Override
	public int getRequiredTaijutsu()
	{
		return REQUIRED_TAIJUTSU;
	}

	@Override
	protected int getRequiredMastery()
	{
		return REQUIRED_MASTERY;
	}

	@Override
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
	{
		// Triggered only by attacking. Use button does nothing
		return new ActionResult<>(EnumActionResult.PASS, player.func_184586_b(hand));
	}

	@Override
	protected void performJutsu(World world, EntityPlayer player)
	{
		// Empty: Triggered only by attacking
	}

	@Override
	public boolean func_77644_a(ItemStack stack, EntityLivingBase target, EntityLivingBase attacker)
	{
		if (!(attacker instanceof EntityPlayer)) return super.func_77644_a(stack, target, attacker);

		EntityPlayer player = (EntityPlayer) attacker;
		// Client-side calls and non-player attackers skip every effect and message, leaving them
		// to the server.
		if (player.field_70170_p.field_72995_K) return super.func_77644_a(stack, target, attacker);

		ensureOwner(stack, player);
		if (!isOwner(stack, player))
		{
			player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
			return super.func_77644_a(stack, target, attacker);
		}
		IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
		if (stats == null || stats.getTaijutsu() < REQUIRED_TAIJUTSU)
		{
			player.func_145747_a(new TextComponentTranslation("message.not_enough_skill"));
			return super.func_77644_a(stack, target, attacker);
		}
		if(!stats.isByakuganActive())
		{
			player.func_145747_a(new TextComponentTranslation("message.byakugan.deactivated"));
			return super.func_77644_a(stack, target, attacker);
		}
		if (!hasRequiredMastery(player))
		{
			sendMissingMasteryMessage(player);
			return super.func_77644_a(stack, target, attacker);
		}
		// On cooldown the hit fails without a message.
		if (player.func_184811_cZ().func_185141_a(this)) return super.func_77644_a(stack, target, attacker);
		if (!canUseJutsu(player))
		{
			player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
			return super.func_77644_a(stack, target, attacker);
		}

		applyGentleFistEffects(player, target);

		player.field_70170_p.func_184148_a(
				null,
				player.field_70165_t, player.field_70163_u, player.field_70161_v,
				SoundEvents.field_187727_dV,
				SoundCategory.PLAYERS,
				0.7F, 1.2F
		);
		onJutsuUsed(player);
		player.func_184609_a(EnumHand.MAIN_HAND);
		return true;
	}

	// Gentle Fist Mechanik
	private void applyGentleFistEffects(EntityPlayer attacker, EntityLivingBase target)
	{
		final float contactDamage = 1F;
		// Contact damage reaches any living target; only players with a chakra capability get the
		// corrosion.
		target.func_70097_a(DamageSource.func_76365_a(attacker), contactDamage);
		if (!(target instanceof EntityPlayer)) return;

		EntityPlayer targetPlayer = (EntityPlayer) target;
		IChakra chakra = targetPlayer.getCapability(ChakraProvider.CHAKRA_CAP, null);
		if (chakra == null) return;

		// Aktuelle stacks bestimmen (0..MAX_STACKS)
		PotionEffect existing = targetPlayer.func_70660_b(ModPotions.CHAKRA_CHANNELS_DAMAGED);
		// Stacks are the amplifier plus one, so no effect means 0 stacks and amplifier 0 means 1;
		// each hit adds one, capped at 18.
		int existingStacks = (existing != null) ? (existing.func_76458_c() + 1) : 0;
		int newStacks = Math.min(existingStacks + 1, MAX_STACKS);

		// fraktionales Intervall von 0.00 - 0.90
		double existingFraction = Math.min(existingStacks * 0.05D, 0.90D);
		double newFraction      = Math.min(newStacks      * 0.05D, 0.90D);
		// Each stack is 5% of max chakra, so a hit normally adds 0.05; at the 18-stack cap both
		// fractions are 0.90 and delta is 0.
		double deltaFraction    = newFraction - existingFraction;

		int maxChakra = chakra.getMaxChakra();
		int currentChakra = chakra.getChakra();

		// Chakrakorrosions-Logik
		if (deltaFraction > 0.0D && maxChakra > 0)
		{
			double storedRemainder = targetPlayer.getEntityData().func_74769_h(NBT_REMAINDER);

			// Wieviel chakra korrodieren?
			double chakraToRemove = (maxChakra * deltaFraction) + storedRemainder;

			// Korrodiere Chakras
			int removeNow = (int)Math.floor(chakraToRemove);
			int newChakra = Math.max(currentChakra - removeNow, 0);

			// Ab 90% mindestens 10% des Max-Chakras behalten
			if (newFraction >= 0.90D)
			{
				// ceil rounds the 10% floor up: maxChakra 55 keeps at least 6.
				int minChakra = (int)Math.ceil(maxChakra * 0.10D);
				if (newChakra < minChakra) newChakra = minChakra;
			}

			// actualRemoved falls short of removeNow when chakra reaches 0, and the shortfall
			// stays in the remainder; the 10% floor can even make it negative, but that remainder
			// is cleared below.
			int actualRemoved = currentChakra - newChakra;

			// Rest bewahren
			double newRemainder = chakraToRemove - actualRemoved;

			// Chakra is only ever lowered here; a 10% floor above current chakra does not raise
			// it.
			if (currentChakra > newChakra)
			{
				chakra.setChakra(newChakra);
				currentChakra = newChakra;
			}

			// At the cap the remainder is dropped.
			if (newFraction >= 0.90D)
			{
				newRemainder = 0.0D;
			}

			targetPlayer.getEntityData().func_74780_a(NBT_REMAINDER, Math.max(0.0D, newRemainder));
		}
		else if (deltaFraction > 0.0D)
		{
			// A maxChakra of 0 or less leaves nothing to remove, so only the remainder is reset.
			targetPlayer.getEntityData().func_74780_a(NBT_REMAINDER, 0.0D);
		}
		else if (newFraction >= 0.90D && maxChakra > 0)
		{
			// Target already at 18 stacks (delta 0): each further hit pulls chakra back down to
			// the 10% floor if it has risen above it.
			int minChakra = (int)Math.ceil(maxChakra * 0.10D);
			if (currentChakra > minChakra)
			{
				chakra.setChakra(minChakra);
				currentChakra = minChakra;
			}
			targetPlayer.getEntityData().func_74780_a(NBT_REMAINDER, 0.0D);
		}

		if (deltaFraction <= 0.0D)
		{
			// Every hit that adds no new stack clears the remainder, including repeat hits at the
			// cap.
			targetPlayer.getEntityData().func_74780_a(NBT_REMAINDER, 0.0D);
		}

		// Duration adds up rather than resets: 200 ticks left becomes 500.
		int newDuration = ADDITIONAL_DURATION_TICKS + (existing != null ? existing.func_76459_b() : 0);
		// Amplifier newStacks minus 1 keeps the stack count readable by the next hit.
		targetPlayer.func_70690_d(PotionEffectUtils.uncurable(
				new PotionEffect(
						ModPotions.CHAKRA_CHANNELS_DAMAGED,
						newDuration,
						newStacks - 1,
						false,
						true
				)
		));
	}

	@Override
	protected void onJutsuUsed(EntityPlayer player)
	{
		StatExperienceService.consumeChakraAndAwardExp(player, getChakraCost());
		if (!player.field_70170_p.field_72995_K)
		{
			processHitBasedMastery(player);
			TextComponentString msg = new TextComponentString(getJutsuName());
			msg.func_150256_b().func_150238_a(getChatColor());
			player.func_145747_a(msg);
			setJutsuCooldown(player, getCooldown());
		}
		// For a server player the inventory container's changes are sent to the client after
		// chakra is spent.
		if (player instanceof EntityPlayerMP)
		{
			player.field_71069_bz.func_75142_b();
		}
	}

	private void processHitBasedMastery(EntityPlayer player)
	{
		int hitCounter = player.getEntityData().func_74762_e(NBT_HIT_COUNTER) + 1;
		if (hitCounter >= HITS_PER_MASTERY)
		{
			hitCounter -= HITS_PER_MASTERY;
			increaseDojutsuMastery(player);
		}
		player.getEntityData().func_74768_a(NBT_HIT_COUNTER, Math.max(0, hitCounter));
	}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
	{
		super.func_77624_a(stack, worldIn, tooltip, flagIn);
		tooltip.add(I18n.func_135052_a("item.byakugan_jutsu_2.desc1"));
		tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
	}

	@Override
	protected int getChakraCost()
	{
		return 15;
	}

	@Override
	protected int getCooldown()
	{
		return 60;
	}
}
