/*
 * Turns a ready flag stored in the player's entity data into a one-shot empowered unarmed strike.
 * ItemBoilJutsu2 sets the flag and sends a sync message. On each end-of-tick pass this handler
 * clears the flag once the item returned by func_184614_ca is no longer an ItemBoilJutsu2.
 * Otherwise it draws charge particles on the side where field_72995_K is true. The
 * highest-priority attack handler spends the flag on the first hit: it applies its own damage and
 * knockback, clears the flag, sends a false sync to an EntityPlayerMP, and cancels the event.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.boilrelease;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.jutsu.MessageBoilJetFistSync;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class BoilJetFistHandler {

    /**
     * Public so that ItemBoilJutsu2 writes the same key that this handler reads and clears.
     */
    public static final String NBT_BOIL_JET_FIST_READY = "boilJetFistReady";
    /**
     * Read only here: any positive value raises the base unarmed damage to at least 5.
     */
    private static final String NBT_TWIN_LION_FISTS_TICKS = "twinLionFistsTicks";
    /**
     * Added on top of getRegularUnarmedDamage, so a player with 350 taijutsu deals 3 + 5 = 8.
     */
    private static final float BONUS_DAMAGE = 5.0f;
    private static final float KNOCKBACK = 2.6f;

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The tick event fires in both phases, so filtering to END runs this once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        EntityPlayer player = event.player;
        if (!player.getEntityData().func_74767_n(NBT_BOIL_JET_FIST_READY)) return;

        // Leaving the item's slot cancels the charge. The flag is cleared on both sides, but only
        // the EntityPlayerMP branch sends the false sync.
        if (!isBoilJetFistItemEquipped(player)) {
            player.getEntityData().func_74757_a(NBT_BOIL_JET_FIST_READY, false);
            if (!player.field_70170_p.field_72995_K && player instanceof EntityPlayerMP) {
                ModNetwork.sendTo(new MessageBoilJetFistSync(false), (EntityPlayerMP) player);
            }
            return;
        }

        // Past this point only the side with field_72995_K true continues, so the other side never
        // spawns the particles.
        if (!player.field_70170_p.field_72995_K) {
            return;
        }

        spawnChargeParticles(player);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onAttackEntity(AttackEntityEvent event) {
        // An already canceled attack leaves the charge unspent.
        if (event.isCanceled()) return;

        EntityPlayer player = event.getEntityPlayer();
        if (player == null || player.field_70170_p.field_72995_K) return;

        if (!player.getEntityData().func_74767_n(NBT_BOIL_JET_FIST_READY)) return;
        if (!isBoilJetFistItemEquipped(player)) return;

        Entity target = event.getTarget();
        float damage = getRegularUnarmedDamage(player) + BONUS_DAMAGE;
        if (target instanceof EntityLivingBase) {
            EntityLivingBase livingTarget = (EntityLivingBase) target;
            // Knockback and retaliation follow only when the damage call returns true, yet the
            // charge is spent below either way.
            if (livingTarget.func_70097_a(DamageSource.func_76365_a(player), damage)) {
                // Yaw in degrees times 0.017453292 gives radians; the sin and negated cos form the
                // horizontal ratios handed to func_70653_a with KNOCKBACK.
                float sin = MathHelper.func_76126_a(player.field_70177_z * 0.017453292F);
                float cos = -MathHelper.func_76134_b(player.field_70177_z * 0.017453292F);
                livingTarget.func_70653_a(player, KNOCKBACK, sin, cos);
                livingTarget.func_70604_c(player);
                if (livingTarget instanceof EntityCreature) {
                    ((EntityCreature) livingTarget).func_70624_b(player);
                }
            }
        } else {
            // Non-living targets get only the damage call, with no knockback or retaliation.
            target.func_70097_a(DamageSource.func_76365_a(player), damage);
        }

        player.getEntityData().func_74757_a(NBT_BOIL_JET_FIST_READY, false);
        if (player instanceof EntityPlayerMP) {
            ModNetwork.sendTo(new MessageBoilJetFistSync(false), (EntityPlayerMP) player);
        }
        // Canceling keeps the regular attack from landing too, so the target takes only this
        // damage.
        event.setCanceled(true);
    }

    private boolean isBoilJetFistItemEquipped(EntityPlayer player) {
        ItemStack stack = player.func_184614_ca();
        return !stack.func_190926_b() && stack.func_77973_b() instanceof ItemBoilJutsu2;
    }

    private void spawnChargeParticles(EntityPlayer player) {
        Vec3d look = player.func_70040_Z();
        // A near-zero look vector cannot be normalized, so nothing is drawn.
        if (look == null || look.func_189985_c() < 1.0E-4D) return;
        look = look.func_72432_b();

        // Crossing the look vector with world up gives a sideways axis. Looking straight up or
        // down makes it near zero, so a yaw-based horizontal axis replaces it.
        Vec3d right = look.func_72431_c(new Vec3d(0.0D, 1.0D, 0.0D));
        if (right.func_189985_c() < 1.0E-4D) {
            float yawRad = player.field_70177_z * 0.017453292F;
            right = new Vec3d(-MathHelper.func_76134_b(yawRad), 0.0D, -MathHelper.func_76126_a(yawRad));
        }
        right = right.func_72432_b();

        // Offsets from the eye position by 0.30 forward, 0.24 sideways and 0.28 down place the
        // puffs near the hand.
        Vec3d handPos = player.func_174824_e(1.0F)
            .func_178787_e(look.func_186678_a(0.30D))
            .func_178787_e(right.func_186678_a(0.24D))
            .func_72441_c(0.0D, -0.28D, 0.0D);

        // Emits only on ticks whose counter is divisible by 3, two clouds each time, with each
        // axis jittered within ±0.04.
        if ((player.field_70173_aa % 3) != 0) return;

        for (int i = 0; i < 2; i++) {
            double ox = (player.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.08D;
            double oy = (player.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.08D;
            double oz = (player.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.08D;
            player.field_70170_p.func_175688_a(EnumParticleTypes.CLOUD, handPos.field_72450_a + ox, handPos.field_72448_b + oy, handPos.field_72449_c + oz, 0.0D, 0.01D, 0.0D);
        }
    }

    private float getRegularUnarmedDamage(EntityPlayer player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // Starts at 1, becomes taijutsu / 100 by integer division, and is floored at 1: 99 gives 1
        // and 250 gives 2.
        int damage = 1;
        if (stats != null) {
            damage = Math.max(1, stats.getTaijutsu() / 100);
        }
        // While the counter is positive the result is at least 5, so 2 becomes 5 but 7 stays 7.
        if (player.getEntityData().func_74762_e(NBT_TWIN_LION_FISTS_TICKS) > 0) {
            damage = Math.max(damage, 5);
        }
        return damage;
    }
}
