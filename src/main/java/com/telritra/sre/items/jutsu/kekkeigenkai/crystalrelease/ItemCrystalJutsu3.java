/*
 * Runs a two-phase crystal ability whose state lives in a static map from player UUID to
 * ActiveDance, shared by every event handler. The item use handler func_77659_a rejects the cast
 * on cooldown, pending seals, a running dance, a wrong owner, or missing kekkei, mastery or
 * chakra. Otherwise runAfterHandSeals defers startCrystalDance, which charges 200 chakra, sets the
 * cooldown and registers the dance. The server player tick then runs a 60-tick compression phase,
 * spawns 24 orbit shards when it ends and counts down a 200-tick active phase. In that phase,
 * left-clicks on entities, on blocks or into empty air (the last forwarded from the client as a
 * message) reach tryShoot, which fires a shard for 5 chakra at most every 2 ticks. Death, a
 * dimension change, expiry or logout removes the entry.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.crystalrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalOrbitShard;
import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalShardProjectile;
import com.telritra.sre.network.jutsu.MessageCrystalDanceShoot;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber(modid = "sre")
public class ItemCrystalJutsu3 extends ItemCrystalJutsuBase {

    private static final int BASE_CHAKRA_COST = 200;
    private static final int SHOT_CHAKRA_COST = 5;
    private static final int COOLDOWN_TICKS = 2400; // 120 sec
    private static final int COMPRESSION_TICKS = 60; // 3 sec
    private static final int ACTIVE_PHASE_TICKS = 200; // 10 sec
    private static final int ORBIT_SHARD_COUNT = 24;
    private static final int SHOT_COOLDOWN_TICKS = 2;
    private static final float SHARD_DAMAGE = 8.5f;
    private static final float PROJECTILE_SPEED = 3.9f;
    private static final float PROJECTILE_INACCURACY = 0.0f;
    private static final double SHOT_SPAWN_FORWARD = 1.05;

    /**
     * Holds at most one ActiveDance per player UUID. A present entry blocks a new cast and is what
     * allows shooting.
     */
    private static final Map<UUID, ActiveDance> ACTIVE_DANCES = new ConcurrentHashMap<>();

    @Override
    protected int getTier() {
        return 3;
    }

    @Override
    protected int getChakraCost() {
        return BASE_CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Activation is handled in func_77659_a instead.
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        // The failure checks below run in order, and the first one that fails ends the use.
        ItemStack stack = player.func_184586_b(hand);

        // An item still on cooldown fails silently, before any messages.
        if (player.func_184811_cZ().func_185141_a(this)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // A cast still waiting on seals, or a dance already running, blocks a new cast, so one
        // player never gets a second entry.
        if (hasPendingHandSeals(player) || ACTIVE_DANCES.containsKey(player.func_110124_au())) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // ensureOwner runs before isOwner. The refusal messages below are only sent on the server,
        // while both sides return FAIL.
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.missing_kekkei", new TextComponentTranslation("kekkei.crystal")));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Chakra is only checked here, not spent; the charge happens in startCrystalDance once the
        // seals finish.
        if (!hasEnoughChakra(player, BASE_CHAKRA_COST)) {
            if (!world.field_72995_K) {
                sendNotEnoughChakraMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // If runAfterHandSeals does not accept the deferred start, the use fails.
        boolean triggered = runAfterHandSeals(world, player, () -> startCrystalDance(world, player));
        if (!triggered) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * Repeats the server, running-dance and chakra checks, because this runs after the hand seals
     * rather than at the click. It then charges chakra with experience, raises mastery, announces
     * the jutsu name, starts the cooldown and registers the dance.
     */
    private void startCrystalDance(World world, EntityPlayer player) {
        if (world.field_72995_K) return;
        if (ACTIVE_DANCES.containsKey(player.func_110124_au())) return;

        if (!hasEnoughChakra(player, BASE_CHAKRA_COST)) {
            sendNotEnoughChakraMessage(player);
            return;
        }

        StatExperienceService.consumeChakraAndAwardExp(player, BASE_CHAKRA_COST);
        increaseElementMastery(player);

        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        setJutsuCooldown(player, COOLDOWN_TICKS);
        // The dance stores the current dimension, so the tick handler and tryShoot can drop it
        // after a dimension change.
        ACTIVE_DANCES.put(player.func_110124_au(), new ActiveDance(player.field_71093_bK));

        spawnCompressionParticles(player.field_70170_p, player, 28);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Dances advance only on the server, in the END phase, so once per tick.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) return;

        EntityPlayer player = event.player;
        ActiveDance dance = ACTIVE_DANCES.get(player.func_110124_au());
        if (dance == null) return;

        // A dead player, or one now in another dimension, loses the dance at once.
        if (!player.func_70089_S() || dance.dimension != player.field_71093_bK) {
            ACTIVE_DANCES.remove(player.func_110124_au());
            return;
        }

        // The shot cooldown counts down in every phase.
        if (dance.shotCooldownTicks > 0) {
            dance.shotCooldownTicks--;
        }

        // Compression lasts 60 ticks with particles every other tick. On the tick it reaches 0,
        // the orbit shards spawn and the method returns, so the active countdown starts on the
        // next tick.
        if (dance.compressionTicksRemaining > 0) {
            dance.compressionTicksRemaining--;
            if (player.field_70173_aa % 2 == 0) {
                spawnCompressionParticles(player.field_70170_p, player, 10);
            }

            if (dance.compressionTicksRemaining == 0) {
                spawnOrbitShards(player.field_70170_p, player);
            }
            return;
        }

        // Because the counter is decremented before the check, the dance is removed on the 200th
        // active tick.
        dance.activeTicksRemaining--;
        if (dance.activeTicksRemaining <= 0) {
            ACTIVE_DANCES.remove(player.func_110124_au());
            return;
        }

        // Light ambient particles while active.
        if (player.field_70173_aa % 10 == 0) {
            spawnCompressionParticles(player.field_70170_p, player, 4);
        }
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        EntityPlayer player = event.getEntityPlayer();
        if (player == null || player.field_70170_p.field_72995_K) return;

        if (tryShoot(player, event.getTarget())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        EntityPlayer player = event.getEntityPlayer();
        if (player == null || player.field_70170_p.field_72995_K) return;

        if (tryShoot(player, null)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        EntityPlayer player = event.getEntityPlayer();
        if (player == null || !player.field_70170_p.field_72995_K) return;

        if (isDanceItemHeld(player)) {
            ModNetwork.sendToServer(new MessageCrystalDanceShoot());
        }
    }

    /**
     * Returns true when the click belongs to a dance and should be cancelled, even if no shard is
     * fired (compression, shot cooldown or too little chakra). Returns false to leave the normal
     * action alone. Stale entries from another dimension or a finished active phase are removed
     * here as well.
     */
    private static boolean tryShoot(EntityPlayer player, @Nullable Entity target) {
        if (player == null || player.field_70170_p.field_72995_K || !player.func_70089_S()) return false;
        if (!isDanceItemHeld(player)) return false;

        ActiveDance dance = ACTIVE_DANCES.get(player.func_110124_au());
        if (dance == null) return false;
        if (dance.dimension != player.field_71093_bK) {
            ACTIVE_DANCES.remove(player.func_110124_au());
            return false;
        }
        if (dance.compressionTicksRemaining > 0) return true;
        if (dance.activeTicksRemaining <= 0) {
            ACTIVE_DANCES.remove(player.func_110124_au());
            return false;
        }
        if (dance.shotCooldownTicks > 0) return true;

        // With too little chakra, the message is sent and the cooldown doubled to 4 ticks, so the
        // message repeats at most every 4 ticks while clicking.
        if (!hasEnoughChakra(player, SHOT_CHAKRA_COST)) {
            sendNotEnoughChakraMessage(player);
            dance.shotCooldownTicks = SHOT_COOLDOWN_TICKS * 2;
            return true;
        }

        // The shard is fired before chakra is charged; at least 5 chakra was confirmed just above.
        shootCrystalShard(player, target);
        StatExperienceService.consumeChakraAndAwardExp(player, SHOT_CHAKRA_COST);
        dance.shotCooldownTicks = SHOT_COOLDOWN_TICKS;
        return true;
    }

    /**
     * Spawns the shard 1.05 blocks out from the eye along the aim, launches it at speed 3.9 with
     * zero inaccuracy and, on a server world, adds eight particles within ±0.09 of the spawn
     * point.
     */
    private static void shootCrystalShard(EntityPlayer player, @Nullable Entity target) {
        World world = player.field_70170_p;
        Vec3d eye = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d direction = resolveShotDirection(player, target, eye);

        Vec3d spawn = eye.func_178787_e(direction.func_186678_a(SHOT_SPAWN_FORWARD));
        EntityCrystalShardProjectile shard = new EntityCrystalShardProjectile(world, player, SHARD_DAMAGE);
        shard.func_70107_b(spawn.field_72450_a, spawn.field_72448_b, spawn.field_72449_c);
        shard.func_70186_c(direction.field_72450_a, direction.field_72448_b, direction.field_72449_c, PROJECTILE_SPEED, PROJECTILE_INACCURACY);
        world.func_72838_d(shard);

        if (world instanceof WorldServer) {
            WorldServer worldServer = (WorldServer) world;
            for (int i = 0; i < 8; i++) {
                double px = spawn.field_72450_a + (world.field_73012_v.nextDouble() - 0.5) * 0.18;
                double py = spawn.field_72448_b + (world.field_73012_v.nextDouble() - 0.5) * 0.18;
                double pz = spawn.field_72449_c + (world.field_73012_v.nextDouble() - 0.5) * 0.18;
                worldServer.func_175739_a(EnumParticleTypes.REDSTONE, px, py, pz, 0, 1.0, 0.52, 0.86, 1.0);
            }
        }
    }

    /**
     * Aims at the point 55% up a living target's height. If there is no target, the target is
     * dead, or it sits at the eye (squared distance ≤ 1e-6), the look vector is used, and a zero
     * look falls back to +Z.
     */
    private static Vec3d resolveShotDirection(EntityPlayer player, @Nullable Entity target, Vec3d eyePos) {
        if (target != null && target.func_70089_S()) {
            double targetY = target.field_70163_u + target.field_70131_O * 0.55;
            Vec3d targetPos = new Vec3d(target.field_70165_t, targetY, target.field_70161_v);
            Vec3d towardsTarget = targetPos.func_178788_d(eyePos);
            if (towardsTarget.func_189985_c() > 1.0E-6) {
                return towardsTarget.func_72432_b();
            }
        }

        Vec3d look = player.func_70040_Z();
        if (look.func_189985_c() < 1.0E-6) {
            return new Vec3d(0.0, 0.0, 1.0);
        }
        return look.func_72432_b();
    }

    /**
     * Spawns one orbit shard for each index from 0 to 23, each given the total count.
     */
    private static void spawnOrbitShards(World world, EntityPlayer player) {
        if (world.field_72995_K) return;

        for (int i = 0; i < ORBIT_SHARD_COUNT; i++) {
            world.func_72838_d(new EntityCrystalOrbitShard(world, player, i, ORBIT_SHARD_COUNT, 208));
        }
    }

    /**
     * Scatters count particles within ±0.6 blocks horizontally and ±0.425 vertically around 65% of
     * the player's height. Does nothing on a world that is not a WorldServer.
     */
    private static void spawnCompressionParticles(World world, EntityPlayer player, int count) {
        if (!(world instanceof WorldServer)) return;

        WorldServer worldServer = (WorldServer) world;
        for (int i = 0; i < count; i++) {
            double px = player.field_70165_t + (world.field_73012_v.nextDouble() - 0.5) * 1.2;
            double py = player.field_70163_u + player.field_70131_O * 0.65 + (world.field_73012_v.nextDouble() - 0.5) * 0.85;
            double pz = player.field_70161_v + (world.field_73012_v.nextDouble() - 0.5) * 1.2;
            worldServer.func_175739_a(EnumParticleTypes.REDSTONE, px, py, pz, 0, 1.0, 0.52, 0.86, 1.0);
        }
    }

    /**
     * A player without the chakra capability counts as lacking chakra.
     */
    private static boolean hasEnoughChakra(EntityPlayer player, int required) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        return chakra != null && chakra.getChakra() >= required;
    }

    private static void sendNotEnoughChakraMessage(EntityPlayer player) {
        TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
        msg.func_150256_b().func_150238_a(TextFormatting.RED);
        player.func_145747_a(msg);
    }

    /**
     * Either hand counts, so the dance can shoot with the item in the offhand.
     */
    private static boolean isDanceItemHeld(EntityPlayer player) {
        return player.func_184614_ca().func_77973_b() instanceof ItemCrystalJutsu3
                || player.func_184592_cb().func_77973_b() instanceof ItemCrystalJutsu3;
    }

    /**
     * Shoot request with no target, so the shard follows the look vector; it passes through all of
     * tryShoot's checks.
     */
    public static void handleShootFromPacket(EntityPlayer player) {
        tryShoot(player, null);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops the dance on logout, so a reconnecting player starts without one.
        ACTIVE_DANCES.remove(event.player.func_110124_au());
    }

    /**
     * Per-player phase counters: compression starts at 60, the active phase at 200 and the shot
     * cooldown at 0, while the dimension is fixed at creation.
     */
    private static class ActiveDance {
        private int compressionTicksRemaining = COMPRESSION_TICKS;
        private int activeTicksRemaining = ACTIVE_PHASE_TICKS;
        private int shotCooldownTicks = 0;
        private final int dimension;

        private ActiveDance(int dimension) {
            this.dimension = dimension;
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.crystal_jutsu_3.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", "200 + 5"));
    }
}
