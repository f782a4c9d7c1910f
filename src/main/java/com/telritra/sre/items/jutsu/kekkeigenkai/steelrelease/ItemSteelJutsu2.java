/*
 * Implements a timed steel armor. A successful cast stores a tick count in the player's entity
 * data, and while that count is above zero, attacks are canceled if they come from the listed
 * thrown weapons or from attackers holding an IBukijutsuWeapon. The use method runs a chain of
 * gates before calling the base class's useJutsuAfterHandSeals, and performJutsu sets the counter.
 * Static event handlers count it down each tick on both sides, clear it on logout, and push its
 * value to the owner and watching players through MessageSteelArmorSync.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.steelrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber(modid = "sre")
public class ItemSteelJutsu2 extends ItemSteelJutsuBase {

	/**
	 * Key for the armor counter in player.getEntityData(). Every read and write in this class goes
	 * through getArmorTicks and setArmorTicks, which clamp it to zero or more.
	 */
	private static final String NBT_TICKS = "steelArmorTicks";

	/**
	 * Steel Armor activation:
	 * - Cannot re-activate while active
	 * - Returns FAIL when conditions are not met.
	 */
	@Override
	public net.minecraft.util.ActionResult<net.minecraft.item.ItemStack> func_77659_a(World world,
			net.minecraft.entity.player.EntityPlayer player, net.minecraft.util.EnumHand hand) {
		ItemStack stack = player.func_184586_b(hand);

		// The cheapest gates come first: the func_184811_cZ().func_185141_a(this) check and
		// pending hand seals fail silently, with no chat message.
		if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player)) {
			return new ActionResult<>(EnumActionResult.FAIL, stack);
		}

		// If already active, do NOT allow re-activation
		if (isArmorActive(player)) {
			// Each gate sends its chat message only when world.field_72995_K is false, so a single
			// side reports each failure.
			if (!world.field_72995_K)
				sendSteelArmorActiveMessage(player);
			return new ActionResult<>(EnumActionResult.FAIL, stack);
		}

		// Ensure owner for safety with ownable items
		ensureOwner(stack, player);
		if (!isOwner(stack, player)) {
			if (!world.field_72995_K) {
				player.func_145747_a(
						new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
			}
			return new ActionResult<>(EnumActionResult.FAIL, stack);
		}

		// Kekkei Genkai check (Steel)
		if (!hasRequiredKekkei(player)) {
			if (!world.field_72995_K) {
				player.func_145747_a(new TextComponentTranslation("message.missing_kekkei",
						new TextComponentTranslation("kekkei.steel")));
			}
			return new ActionResult<>(EnumActionResult.FAIL, stack);
		}

		// Mastery check
		if (!hasRequiredMastery(player)) {
			if (!world.field_72995_K)
				sendMissingMasteryMessage(player);
			return new ActionResult<>(EnumActionResult.FAIL, stack);
		}

		// Chakra pre-check
		if (!hasEnoughChakra(player, CHAKRA_COST)) {
			if (!world.field_72995_K)
				sendNotEnoughChakraMessage(player);
			return new ActionResult<>(EnumActionResult.FAIL, stack);
		}

		// Start hand seals and use jutsu after seals
		if (!useJutsuAfterHandSeals(world, player)) {
			return new ActionResult<>(EnumActionResult.FAIL, stack);
		}
		return new ActionResult<>(EnumActionResult.SUCCESS, stack);
	}

	@Override
	protected boolean useJutsuAfterHandSeals(World world, EntityPlayer player) {
		// Extra safety: don't start seals if already active
		if (isArmorActive(player))
			return false;
		return super.useJutsuAfterHandSeals(world, player);
	}

	@Override
	protected void performJutsu(World world, EntityPlayer player) {
		if (world.field_72995_K)
			return;
		// Without this check, a call that reaches here while armor is already up would reset the
		// remaining ticks to the full 600.
		if (isArmorActive(player))
			return;

		setArmorTicks(player, DURATION_TICKS);
		// Syncs right after writing so the owner and tracking clients start counting down from the
		// same 600. After this, onPlayerTick only syncs again when the counter runs out.
		syncArmorTicks(player);
		// 26 iterations, each emitting two particles, give 52 particles on activation.
		spawnArmorParticles(player.field_70170_p, player, 26);
	}

	@Override
	protected int getTier() {
		return 2;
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
	public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
		super.func_77624_a(stack, worldIn, tooltip, flagIn);
		tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("item.steel_jutsu_2.desc1"));
		tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("tooltip.chakra_cost",
				getChakraCostTooltip(stack, CHAKRA_COST)));
	}

	/**
	 * The cost is 250. The cooldown is 20 * 150 = 3000 ticks (150 s), and armor lasts 20 * 30 =
	 * 600 ticks (30 s). As static final compile-time constants, these can be declared after the
	 * methods that read them.
	 */
	private static final int CHAKRA_COST = 250;
	private static final int COOLDOWN_TICKS = 20 * 150;
	private static final int DURATION_TICKS = 20 * 30;

	private static boolean hasEnoughChakra(EntityPlayer player, int required) {
		IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
		return chakra != null && chakra.getChakra() >= required;
	}

	private static boolean isArmorActive(EntityPlayer player) {
		return player != null && getArmorTicks(player) > 0;
	}

	private static int getArmorTicks(EntityPlayer player) {
		if (player == null)
			return 0;
		// Clamps so that a negative stored value reads as inactive.
		return Math.max(0, player.getEntityData().func_74762_e(NBT_TICKS));
	}

	private static void setArmorTicks(EntityPlayer player, int ticks) {
		if (player == null)
			return;
		player.getEntityData().func_74768_a(NBT_TICKS, Math.max(0, ticks));
	}

	private static void syncArmorTicks(EntityPlayer player) {
		// Only EntityPlayerMP instances can be sent to, so other player objects are ignored. The
		// message carries func_145782_y() so receivers can tell which player it applies to.
		if (!(player instanceof net.minecraft.entity.player.EntityPlayerMP))
			return;
		com.telritra.sre.network.jutsu.MessageSteelArmorSync msg = new com.telritra.sre.network.jutsu.MessageSteelArmorSync(
				player.func_145782_y(), getArmorTicks(player));

		net.minecraft.entity.player.EntityPlayerMP mp = (net.minecraft.entity.player.EntityPlayerMP) player;

		// Always send to the player who owns the data
		com.telritra.sre.core.ModNetwork.sendTo(msg, mp);

		// Also send to everyone tracking this player
		com.telritra.sre.core.ModNetwork.INSTANCE.sendToAllTracking(msg, mp);
	}

	private static void syncArmorTicksToTracker(EntityPlayer target, net.minecraft.entity.player.EntityPlayerMP watcher) {
		if (target == null || watcher == null)
			return;
		if (watcher.field_70170_p.field_72995_K)
			return;
		com.telritra.sre.core.ModNetwork.sendTo(new com.telritra.sre.network.jutsu.MessageSteelArmorSync(
				target.func_145782_y(), getArmorTicks(target)), watcher);
	}

	private static void spawnArmorParticles(World world, EntityPlayer player, int count) {
		if (!(world instanceof WorldServer) || player == null)
			return;
		WorldServer server = (WorldServer) world;
		for (int i = 0; i < count; i++) {
			// x and z land within plus or minus 0.7 times field_70130_N of the player, because
			// nextDouble() - 0.5 lies in [-0.5, 0.5) and is scaled by 1.4. y spans from
			// field_70163_u up to 1.2 times field_70131_O above it.
			double x = player.field_70165_t + (world.field_73012_v.nextDouble() - 0.5D) * player.field_70130_N * 1.4D;
			double y = player.field_70163_u + world.field_73012_v.nextDouble() * player.field_70131_O * 1.2D;
			double z = player.field_70161_v + (world.field_73012_v.nextDouble() - 0.5D) * player.field_70130_N * 1.4D;
			server.func_175688_a(EnumParticleTypes.CRIT, x, y, z, 0.0D, 0.0D, 0.0D);
			server.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, x, y, z, 0.0D, 0.0D, 0.0D);
		}
	}

	private static void sendNotEnoughChakraMessage(EntityPlayer player) {
		TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
		msg.func_150256_b().func_150238_a(TextFormatting.RED);
		player.func_145747_a(msg);
	}

	private static void sendSteelArmorActiveMessage(EntityPlayer player) {
		TextComponentTranslation msg = new TextComponentTranslation("message.steel_armor_active");
		msg.func_150256_b().func_150238_a(TextFormatting.GRAY);
		player.func_145747_a(msg);
	}

	/**
	 * HIGHEST priority lets the cancel happen before default-priority LivingAttackEvent handlers
	 * run. Armor only affects players, and only where field_72995_K is false.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onLivingAttack(LivingAttackEvent event) {
		if (!(event.getEntityLiving() instanceof EntityPlayer))
			return;

		EntityPlayer player = (EntityPlayer) event.getEntityLiving();
		if (player.field_70170_p.field_72995_K)
			return;
		if (!isArmorActive(player))
			return;

		if (isBlockedBySteelArmor(event.getSource())) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		EntityPlayer player = event.player;
		// Players without armor leave here, so for them the handler costs a single entity-data
		// read.
		int ticks = getArmorTicks(player);
		if (ticks <= 0)
			return;

		if (player.field_70170_p.field_72995_K) {
			// Client only counts down its local copy.
			setArmorTicks(player, ticks - 1);
			return;
		}

		// No message is sent between the activation sync and the expiry sync. Client copies stay
		// in step only through their own countdown in the branch above.
		ticks -= 1;
		setArmorTicks(player, ticks);

		// Example: at 1 tick left the counter becomes 0, the zero is synced so clients clear their
		// copies, and no particles are drawn on that tick.
		if (ticks <= 0) {
			syncArmorTicks(player);
			return;
		}

		// Every 12th value of field_70173_aa adds 3 iterations, or 6 particles, while the armor
		// lasts.
		if (player.field_70173_aa % 12 == 0) {
			spawnArmorParticles(player.field_70170_p, player, 3);
		}
	}

	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.player == null)
			return;
		// Clears the counter so no remaining ticks stay stored on the player, then syncs the zero
		// to the owner and any trackers.
		setArmorTicks(event.player, 0);
		if (!event.player.field_70170_p.field_72995_K) {
			syncArmorTicks(event.player);
		}
	}

	@SubscribeEvent
	public static void onStartTracking(net.minecraftforge.event.entity.player.PlayerEvent.StartTracking event) {
		if (!(event.getEntityPlayer() instanceof net.minecraft.entity.player.EntityPlayerMP))
			return;

		net.minecraft.entity.Entity target = event.getTarget();
		if (!(target instanceof EntityPlayer))
			return;

		EntityPlayer trackedPlayer = (EntityPlayer) target;
		// The server syncs only on activation and expiry, so this message is how a player who
		// comes into tracking range mid-effect learns the remaining ticks. Inactive players need
		// no message.
		if (getArmorTicks(trackedPlayer) <= 0)
			return;

		syncArmorTicksToTracker(trackedPlayer, (net.minecraft.entity.player.EntityPlayerMP) event.getEntityPlayer());
	}

	private static boolean isBlockedBySteelArmor(DamageSource source) {
		if (source == null)
			return false;

		// Thrown weapons: always blocked (no requirement for attacker to have Bukijutsu)
		net.minecraft.entity.Entity immediate = source.func_76364_f();
		if (immediate instanceof com.telritra.sre.entities.weapon.EntityThrownKunai
				|| immediate instanceof com.telritra.sre.entities.weapon.EntityThrownShuriken
				|| immediate instanceof com.telritra.sre.entities.weapon.EntityThrownSenbon
				|| immediate instanceof com.telritra.sre.entities.weapon.EntityThrownFumaShuriken) {
			return true;
		}

		// Melee: blocked only when attacker has Cold Weapons (Bukijutsu) weapon in main or offhand
		net.minecraft.entity.Entity trueSource = source.func_76346_g();
		// A null or non-living func_76346_g() leaves no held items to inspect, so that damage is
		// not blocked.
		if (!(trueSource instanceof EntityLivingBase))
			return false;
		EntityLivingBase attacker = (EntityLivingBase) trueSource;

		ItemStack mainHand = attacker.func_184614_ca();
		ItemStack offHand = attacker.func_184592_cb();
		return isColdWeapon(mainHand) || isColdWeapon(offHand);
	}

	private static boolean isColdWeapon(ItemStack stack) {
		// An item counts only when func_190926_b() is false and the item implements
		// IBukijutsuWeapon.
		return !stack.func_190926_b() && stack.func_77973_b() instanceof com.telritra.sre.items.weapon.IBukijutsuWeapon;
	}

}
