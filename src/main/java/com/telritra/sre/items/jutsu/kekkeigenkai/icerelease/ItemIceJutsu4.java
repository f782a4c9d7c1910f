/*
 * Implements a timed ice spike barrage item. A successful right click, after the same cooldown,
 * owner, kekkei, mastery and chakra checks, defers startBarrage to runAfterHandSeals. startBarrage
 * spends chakra, sets the cooldown, records an ActiveBarrage under the player's UUID in the static
 * ACTIVE_BARRAGES map and fires the first volley. The player tick handler then counts the barrage
 * down and fires one spike every SHOT_INTERVAL_TICKS until it expires, the player dies or the
 * player logs out. Each spike takes one of five lanes across the player's view, drawn in shuffled
 * order.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.icerelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.icerelease.EntityIcePetalSpike;
import com.telritra.sre.stats.StatExperienceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Registration as an event subscriber is what makes the static tick and logout handlers run.
 */
@Mod.EventBusSubscriber(modid = "sre")
public class ItemIceJutsu4 extends ItemIceJutsuBase {

    private static final int CHAKRA_COST = 175;
    private static final int COOLDOWN_TICKS = 1000;
    /**
     * Lifetime of a barrage in player ticks; with the first volley fired at start and one every
     * second tick after that, a barrage fires 50 spikes on the server.
     */
    private static final int BARRAGE_DURATION_TICKS = 100;
    private static final int SHOT_INTERVAL_TICKS = 2;
    /**
     * Number of side-by-side lanes; each run of five consecutive volleys uses every lane exactly
     * once.
     */
    private static final int PETAL_LANES = 5;
    private static final float PROJECTILE_SPEED = 1.6F;
    /**
     * Total span in degrees of the random pitch and yaw offsets, so each spike is turned by up to
     * 0.6 either way.
     */
    private static final float PROJECTILE_INACCURACY = 1.2F;
    /**
     * Damage is this minimum plus a random share of 1.2, so it falls between 2.6 and just under
     * 3.8.
     */
    private static final float SPIKE_MIN_DAMAGE = 2.6F;
    private static final float SPIKE_MAX_DAMAGE = 3.8F;
    /**
     * How far ahead of the eyes, along the look vector, spikes appear.
     */
    private static final double SPAWN_FORWARD = 1.25D;
    /**
     * Half-width of the lane spread along the view's right axis, so the outer lanes sit at -0.26
     * and +0.26.
     */
    private static final double SIDE_SPREAD = 0.26D;
    private static final double VERTICAL_SPREAD = 0.12D;

