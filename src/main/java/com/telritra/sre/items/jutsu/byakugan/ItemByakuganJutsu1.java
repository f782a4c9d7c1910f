/*
 * Byakugan taijutsu strike that fires only when the held item hits an entity; right-click just
 * passes. The hit handler works on the server alone and checks, in order, ownership (after
 * ensureOwner), taijutsu of at least 25, an active Byakugan, mastery, cooldown and chakra, falling
 * back to the parent hit result on any failure. A passing strike deals 4 damage, knocks the target
 * away, plays a sound and calls onJutsuUsed, which spends chakra, counts hits toward Dojutsu
 * mastery, sends the coloured jutsu name to chat and starts the cooldown.
 */
package com.telritra.sre.items.jutsu.byakugan;

import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.items.jutsu.taijutsu.ITaijutsuRequirement;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

public class ItemByakuganJutsu1 extends ItemJutsu implements ITaijutsuRequirement
{
	private static final int REQUIRED_TAIJUTSU = 25;
	private static final int REQUIRED_MASTERY = 0;
	/**
	 * Every fifth successful strike raises Dojutsu mastery once.
	 */
	private static final int HITS_PER_MASTERY = 5;
	
	/**
	 * Attacker's entity-data counter of strikes since the last mastery gain; the second Byakugan
	 * jutsu keeps its own key.
	 */
	private static final String NBT_HIT_COUNTER = "byakuganJutsu1HitsForMastery";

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
		// Non-player attackers and client-side calls get the parent result untouched, so damage,
		// messages and mastery happen once, on the server.
		if (!(attacker instanceof EntityPlayer)) return super.func_77644_a(stack, target, attacker);

		EntityPlayer player = (EntityPlayer) attacker;
		if (player.field_70170_p.field_72995_K) return super.func_77644_a(stack, target, attacker);

		ensureOwner(stack, player);
		if (!isOwner(stack, player))
		{
			player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
			return super.func_77644_a(stack, target, attacker);
		}
		// A missing stats capability counts as too little taijutsu.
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
		// A strike on cooldown fails silently, unlike the other checks, which each send a chat
		// message.
		if (player.func_184811_cZ().func_185141_a(this)) return super.func_77644_a(stack, target, attacker);
		if (!canUseJutsu(player))
		{
			player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
			return super.func_77644_a(stack, target, attacker);
		}

		// Contact damage (2 Hearts)
		target.func_70097_a(DamageSource.func_76365_a(player), 4.0F);

		// "More Powerful" Knockback
		double dx = player.field_70165_t - target.field_70165_t;
		double dz = player.field_70161_v - target.field_70161_v;
		// dx and dz point from target to player; divided by the horizontal distance they form a
		// unit ratio, and the knockback pushes against it, away from the player. A player at x 3
		// and a target at x 0 give the ratio (1, 0).
		double dist = MathHelper.func_76133_a(dx * dx + dz * dz);
		// Equal x and z would divide by zero, so knockback is skipped.
		if (dist > 0.0)
		{
			target.func_70653_a(player, 0.7F, dx / dist, dz / dist);
		}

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

	@Override
	protected void onJutsuUsed(EntityPlayer player)
	{
		// Chakra is spent outside the remote check; everything else here happens only on the
		// server.
		StatExperienceService.consumeChakraAndAwardExp(player, getChakraCost());
		if (!player.field_70170_p.field_72995_K)
		{
			processHitBasedMastery(player);
			TextComponentString msg = new TextComponentString(getJutsuName());
			msg.func_150256_b().func_150238_a(getChatColor());
			player.func_145747_a(msg);
			setJutsuCooldown(player, getCooldown());
		}
	}

	private void processHitBasedMastery(EntityPlayer player)
	{
		// A missing key reads as 0, so the first strike stores 1. With 4 stored, 5 reaches the
		// threshold, mastery rises and 0 is stored.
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
		tooltip.add(I18n.func_135052_a("item.byakugan_jutsu_1.desc1"));
		// The cost line shows getChakraCostTooltip applied to the base cost of 5.
		tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
	}

	@Override
	protected int getChakraCost()
	{
		return 5;
	}

	@Override
	protected int getCooldown()
	{
		return 40;
	}
}
