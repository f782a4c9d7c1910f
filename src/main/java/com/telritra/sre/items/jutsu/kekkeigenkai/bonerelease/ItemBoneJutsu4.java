/*
 * Makes the caster a counter-attacking bone shield for 500 ticks, tracked as a counter in the
 * player's entity data. A cast sets the counter, and a tick handler counts it down on both sides
 * and syncs at activation, expiry, logout and new tracking. While the shield is active, a
 * highest-priority attack listener cancels melee hits on the player and strikes the attacker back.
 * Each server tick also damages living entities touching the player, throttled by a separate
 * per-player contact cooldown. A static flag keeps the reflected hit from recursing.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.bonerelease;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.jutsu.MessageBoneLarchSync;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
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

/** Tier 4: Bone Larch — blocks and reflects melee attacks, damages entities on contact. */
@Mod.EventBusSubscriber(modid = "sre")
public class ItemBoneJutsu4 extends ItemBoneJutsuBase {

    public static final String NBT_TICKS = "boneLarchTicks";
    /**
     * Ticks until contact damage may fire again; handleContactDamage decrements it before each
     * check and resets it to 10 after a hit.
     */
    private static final String NBT_CONTACT_COOLDOWN = "boneLarchContactCooldown";

    private static final int CHAKRA_COST = 350;
    private static final int COOLDOWN_TICKS = 6000;
    private static final int DURATION_TICKS = 500;
    private static final float CONTACT_DAMAGE = 4.0F;
    /**
     * This flag is true only while a reflected hit is being dealt. That hit is itself melee player
     * damage, so if it lands on another shielded player it would otherwise be reflected straight
     * back, over and over.
     */
    private static boolean reflecting;