    /**
     * Barrages in progress, keyed by player UUID and shared by all players. While a player has an
     * entry a new cast fails; entries are removed on expiry, death or logout.
     */
    private static final Map<UUID, ActiveBarrage> ACTIVE_BARRAGES = new HashMap<>();

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // An existing barrage entry blocks a new cast even if the cooldown has already ended.
        if (player.func_184811_cZ().func_185141_a(this)
            || this.hasPendingHandSeals(player)
            || ACTIVE_BARRAGES.containsKey(player.func_110124_au())) {
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        this.ensureOwner(stack, player);
        if (!this.isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", new Object[]{this.getOwnerName(stack)}));
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        if (!this.hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.missing_kekkei", new Object[]{new TextComponentTranslation("kekkei.ice", new Object[0])}));
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        if (!this.hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                this.sendMissingMasteryMessage(player);
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            if (!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra", new Object[0]);
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
            return new ActionResult(EnumActionResult.FAIL, stack);
        }

        if (!this.runAfterHandSeals(world, player, () -> this.startBarrage(world, player))) {
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        return new ActionResult(EnumActionResult.SUCCESS, stack);
    }

    /**
     * Hand-seal callback. Chakra is checked again when this runs; on failure no map entry is
     * added, so the player can try again.
     */
    private void startBarrage(World world, EntityPlayer player) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null || chakra.getChakra() < CHAKRA_COST) {
            TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra", new Object[0]);
            msg.func_150256_b().func_150238_a(TextFormatting.RED);
            player.func_145747_a(msg);
            return;
        }

        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);

        this.increaseElementMastery(player);
        TextComponentString msg = new TextComponentString(this.getJutsuName());
        msg.func_150256_b().func_150238_a(this.getChatColor());
        player.func_145747_a(msg);
        this.setJutsuCooldown(player, COOLDOWN_TICKS);

        // The lanes are shuffled before the first volley, so the first five shots already cover
        // all lanes in random order.
        ActiveBarrage barrage = new ActiveBarrage();
        barrage.shuffleLanes(world);
        ACTIVE_BARRAGES.put(player.func_110124_au(), barrage);
        fireVolley(world, player, barrage);
    }

    /**
     * Spawns one spike, on the server only. It builds a view frame from the normalised look
     * vector: right is look crossed with world up, falling back to the x axis when looking
     * straight up or down makes that cross product vanish, and up is right crossed with look.
     */
    private static void fireVolley(World world, EntityPlayer player, ActiveBarrage barrage) {
        if (world.field_72995_K) {
            return;
        }

        Vec3d look = player.func_70040_Z().func_72432_b();
        // A zero look vector gives no direction to build the frame from, so no spike is fired.
        if (look.func_189985_c() < 1.0E-6D) {
            return;
        }

        Vec3d worldUp = new Vec3d(0.0D, 1.0D, 0.0D);
        Vec3d right = look.func_72431_c(worldUp);
        if (right.func_189985_c() < 1.0E-6D) {
            right = new Vec3d(1.0D, 0.0D, 0.0D);
        }
        right = right.func_72432_b();
        Vec3d up = right.func_72431_c(look).func_72432_b();

        Vec3d eyes = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        // The spawn base is 1.25 blocks ahead of the eyes and 0.12 below them along the view's up
        // axis.
        Vec3d base = eyes.func_178787_e(look.func_186678_a(SPAWN_FORWARD)).func_178787_e(up.func_186678_a(-VERTICAL_SPREAD));

        // Once all five slots of the current order are used, a fresh order is shuffled.
        if (barrage.nextLaneIndex >= PETAL_LANES) {
            barrage.shuffleLanes(world);
        }
        int lane = barrage.laneOrder[barrage.nextLaneIndex++];

        // Map lane index to [-1, 1] across the spread
        double laneOffset = (((double)lane / (double)(PETAL_LANES - 1)) * 2.0D - 1.0D) * SIDE_SPREAD;
        // Jitter moves the spike sideways by up to 0.03 either way, and height moves it by up to
        // 0.06 along the up axis.
        double jitter = (world.field_73012_v.nextDouble() - 0.5D) * 0.06D;
        double height = (world.field_73012_v.nextDouble() - 0.5D) * VERTICAL_SPREAD;

        Vec3d spawn = base
            .func_178787_e(right.func_186678_a(laneOffset + jitter))
            .func_178787_e(up.func_186678_a(height));

        float damage = SPIKE_MIN_DAMAGE + world.field_73012_v.nextFloat() * 1.2F;
        EntityIcePetalSpike spike = new EntityIcePetalSpike(world, player, damage);
        spike.func_70107_b(spawn.field_72450_a, spawn.field_72448_b, spawn.field_72449_c);

        float yaw = (world.field_73012_v.nextFloat() - 0.5F) * PROJECTILE_INACCURACY;
        float pitch = (world.field_73012_v.nextFloat() - 0.5F) * PROJECTILE_INACCURACY;
        // The spike is aimed from the player's own pitch and yaw plus the small random offsets, at
        // speed 1.6 with no further inaccuracy; the lane offset only changes where it starts.
        spike.func_184538_a(player, player.field_70125_A + pitch, player.field_70177_z + yaw, 0.0F, PROJECTILE_SPEED, 0.0F);
        world.func_72838_d(spike);
    }

    /**
     * Advances barrages once per player tick, in the END phase and on the server. Each tick lowers
     * remainingTicks and removes the entry when it reaches 0; otherwise it lowers the volley
     * counter and fires when that reaches 0, then resets it to 2. Starting from 2, tick 1 only
     * counts down and tick 2 fires, so volleys land on every second tick.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) {
            return;
        }

        UUID playerId = event.player.func_110124_au();
        ActiveBarrage barrage = ACTIVE_BARRAGES.get(playerId);
        if (barrage == null) {
            return;
        }

        // A dead player's barrage is dropped at once without firing.
        if (!event.player.func_70089_S()) {
            ACTIVE_BARRAGES.remove(playerId);
            return;
        }

        barrage.remainingTicks--;
        if (barrage.remainingTicks <= 0) {
            ACTIVE_BARRAGES.remove(playerId);
            return;
        }

        barrage.ticksUntilNextVolley--;
        if (barrage.ticksUntilNextVolley > 0) {
            return;
        }

        barrage.ticksUntilNextVolley = SHOT_INTERVAL_TICKS;
        fireVolley(event.player.field_70170_p, event.player, barrage);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        ACTIVE_BARRAGES.remove(event.player.func_110124_au());
    }

    @Override
    protected int getTier() {
        return 4;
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
    protected void performJutsu(World world, EntityPlayer player) {
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("item.ice_jutsu_4.desc1", new Object[0]));
        tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("tooltip.chakra_cost", new Object[]{this.getChakraCostTooltip(stack, CHAKRA_COST)}));
    }

    /**
     * Per-player barrage state; the counters start at the full duration and the full shot
     * interval.
     */
    private static class ActiveBarrage {
        private final int[] laneOrder = new int[PETAL_LANES];
        private int nextLaneIndex = 0;
        private int remainingTicks = BARRAGE_DURATION_TICKS;
        private int ticksUntilNextVolley = SHOT_INTERVAL_TICKS;

        // Fisher-Yates shuffle of the lane order
        private void shuffleLanes(World world) {
            for (int i = 0; i < PETAL_LANES; i++) {
                this.laneOrder[i] = i;
            }
            for (int i = PETAL_LANES - 1; i > 0; i--) {
                int j = world.field_73012_v.nextInt(i + 1);
                int tmp = this.laneOrder[i];
                this.laneOrder[i] = this.laneOrder[j];
                this.laneOrder[j] = tmp;
            }
            // Resetting the index makes the next volley take the first slot of the new order.
            this.nextLaneIndex = 0;
        }
    }
}
