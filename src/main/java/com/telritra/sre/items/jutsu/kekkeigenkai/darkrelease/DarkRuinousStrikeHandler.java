/*
 * Runs the melee side of the third dark jutsu item at the highest event priority. The strike fires
 * when a server-side player holding that item hits a living target within 3.6 blocks and the item
 * permits it. The steal amount is computed first from the player's max chakra and the target's
 * current chakra. The hit cost is then paid through StatExperienceService, the stolen chakra moves
 * from the target to the player, and the player is healed by 2 if hurt. Finally the handler awards
 * mastery, applies the item cooldown unless a game rule disables cooldowns, and spawns particles
 * and a chat message. The event is never cancelled, so the normal attack still goes through.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.events.JutsuGameRuleHandler;
import com.telritra.sre.network.chakra.MessageSyncChakra;
import com.telritra.sre.stats.StatExperienceService;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class DarkRuinousStrikeHandler {

	private static final int CHAKRA_FRACTION = 40;
	private static final float HEAL_AMOUNT = 2.0F;
	private static final double MAX_MELEE_REACH = 3.6D;

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public void onAttackEntity(AttackEntityEvent event) {
		if (event.isCanceled()) {
			return;
		}

		EntityPlayer player = event.getEntityPlayer();
		if (player == null || player.field_70170_p.field_72995_K) {
			return;
		}

		ItemStack held = player.func_184614_ca();
		if (held.func_190926_b() || !(held.func_77973_b() instanceof ItemDarkJutsu3)) {
			return;
		}

		Entity targetEntity = event.getTarget();
		if (!(targetEntity instanceof EntityLivingBase) || !targetEntity.func_70089_S()) {
			return;
		}

		// Measures the distance between the two entities' positions, not between their hitboxes.
		if (player.func_70032_d(targetEntity) > MAX_MELEE_REACH) {
			return;
		}

		ItemDarkJutsu3 jutsu = (ItemDarkJutsu3)held.func_77973_b();
		if (!jutsu.canUseRuinousStrike(player, held)) {
			return;
		}

		// The caster must carry the chakra capability, because resolveBalancedDrain reads it
		// without a null check.
		IChakra playerChakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
		EntityLivingBase target = (EntityLivingBase)targetEntity;
		IChakra targetChakra = target.getCapability(ChakraProvider.CHAKRA_CAP, null);
		int targetCurrent = targetChakra != null ? Math.max(0, targetChakra.getChakra()) : 0;
		// The steal amount is fixed before the hit cost is paid, so paying the cost does not
		// change it.
		int stealAmount = resolveBalancedDrain(playerChakra, targetCurrent);

		StatExperienceService.consumeChakraAndAwardExp(player, ItemDarkJutsu3.CHAKRA_COST_PER_HIT);
		// The capability is fetched again after the cost is paid, so the restore below acts on the
		// caster's current chakra object.
		playerChakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);

		int transferred = 0;
		if (targetChakra != null && stealAmount > 0) {
			// Clamps the transfer to what the target actually holds; a target with 2 chakra gives
			// 2 even if the steal amount is 4.
			transferred = Math.min(targetCurrent, stealAmount);
			targetChakra.consumeChakra(transferred);
			syncChakra(target, targetChakra);
		}
		if (playerChakra != null && transferred > 0) {
			playerChakra.restoreChakra(transferred);
			syncChakra(player, playerChakra);
		}

		// Healing is applied only while the player is below max health.
		if (player.func_110143_aJ() < player.func_110138_aP()) {
			player.func_70691_i(HEAL_AMOUNT);
		}

		jutsu.awardRuinousStrikeMastery(player);
		if (!JutsuGameRuleHandler.areJutsuCooldownsDisabled(player.field_70170_p)) {
			// The cooldown is placed on the item itself, so it blocks every use of that item and
			// not only this strike.
			player.func_184811_cZ().func_185145_a(held.func_77973_b(), ItemDarkJutsu3.COOLDOWN_TICKS);
		}

		spawnImpactFx(player, target, transferred);

		// The chat message is the translated item name shown in dark purple.
		TextComponentTranslation msg = new TextComponentTranslation("item.dark_jutsu_3.name");
		msg.func_150256_b().func_150238_a(TextFormatting.DARK_PURPLE);
		player.func_145747_a(msg);
	}

	// Steal amount scales with the average of the caster's max chakra and the target's current chakra.
	private int resolveBalancedDrain(IChakra playerChakra, int targetCurrent) {
		// For example, a max of 200 and a target at 120 average to 160, and 160 / 40 gives 4. If
		// both are 0, the average is clamped to 1, and 1 / 40 gives 0, which is raised to the
		// minimum steal of 1.
		int selfBase = Math.max(0, playerChakra.getMaxChakra());
		int targetBase = Math.max(0, targetCurrent);
		int averageBase = Math.max(1, (selfBase + targetBase) / 2);
		int stealFromBalance = averageBase / CHAKRA_FRACTION;
		return Math.max(1, stealFromBalance);
	}

	private void syncChakra(EntityLivingBase entity, IChakra chakra) {
		if (entity instanceof EntityPlayerMP) {
			ModNetwork.sendTo(
					new MessageSyncChakra(chakra.getChakra(), chakra.getMaxChakra(), chakra.isChakraControlActive()),
					(EntityPlayerMP)entity
			);
		}
	}

	private void spawnImpactFx(EntityPlayer player, EntityLivingBase target, int transferred) {
		if (!(player.field_70170_p instanceof WorldServer)) {
			return;
		}
		WorldServer ws = (WorldServer)player.field_70170_p;
		Vec3d center = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.55D, target.field_70161_v);
		// Smoke count ranges from 10 to 40 and grows with the transfer; a transfer of 4 gives 14
		// smoke particles and max(8, 7) = 8 portal particles.
		int count = 10 + Math.min(30, transferred);
		ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, center.field_72450_a, center.field_72448_b, center.field_72449_c, count, 0.25D, 0.25D, 0.25D, 0.02D);
		ws.func_175739_a(EnumParticleTypes.PORTAL, center.field_72450_a, center.field_72448_b, center.field_72449_c, Math.max(8, count / 2), 0.2D, 0.35D, 0.2D, 0.05D);
	}
}