    @Override
    protected int getTier() {
        return 4;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        // A cast during an active shield returns FAIL before the base class handler runs. The chat
        // notice is sent only from the server side.
        if(isActive(player)) {
            if(!world.field_72995_K) {
                TextComponentTranslation msg = new TextComponentTranslation("message.bone_larch_active");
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
        if(world.field_72995_K) return;
        setTicks(player, DURATION_TICKS);
        sync(player);
        // Activation shows a 28-particle burst, larger than the 4-particle bursts used every 12
        // ticks while the shield is active.
        spawnParticles(world, player, 28);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.bone_jutsu_4.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }

    public static boolean isActive(EntityPlayer player) {
        return player != null && getTicks(player) > 0;
    }

    public static int getTicks(EntityPlayer player) {
        if(player == null) return 0;
        return Math.max(0, player.getEntityData().func_74762_e(NBT_TICKS));
    }

    private static void setTicks(EntityPlayer player, int ticks) {
        if(player == null) return;
        player.getEntityData().func_74768_a(NBT_TICKS, Math.max(0, ticks));
    }

    private static void sync(EntityPlayer player) {
        if(!(player instanceof EntityPlayerMP)) return;
        MessageBoneLarchSync msg = new MessageBoneLarchSync(player.func_145782_y(), getTicks(player));
        ModNetwork.sendTo(msg, (EntityPlayerMP) player);
        ModNetwork.INSTANCE.sendToAllTracking(msg, (EntityPlayerMP) player);
    }

    private static void syncToTracker(EntityPlayer target, EntityPlayerMP tracker) {
        if(target == null || tracker == null) return;
        if(tracker.field_70170_p.field_72995_K) return;
        ModNetwork.sendTo(new MessageBoneLarchSync(target.func_145782_y(), getTicks(target)), tracker);
    }

    private static void spawnParticles(World world, EntityPlayer player, int count) {
        if(!(world instanceof WorldServer)) return;
        WorldServer ws = (WorldServer) world;
        for(int i = 0; i < count; i++) {
            // Particles spread ±0.9 of the player's width horizontally and reach up to 1.15 times
            // their height. A count of 0 turns the trailing values into a small upward motion.
            double px = player.field_70165_t + (world.field_73012_v.nextDouble() - 0.5) * player.field_70130_N * 1.8;
            double py = player.field_70163_u + world.field_73012_v.nextDouble() * player.field_70131_O * 1.15;
            double pz = player.field_70161_v + (world.field_73012_v.nextDouble() - 0.5) * player.field_70130_N * 1.8;
            ws.func_175739_a(EnumParticleTypes.CRIT, px, py, pz, 0, 0.0, 0.03, 0.0, 0.01);
        }
    }

    /**
     * HIGHEST priority lets the cancel happen before normal-priority listeners handle the attack.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        if(!(event.getEntityLiving() instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) event.getEntityLiving();
        // Blocking and reflecting are decided only on the server; client-side attack events are
        // ignored.
        if(player.field_70170_p.field_72995_K) return;
        if(!isActive(player) || !isMeleeAttack(event.getSource())) return;
        // While a reflected hit is in progress, incoming attacks pass through untouched, so two
        // shielded players cannot reflect into each other forever.
        if(reflecting) return;

        Entity attacker = event.getSource().func_76346_g();
        // isMeleeAttack already requires a living true source, so only a source equal to the
        // player itself skips the strike back. The cancel applies in every case that reaches here.
        event.setCanceled(true);
        if(attacker instanceof EntityLivingBase && attacker != player) {
            reflecting = true;
            try {
                // The attacker takes 4.0 or the blocked amount, whichever is larger. For example,
                // a 7.0 hit comes back as 7.0 and a 2.0 hit comes back as 4.0. The finally block
                // clears the flag even if the damage call throws.
                attacker.func_70097_a(DamageSource.func_76365_a(player), Math.max(CONTACT_DAMAGE, event.getAmount()));
            } finally {
                reflecting = false;
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if(event.phase != TickEvent.Phase.END) return;
        EntityPlayer player = event.player;

        int ticks = getTicks(player);
        if(ticks <= 0) return;

        // The client only counts down its copy; contact damage and syncing stay on the server.
        if(player.field_70170_p.field_72995_K) {
            setTicks(player, ticks - 1);
            return;
        }

        ticks -= 1;
        setTicks(player, ticks);

        // Contact damage runs before the expiry check, so it still applies on the last active
        // tick.
        handleContactDamage(player);

        if(ticks <= 0) {
            sync(player);
            return;
        }

        // Ambient bursts of 4 particles fall every 12 ticks of the player's age while the shield
        // is active.
        if((player.field_70173_aa % 12) == 0) {
            spawnParticles(player.field_70170_p, player, 4);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if(event.player == null) return;
        // Only the shield counter is zeroed on logout; the contact cooldown key keeps whatever
        // value it had.
        setTicks(event.player, 0);
        if(!event.player.field_70170_p.field_72995_K) {
            sync(event.player);
        }
    }

    @SubscribeEvent
    public static void onStartTracking(net.minecraftforge.event.entity.player.PlayerEvent.StartTracking event) {
        if(!(event.getEntityPlayer() instanceof EntityPlayerMP)) return;
        net.minecraft.entity.Entity target = event.getTarget();
        if(!(target instanceof EntityPlayer)) return;
        EntityPlayer p = (EntityPlayer) target;
        // A player who starts tracking someone with an active shield receives that player's
        // remaining ticks.
        if(getTicks(p) > 0) {
            syncToTracker(p, (EntityPlayerMP) event.getEntityPlayer());
        }
    }

    private static boolean isMeleeAttack(DamageSource source) {
        if(source == null) return false;
        // Projectile, explosion and magic damage never count as melee, so those hits reach normal
        // damage handling.
        if(source.func_76352_a() || source.func_94541_c() || source.func_82725_o()) return false;
        Entity trueSource = source.func_76346_g();
        Entity immediate = source.func_76364_f();
        // Melee means a living entity caused the damage and the direct source is either absent or
        // that same entity. An arrow fails this test, because its direct source differs from its
        // shooter.
        return trueSource instanceof EntityLivingBase && (immediate == null || immediate == trueSource);
    }

    private static void handleContactDamage(EntityPlayer player) {
        // The cooldown is decremented every tick. After a hit sets it to 10, the next nine ticks
        // return early and the tenth finds 0, so contact damage lands at most once every 10 ticks.
        int cooldown = Math.max(0, player.getEntityData().func_74762_e(NBT_CONTACT_COOLDOWN) - 1);
        player.getEntityData().func_74768_a(NBT_CONTACT_COOLDOWN, cooldown);
        if(cooldown > 0) return;

        // The search box is the player's bounds grown by 0.35 horizontally and 0.15 vertically on
        // each side. It excludes the player and any entity that is no longer alive.
        List<EntityLivingBase> targets = player.field_70170_p.func_175647_a(
                EntityLivingBase.class,
                player.func_174813_aQ().func_72314_b(0.35D, 0.15D, 0.35D),
                entity -> entity != null && entity != player && entity.func_70089_S());
        // With nobody in range the cooldown stays at 0, so the search repeats every tick until
        // something touches the player.
        if(targets.isEmpty()) return;

        for(EntityLivingBase target : targets) {
            // Every entity in the box takes 4.0 player-caused damage. The cooldown is shared by
            // all targets, not kept per target.
            target.func_70097_a(DamageSource.func_76365_a(player), CONTACT_DAMAGE);
        }
        player.getEntityData().func_74768_a(NBT_CONTACT_COOLDOWN, 10);
    }
}
