/*
 * Places the suggestion status on a target and enforces it through event handlers. apply adds the
 * SUGGESTION effect and writes the caster's UUID into the target's entity data. On the server,
 * handlers cancel a suggested entity's attacks, target picks and jutsu-item use at fixed odds,
 * with a stutter and smoke particles. On the client, a suggested player's view drifts. Every
 * handler gates on isSuggested, so all disruption stops when the effect ends, with no cleanup.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSshisui;

import com.telritra.sre.core.ModPotions;
import com.telritra.sre.items.jutsu.ItemJutsu;

import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class KotoamatsukamiHandler {
    /**
     * Entity-data key for the caster's UUID string; a later apply on the same target overwrites
     * it.
     */
    private static final String NBT_CASTER_ID = "kotoamatsukamiCaster";
    /**
     * One shared Random drives the client-side view drift instead of the entity's own random
     * source.
     */
    private static final Random CLIENT_RANDOM = new Random();

    public static void apply(EntityPlayer caster, EntityLivingBase target, int durationTicks) {
        // Does nothing when SUGGESTION is unregistered, matching isSuggested, which then reports
        // false.
        if (caster == null || target == null || ModPotions.SUGGESTION == null) return;

        // Amplifier 0, with the duration taken from the caller (1,200 ticks from the item).
        target.func_70690_d(new PotionEffect(ModPotions.SUGGESTION, durationTicks, 0, false, true));
        target.getEntityData().func_74778_a(NBT_CASTER_ID, caster.func_110124_au().toString());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onAttackEntity(AttackEntityEvent event) {
        EntityPlayer player = event.getEntityPlayer();
        // A suggested player's attack is cancelled on 35% of server-side attempts.
        if (!isSuggested(player) || player.field_70170_p.field_72995_K) return;

        if (player.func_70681_au().nextFloat() < 0.35F) {
            event.setCanceled(true);
            stutter(player);
            spawnSuggestionSmoke(player);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingAttack(LivingAttackEvent event) {
        if (event.getEntityLiving().field_70170_p.field_72995_K) return;

        Entity attacker = event.getSource().func_76346_g();
        if (!(attacker instanceof EntityLivingBase) || !isSuggested((EntityLivingBase) attacker)) return;

        EntityLivingBase entityAttacker = (EntityLivingBase) attacker;
        // On a 25% roll the hit is cancelled. A mob attacker also gets func_70624_b(null) and
        // func_75499_g, dropping its current pursuit.
        if (entityAttacker.func_70681_au().nextFloat() < 0.25F) {
            event.setCanceled(true);
            stutter(entityAttacker);
            if (entityAttacker instanceof EntityLiving) {
                ((EntityLiving) entityAttacker).func_70624_b(null);
                ((EntityLiving) entityAttacker).func_70661_as().func_75499_g();
            }
            spawnSuggestionSmoke(entityAttacker);
        }
    }

    /**
     * Both right-click events share handlePossibleJutsuUse, so item use and block use are blocked
     * at the same 45% odds; HIGHEST priority runs it before normal listeners.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        handlePossibleJutsuUse(event.getEntityPlayer(), event.getItemStack(), event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        handlePossibleJutsuUse(event.getEntityPlayer(), event.getItemStack(), event);
    }

    @SubscribeEvent
    public void onTargetSet(LivingSetAttackTargetEvent event) {
        EntityLivingBase entity = event.getEntityLiving();
        // Server-side only, and only for EntityLiving mobs; 45% of target selections are undone.
        if (entity.field_70170_p.field_72995_K || !isSuggested(entity) || !(entity instanceof EntityLiving)) return;

        if (entity.func_70681_au().nextFloat() < 0.45F) {
            ((EntityLiving) entity).func_70624_b(null);
            ((EntityLiving) entity).func_70661_as().func_75499_g();
            stutter(entity);
        }
    }

    @SubscribeEvent
    public void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        EntityLivingBase entity = event.getEntityLiving();
        if (entity.field_70170_p.field_72995_K || !isSuggested(entity)) return;

        // Rolls every 30 ticks of age at 35%. Over a 1,200-tick effect that is 40 rolls, about 14
        // stutters.
        if (entity.field_70173_aa % 30 == 0 && entity.func_70681_au().nextFloat() < 0.35F) {
            stutter(entity);
            if (entity instanceof EntityLiving) {
                ((EntityLiving) entity).func_70624_b(null);
                ((EntityLiving) entity).func_70661_as().func_75499_g();
            }
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Filters to the END phase, so the body runs once per player tick.
        if (event.phase != TickEvent.Phase.END || !isSuggested(event.player)) return;

        EntityPlayer player = event.player;
        if (player.field_70170_p.field_72995_K) {
            // Every 24 ticks at 55% odds, yaw shifts by up to ±6° and pitch by up to ±2.5°. The
            // new yaw is copied into field_70759_as, and pitch is clamped to ±80°.
            if (player.field_70173_aa % 24 == 0 && CLIENT_RANDOM.nextFloat() < 0.55F) {
                float yawDrift = (CLIENT_RANDOM.nextFloat() - 0.5F) * 12.0F;
                float pitchDrift = (CLIENT_RANDOM.nextFloat() - 0.5F) * 5.0F;
                player.field_70177_z += yawDrift;
                player.field_70759_as = player.field_70177_z;
                player.field_70125_A = MathHelper.func_76131_a(player.field_70125_A + pitchDrift, -80.0F, 80.0F);
            }
            return;
        }

        // Server side: a 30% stutter roll every 35 ticks.
        if (player.field_70173_aa % 35 == 0 && player.func_70681_au().nextFloat() < 0.30F) {
            stutter(player);
        }
    }

    private void handlePossibleJutsuUse(EntityPlayer player, ItemStack stack, Event event) {
        // Skips empty stacks, client calls and players without the effect; only items extending
        // ItemJutsu are affected.
        if (player == null || stack.func_190926_b() || player.field_70170_p.field_72995_K || !isSuggested(player)) return;
        if (!(stack.func_77973_b() instanceof ItemJutsu)) return;

        // On a 45% roll the use is cancelled and func_184597_cx is called. The item gets a 40-tick
        // (two-second) entry via func_185145_a, blocking immediate retries.
        if (player.func_70681_au().nextFloat() < 0.45F) {
            event.setCanceled(true);
            player.func_184597_cx();
            player.func_184811_cZ().func_185145_a(stack.func_77973_b(), 40);
            stutter(player);
            spawnSuggestionSmoke(player);
        }
    }

    /**
     * A null entity or an unregistered SUGGESTION counts as not suggested.
     */
    private static boolean isSuggested(EntityLivingBase entity) {
        return entity != null && ModPotions.SUGGESTION != null && entity.func_70644_a(ModPotions.SUGGESTION);
    }

    /**
     * Scales two motion fields to 5% (0.4 becomes 0.02), sets field_70133_I, and adds an 8-tick,
     * amplifier-4 effect without particles.
     */
    private static void stutter(EntityLivingBase entity) {
        entity.field_70159_w *= 0.05D;
        entity.field_70179_y *= 0.05D;
        entity.field_70133_I = true;
        entity.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 8, 4, false, false));
    }

    private static void spawnSuggestionSmoke(EntityLivingBase entity) {
        // Particles are spawned only through a WorldServer: 8 SPELL_MOB particles at 65% of entity
        // height with a 0.25/0.35/0.25 spread.
        if (!(entity.field_70170_p instanceof WorldServer)) return;

        ((WorldServer) entity.field_70170_p).func_175739_a(
                EnumParticleTypes.SPELL_MOB,
                entity.field_70165_t,
                entity.field_70163_u + entity.field_70131_O * 0.65D,
                entity.field_70161_v,
                8,
                0.25D,
                0.35D,
                0.25D,
                0.0D
        );
    }
}
