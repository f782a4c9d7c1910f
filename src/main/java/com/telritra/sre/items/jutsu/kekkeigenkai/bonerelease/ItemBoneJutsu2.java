/*
 * Gives the caster a timed speed and jump boost whose remaining ticks live in the player's entity
 * data under NBT_TICKS. Casting sets the counter on the server and sends it to the player and to
 * everyone tracking them. A per-tick handler then reapplies short potion effects and counts down
 * on both client and server. Because of that, messages are sent only at activation, expiry, logout
 * and when another player starts tracking. Right-clicking while the counter is positive is refused
 * with a chat message.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.bonerelease;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.jutsu.MessageBoneDanceSync;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Tier 2: Bone Dance — timed speed and jump boost.
 * Duration-based, moderate CD/cost.
 */
@Mod.EventBusSubscriber(modid = "sre")
public class ItemBoneJutsu2 extends ItemBoneJutsuBase {

    /** NBT: remaining active ticks */
    public static final String NBT_TICKS = "boneDanceTicks";

    private static final int CHAKRA_COST = 200;
    private static final int COOLDOWN_TICKS = 3600;
    /**
     * 600 ticks of boost, counted down by one per player tick in onPlayerTick.
     */
    private static final int DURATION_TICKS = 600;

    @Override
    protected int getTier() {
        return 2;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        // A second cast during an active boost returns FAIL before the base class handler is
        // reached. The chat notice goes out only from the server side, so it is sent once.
        if(isActive(player)) {
            if(!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.bone_dance_active");
                msg.func_150256_b().func_150238_a(TextFormatting.WHITE);
                player.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, player.func_184586_b(hand));
        }
        return super.func_77659_a(world, player, hand);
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
        // The counter is written only on the server; sync then pushes the new value to the player
        // and their trackers.
        if (world.field_72995_K) return;
        setTicks(player, DURATION_TICKS);
        sync(player);
        spawnActivationParticles(world, player);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.bone_jutsu_2.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }

    public static boolean isActive(EntityPlayer player) {
        return player != null && getTicks(player) > 0;
    }

    public static int getTicks(EntityPlayer player) {
        if (player == null) return 0;
        // A missing key reads as 0 and negative stored values are clamped to 0, so callers never
        // see a negative count.
        return Math.max(0, player.getEntityData().func_74762_e(NBT_TICKS));
    }

    private static void setTicks(EntityPlayer player, int ticks) {
        if (player == null) return;
        player.getEntityData().func_74768_a(NBT_TICKS, Math.max(0, ticks));
    }

    private static void sync(EntityPlayer player) {
        // Only server-side players get messages. The packet goes to the player and separately to
        // every player tracking them, and carries the entity id so each receiver knows whose
        // counter it is.
        if (!(player instanceof EntityPlayerMP)) return;
        MessageBoneDanceSync msg = new MessageBoneDanceSync(player.func_145782_y(), getTicks(player));
        ModNetwork.sendTo(msg, (EntityPlayerMP) player);
        ModNetwork.INSTANCE.sendToAllTracking(msg, (EntityPlayerMP) player);
    }

    private static void syncToTracker(EntityPlayer target, EntityPlayerMP tracker) {
        if (target == null || tracker == null) return;
        if (tracker.field_70170_p.field_72995_K) return;
        ModNetwork.sendTo(new MessageBoneDanceSync(target.func_145782_y(), getTicks(target)), tracker);
    }

    private static void spawnActivationParticles(World world, EntityPlayer player) {
        if (!(world instanceof WorldServer)) return;
        WorldServer ws = (WorldServer) world;
        for (int i = 0; i < 22; i++) {
            // Particles spread ±0.8 of the player's width horizontally and reach from the feet up
            // to 1.15 times their height. For example, a 0.6-wide player gets particles within
            // ±0.48 blocks.
            double px = player.field_70165_t + (world.field_73012_v.nextDouble() - 0.5) * player.field_70130_N * 1.6;
            double py = player.field_70163_u + world.field_73012_v.nextDouble() * player.field_70131_O * 1.15;
            double pz = player.field_70161_v + (world.field_73012_v.nextDouble() - 0.5) * player.field_70130_N * 1.6;
            // With a count of 0, the next three values act as a motion vector, so each crit
            // particle drifts slightly upward at speed 0.01.
            ws.func_175739_a(EnumParticleTypes.CRIT, px, py, pz, 0, 0.0, 0.02, 0.0, 0.01);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The tick event fires in both START and END phases; acting only in END keeps the
        // countdown to one step per tick.
        if (event.phase != TickEvent.Phase.END) return;
        EntityPlayer player = event.player;

        int ticks = getTicks(player);
        if (ticks <= 0) return;

        // Short effects refreshed every tick while active
        player.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 6, 0, false, false));
        // Both effects use amplifier 0 and hide their particles. Each lasts only six ticks, so
        // they run out within six ticks of the counter reaching zero.
        player.func_70690_d(new PotionEffect(MobEffects.field_76430_j, 6, 0, false, false));

        // The client decrements its own copy every tick, so it stays in step with the server
        // without a packet per tick.
        if (player.field_70170_p.field_72995_K) {
            setTicks(player, ticks - 1);
            return;
        }

        ticks -= 1;
        setTicks(player, ticks);

        // Expiry is the one countdown step that is synced, so tracking clients see the boost end.
        // The final tick still received the potion refresh above.
        if (ticks <= 0) {
            sync(player);
            return;
        }

        // This uses the player's lifetime tick count, so bursts fall every 10 ticks of age, not
        // every 10 ticks since casting.
        if ((player.field_70173_aa % 10) == 0) {
            spawnActivationParticles(player.field_70170_p, player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.player == null) return;
        // Zeroing the counter on logout keeps the boost from carrying over into the next session.
        setTicks(event.player, 0);
        if (!event.player.field_70170_p.field_72995_K) {
            sync(event.player);
        }
    }

    @SubscribeEvent
    public static void onStartTracking(net.minecraftforge.event.entity.player.PlayerEvent.StartTracking event) {
        if (!(event.getEntityPlayer() instanceof EntityPlayerMP)) return;
        Entity target = event.getTarget();
        if (!(target instanceof EntityPlayer)) return;
        EntityPlayer p = (EntityPlayer) target;
        // A player who starts tracking someone mid-boost receives that player's current count;
        // inactive targets trigger no message.
        if (getTicks(p) > 0) {
            syncToTracker(p, (EntityPlayerMP) event.getEntityPlayer());
        }
    }

}
