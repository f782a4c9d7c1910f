/*
 * Runs a tiered player power-up with levels 1 to 8, kept as integers in each player's entity NBT.
 * Each tick, onPlayerTick reads the level and advances a tick counter. It then applies attack and
 * speed attribute modifiers, writes resistance and jump tiers back to NBT, and at higher levels
 * deals periodic self-damage. On the server it keeps one marker potion per level active and sends
 * level/time sync messages, and on the client the local player recovers its level from those
 * potions. The hurt, jump and fall handlers read the stored tiers, with -1 meaning off, and at
 * level 8 a swing sweeps a beam that damages each living entity in it once.
 */
package com.telritra.sre.items.jutsu.taijutsu;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.core.ModPotions;
import com.telritra.sre.network.jutsu.MessageEightGatePunch;
import com.telritra.sre.network.jutsu.MessageEightGatePunchFx;
import com.telritra.sre.network.jutsu.MessageEightGatesSync;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class EightGatesHandler {
    /**
     * Written into shockwaveProgress when a player dies with gates open.
     */
    public static final int SHOCKWAVE_DURATION = 10;
    /**
     * Half-width of the cubic hit box at each sweep sample and radius of each particle ring;
     * public and mutable, and read at every use by both the server sweep and the client particles.
     */
    public static double PUNCH_RADIUS = 1.0;
    /**
     * Farthest sample distance from the eyes; samples start at 1.0 and step 0.5, so 15.0 gives 29
     * samples.
     */
    public static double PUNCH_RANGE = 15.0;
    /**
     * Ticks written to punchCooldown per punch; onPlayerTick counts it down by one only while the
     * level is above 0.
     */
    private static final int PUNCH_COOLDOWN = 20;
    private static final int GATE_EFFECT_DURATION = 60;
    /**
     * The effect is re-added only once its remaining duration is 30 ticks or fewer, so it is not
     * replaced every tick yet never runs out while the level holds.
     */
    private static final int GATE_EFFECT_REFRESH_THRESHOLD = GATE_EFFECT_DURATION / 2;
    /**
     * While the level is steady, syncs go out only when time is a multiple of this, e.g. at 10, 20
     * and 30.
     */
    private static final int GATE_SYNC_INTERVAL = 10;
    /**
     * These tags record the last level and time sent, so syncGateState can skip duplicates; absent
     * tags count as -1.
     */
    private static final String LAST_SYNC_LEVEL_TAG = "eightGatesLastSyncLevel";
    private static final String LAST_SYNC_TIME_TAG = "eightGatesLastSyncTime";
    /**
     * Fixed IDs let updateAttribute find and replace its own modifier each tick instead of
     * stacking a new one.
     */
    private static final UUID STRENGTH_MODIFIER_UUID = UUID.fromString("7a0b81ab-5f93-4ac5-bd78-5e4af30c5f85");
    private static final UUID SPEED_MODIFIER_UUID = UUID.fromString("0faac091-2d74-4c47-9b4d-ec54abf0e93b");

    /**
     * Each instance registers itself on the Forge event bus, so every constructed instance handles
     * all the events below.
     */
    public EightGatesHandler() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is used, so the body runs once per tick on each side.
        if (event.phase != TickEvent.Phase.END) return;
        EntityPlayer player = event.player;
        NBTTagCompound data = player.getEntityData();

        int level = data.func_74762_e("eightGatesLevel");

        // The local client player derives its gate level from the synced potion effects
        if (player.field_70170_p.field_72995_K && isClientLocalPlayer(player)) {
            level = getGateLevelFromActiveEffects(player);
            // Writing the derived level back lets handleEightGatePunch on this client see it;
            // other players on a client keep whatever their tag already holds.
            data.func_74768_a("eightGatesLevel", level);
        }

        int time;

        if (level > 0) {
            // The counter advances by one per tick while open; in this handler only onPlayerDeath
            // resets it, so it carries over when the level changes.
            time = data.func_74762_e("eightGatesTime") + 1;

            int strengthLevel = 0;
            int speedLevel = 0;
            int jumpLevel = 0;
            // -1 is the off value that onLivingHurt ignores; level 1 keeps it, while levels 2 to 8
            // set a tier. A level with no case keeps all these defaults.
            int resistanceLevel = -1;

            switch (level) {
                case 1:
                    strengthLevel = 0;
                    speedLevel = 0;
                    jumpLevel = 0;
                    break;
                case 2:
                    strengthLevel = 1;
                    speedLevel = 1;
                    jumpLevel = 0;
                    resistanceLevel = 0;
                    break;
                case 3:
                    strengthLevel = 2;
                    speedLevel = 2;
                    jumpLevel = 0;
                    resistanceLevel = 0;
                    break;
                case 4:
                    strengthLevel = 3;
                    speedLevel = 3;
                    jumpLevel = 1;
                    resistanceLevel = 0;
                    // From tick 901 on, a 4-point hit lands whenever time is a multiple of 100, so
                    // the first lands at 1000.
                    if (time > 900) {
                        if (time % 100 == 0) {
                            player.func_70097_a(DamageSource.field_76377_j, 4f);
                        }
                    }
                    break;
                case 5:
                    strengthLevel = 4;
                    speedLevel = 4;
                    jumpLevel = 1;
                    resistanceLevel = 0;
                    // First 6-point hit at 960, the first multiple of 80 above 900, then every 80
                    // ticks.
                    if (time > 900) {
                        if (time % 80 == 0) {
                            player.func_70097_a(DamageSource.field_76377_j, 6f);
                        }
                    }
                    break;
                case 6:
                    strengthLevel = 5;
                    speedLevel = 5;
                    jumpLevel = 1;
                    resistanceLevel = 2;
                    // Level 6 starts earlier: the first 10-point hit lands at 720, then every 80
                    // ticks.
                    if (time > 700) {
                        if (time % 80 == 0) {
                            player.func_70097_a(DamageSource.field_76377_j, 10f);
                        }
                    }
                    break;
                case 7:
                    strengthLevel = 7;
                    speedLevel = 7;
                    jumpLevel = 2;
                    resistanceLevel = 3;
                    // First 15-point hit at 660, then every 60 ticks.
                    if (time > 600) {
                        if (time % 60 == 0) {
                            player.func_70097_a(DamageSource.field_76377_j, 15f);
                        }
                    }
                    break;
                case 8:
                    strengthLevel = 11;
                    speedLevel = 11;
                    jumpLevel = 4;
                    resistanceLevel = 4;
                    // From tick 500 a maximal hit lands every tick; its source is the one
                    // onLivingHurt exempts, so resistance tier 4 does not scale it down to zero.
                    if (time >= 500) {
                        player.func_70097_a(DamageSource.field_76380_i, Float.MAX_VALUE);
                    }
                    break;
            }

            // Runs on both sides every tick; updateAttribute turns repeat calls with unchanged
            // values into no-ops.
            applyGateAttributes(player, strengthLevel, speedLevel);
            // These stored tiers feed onLivingHurt, onLivingJump and onLivingFall.
            data.func_74768_a("eightGatesResistanceLevel", resistanceLevel);
            data.func_74768_a("eightGatesJumpLevel", jumpLevel);

            // The server path casts to EntityPlayerMP, which syncGateState requires.
            if (!player.field_70170_p.field_72995_K) {
                applyGatePotionEffect(player, level);
                syncGateState((EntityPlayerMP) player, level, time);
            }

            // Stored after the switch, so the damage checks above already used the new value.
            data.func_74768_a("eightGatesTime", time);

            // The punch cooldown counts down only while the level is above 0; while closed it
            // stays frozen, though a punch needs level 8 anyway.
            int cd = data.func_74762_e("punchCooldown");
            if (cd > 0) data.func_74768_a("punchCooldown", cd - 1);

            if (player.field_70170_p.field_72995_K) {
                // Levels 4 to 6 draw 5, 8 or 12 particles per tick with one set of trailing
                // arguments; levels 1 to 3 draw none.
                if (level >= 4 && level <= 6) {
                    int count;
                    switch (level) {
                        case 4: count = 5; break;
                        case 5: count = 8; break;
                        default: count = 12; break;
                    }
                    for (int i = 0; i < count; i++) {
                        // Offsets spread ±half of field_70130_N horizontally and from 0 up to
                        // field_70131_O vertically around the player's position.
                        double offsetX = (player.field_70170_p.field_73012_v.nextDouble() - 0.5) * player.field_70130_N;
                        double offsetY = player.field_70170_p.field_73012_v.nextDouble() * player.field_70131_O;
                        double offsetZ = (player.field_70170_p.field_73012_v.nextDouble() - 0.5) * player.field_70130_N;
                        player.field_70170_p.func_175688_a(EnumParticleTypes.REDSTONE,
                                player.field_70165_t + offsetX,
                                player.field_70163_u + offsetY,
                                player.field_70161_v + offsetZ,
                                0.2, 1.0, 0.2);
                    }
                }

                // Levels 7 and 8 both draw 10 particles per tick, differing only in the last three
                // arguments.
                if (level == 7 || level == 8) {
                    for (int i = 0; i < 10; i++) {
                        double offsetX = (player.field_70170_p.field_73012_v.nextDouble() - 0.5) * player.field_70130_N;
                        double offsetY = player.field_70170_p.field_73012_v.nextDouble() * player.field_70131_O;
                        double offsetZ = (player.field_70170_p.field_73012_v.nextDouble() - 0.5) * player.field_70130_N;

                        if (level == 8) {

                            player.field_70170_p.func_175688_a(EnumParticleTypes.REDSTONE,
                                    player.field_70165_t + offsetX,
                                    player.field_70163_u + offsetY,
                                    player.field_70161_v + offsetZ,
                                    1.0, 0.0, 0.0);
                        } else {

                            player.field_70170_p.func_175688_a(EnumParticleTypes.REDSTONE,
                                    player.field_70165_t + offsetX,
                                    player.field_70163_u + offsetY,
                                    player.field_70161_v + offsetZ,
                                    0.3, 0.6, 1.0);
                        }
                    }
                }
            }

        } else {
            // The server removes every gate potion, so the local client then derives level 0.
            // syncGateState sends (0, 0) once, then its duplicate check suppresses the rest.
            if (!player.field_70170_p.field_72995_K) {
                clearAllGatePotions(player);
                syncGateState((EntityPlayerMP) player, 0, 0);
            }

            int resistanceState = data.func_74762_e("eightGatesResistanceLevel");
            int jumpState = data.func_74762_e("eightGatesJumpLevel");

            // Both -1 means the bonuses were already cleared, so only the modifiers are reset. Any
            // other pair, including absent tags that read as 0, also gets both NBT tiers set to
            // -1.
            if (resistanceState == -1 && jumpState == -1) {
                clearGateAttributes(player);
            } else {
                clearGateBonuses(player);
            }
        }
    }

    private void syncGateState(EntityPlayerMP player, int level, int time) {
        if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K) {
            return;
        }

        NBTTagCompound data = player.getEntityData();
        // On the first call no tags exist, so the -1 defaults guarantee a send.
        int lastLevel = data.func_74764_b(LAST_SYNC_LEVEL_TAG) ? data.func_74762_e(LAST_SYNC_LEVEL_TAG) : -1;
        int lastTime = data.func_74764_b(LAST_SYNC_TIME_TAG) ? data.func_74762_e(LAST_SYNC_TIME_TAG) : -1;

        // An identical pair was already sent; this is what stops a closed gate's (0, 0) from
        // resending every tick.
        if (level == lastLevel && time == lastTime) {
            return;
        }

        // While the level is unchanged, only resend every few ticks
        if (level == lastLevel && level > 0 && (time % GATE_SYNC_INTERVAL) != 0) {
            return;
        }

        // Reached on a level change, on the first call, or on every tenth tick at a steady level,
        // e.g. at time 20 for level 3 but not at 21.
        MessageEightGatesSync message = new MessageEightGatesSync(player.func_145782_y(), level, time);
        // Both the tracking players and the player itself receive the same message.
        ModNetwork.INSTANCE.sendToAllTracking(message, player);
        ModNetwork.sendTo(message, player);

        // Records what was sent for the two checks above.
        data.func_74768_a(LAST_SYNC_LEVEL_TAG, level);
        data.func_74768_a(LAST_SYNC_TIME_TAG, time);
    }

    private boolean isClientLocalPlayer(EntityPlayer player) {
        // Matches the exact class name, so subclasses do not match and no compile-time reference
        // to that class is needed.
        return "net.minecraft.client.entity.EntityPlayerSP".equals(player.getClass().getName());
    }

    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) event.getEntity();
            NBTTagCompound data = player.getEntityData();
            // Only players with gates open are reset: level and timer go to 0, the bonus tiers to
            // -1, and shockwaveProgress to SHOCKWAVE_DURATION.
            if (data.func_74762_e("eightGatesLevel") > 0) {
                data.func_74768_a("eightGatesLevel", 0);
                data.func_74768_a("eightGatesTime", 0);
                data.func_74768_a("shockwaveProgress", SHOCKWAVE_DURATION);
                clearGateBonuses(player);
            }
        }
    }

    /**
     * Places 72 points 5 degrees apart on a horizontal circle of the given radius, 0.1 above the
     * player's y.
     */
    private void spawnShockwaveRing(EntityPlayer player, double radius) {
        int points = 72;
        for (int i = 0; i < points; i++) {
            double angle = 2 * Math.PI * i / points;
            double x = player.field_70165_t + Math.cos(angle) * radius;
            double z = player.field_70161_v + Math.sin(angle) * radius;
            player.field_70170_p.func_175688_a(EnumParticleTypes.EXPLOSION_NORMAL,
                    x, player.field_70163_u + 0.1, z, 0, 0, 0);
        }
    }

    @SubscribeEvent
    public void onAttackEntity(AttackEntityEvent event) {
        // Non-living targets are passed as null, so they get no enchantment bonus and no critical
        // multiplier.
        EntityLivingBase target = event.getTarget() instanceof EntityLivingBase
                ? (EntityLivingBase) event.getTarget() : null;
        // A true result, including during cooldown, cancels the normal hit, so at level 8 only the
        // sweep deals damage.
        if (handleEightGatePunch(event.getEntityPlayer(), target)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        EntityPlayer player = event.getEntityPlayer();
        // Run locally, this only draws particles on the client, since damage is applied only in
        // the server branch of handleEightGatePunch; the packet asks the server for the damaging
        // sweep.
        handleEightGatePunch(player, null);
        if (player.field_70170_p.field_72995_K) {
            ModNetwork.sendToServer(new MessageEightGatePunch());
        }
    }

    /**
     * Runs the punch with no initial target, so every hit entity gets its own
     * calculateMeleeDamage.
     */
    public static void handlePunchFromPacket(EntityPlayer player) {
        handleEightGatePunch(player, null);
    }

    private void applyGateAttributes(EntityPlayer player, int strengthLevel, int speedLevel) {
        // Tier n adds 3.0*(n+1) attack with operation 0 and 0.2*(n+1) speed with operation 2.
        // Level 3 (tier 2) gives 9.0 and 0.6, and level 8 (tier 11) gives 36.0 and 2.4.
        double strengthAmount = strengthLevel >= 0 ? 3.0 * (strengthLevel + 1) : 0.0;
        double speedAmount = speedLevel >= 0 ? 0.2 * (speedLevel + 1) : 0.0;

        updateAttribute(player, SharedMonsterAttributes.field_111264_e, STRENGTH_MODIFIER_UUID,
                "EightGatesStrength", strengthAmount, 0);
        updateAttribute(player, SharedMonsterAttributes.field_111263_d, SPEED_MODIFIER_UUID,
                "EightGatesSpeed", speedAmount, 2);
    }

    /**
     * Removes the modifiers and marks both tiers -1, so the hurt, jump and fall handlers stop
     * applying bonuses.
     */
    private void clearGateBonuses(EntityPlayer player) {
        clearGateAttributes(player);
        NBTTagCompound data = player.getEntityData();
        data.func_74768_a("eightGatesResistanceLevel", -1);
        data.func_74768_a("eightGatesJumpLevel", -1);
    }

    private void clearGateAttributes(EntityPlayer player) {
        updateAttribute(player, SharedMonsterAttributes.field_111264_e, STRENGTH_MODIFIER_UUID,
                "EightGatesStrength", 0.0, 0);
        updateAttribute(player, SharedMonsterAttributes.field_111263_d, SPEED_MODIFIER_UUID,
                "EightGatesSpeed", 0.0, 2);
    }

    /**
     * An identical modifier is left in place; otherwise the old one is removed and a new one added
     * unless amount is 0.0, so 0.0 means removal only.
     */
    private void updateAttribute(EntityPlayer player, IAttribute attribute, UUID uuid, String name,
                                 double amount, int operation) {
        IAttributeInstance instance = player.func_110148_a(attribute);
        if (instance == null) {
            return;
        }

        AttributeModifier modifier = instance.func_111127_a(uuid);
        if (modifier != null) {
            if (Double.compare(modifier.func_111164_d(), amount) == 0 && modifier.func_111169_c() == operation) {
                return;
            }
            instance.func_111124_b(modifier);
        }

        if (amount != 0.0) {
            instance.func_111121_a(new AttributeModifier(uuid, name, amount, operation));
        }
    }

    /**
     * Maps levels 1 to 8 to their marker potions; any other value gives null, which
     * applyGatePotionEffect treats as no effect.
     */
    private Potion getGatePotion(int level) {
        switch (level) {
            case 1: return ModPotions.EIGHT_GATE_BEGINNING;
            case 2: return ModPotions.EIGHT_GATE_HEALING;
            case 3: return ModPotions.EIGHT_GATE_LIFE;
            case 4: return ModPotions.EIGHT_GATE_PAIN;
            case 5: return ModPotions.EIGHT_GATE_LIMIT;
            case 6: return ModPotions.EIGHT_GATE_VIEW;
            case 7: return ModPotions.EIGHT_GATE_WONDER;
            case 8: return ModPotions.EIGHT_GATE_DEATH;
            default: return null;
        }
    }

    /**
     * Other gates' effects are removed first; after a drop from 5 to 3, a leftover level-5 effect
     * would otherwise make the client derive 5 for up to 60 ticks.
     */
    private void applyGatePotionEffect(EntityPlayer player, int level) {
        Potion activeGatePotion = getGatePotion(level);
        if (activeGatePotion == null) {
            return;
        }

        clearInactiveGatePotions(player, activeGatePotion);

        PotionEffect activeEffect = player.func_70660_b(activeGatePotion);
        if (activeEffect == null || activeEffect.func_76459_b() <= GATE_EFFECT_REFRESH_THRESHOLD) {
            // Refreshes to 60 ticks at amplifier 0 with both boolean flags false; e.g. 31
            // remaining ticks keep the effect, while 30 replace it.
            player.func_70690_d(new PotionEffect(activeGatePotion, GATE_EFFECT_DURATION, 0, false, false));
        }
    }

    private void clearInactiveGatePotions(EntityPlayer player, Potion keepPotion) {
        for (Potion gatePotion : getAllGatePotions()) {
            // Unregistered (null) entries and the kept potion are skipped.
            if (gatePotion == null || gatePotion == keepPotion) {
                continue;
            }
            if (player.func_70644_a(gatePotion)) {
                player.func_184589_d(gatePotion);
            }
        }
    }

    private void clearAllGatePotions(EntityPlayer player) {
        for (Potion gatePotion : getAllGatePotions()) {
            if (gatePotion != null && player.func_70644_a(gatePotion)) {
                player.func_184589_d(gatePotion);
            }
        }
    }

    /**
     * Builds a fresh array on each call, in level order 1 to 8; entries may be null.
     */
    private Potion[] getAllGatePotions() {
        return new Potion[]{
                ModPotions.EIGHT_GATE_BEGINNING,
                ModPotions.EIGHT_GATE_HEALING,
                ModPotions.EIGHT_GATE_LIFE,
                ModPotions.EIGHT_GATE_PAIN,
                ModPotions.EIGHT_GATE_LIMIT,
                ModPotions.EIGHT_GATE_VIEW,
                ModPotions.EIGHT_GATE_WONDER,
                ModPotions.EIGHT_GATE_DEATH
        };
    }

    /**
     * Checks from level 8 downward, so the highest active gate effect wins; returns 0 if none is
     * active or registered.
     */
    private int getGateLevelFromActiveEffects(EntityPlayer player) {
        if (ModPotions.EIGHT_GATE_DEATH != null && player.func_70644_a(ModPotions.EIGHT_GATE_DEATH)) {
            return 8;
        }
        if (ModPotions.EIGHT_GATE_WONDER != null && player.func_70644_a(ModPotions.EIGHT_GATE_WONDER)) {
            return 7;
        }
        if (ModPotions.EIGHT_GATE_VIEW != null && player.func_70644_a(ModPotions.EIGHT_GATE_VIEW)) {
            return 6;
        }
        if (ModPotions.EIGHT_GATE_LIMIT != null && player.func_70644_a(ModPotions.EIGHT_GATE_LIMIT)) {
            return 5;
        }
        if (ModPotions.EIGHT_GATE_PAIN != null && player.func_70644_a(ModPotions.EIGHT_GATE_PAIN)) {
            return 4;
        }
        if (ModPotions.EIGHT_GATE_LIFE != null && player.func_70644_a(ModPotions.EIGHT_GATE_LIFE)) {
            return 3;
        }
        if (ModPotions.EIGHT_GATE_HEALING != null && player.func_70644_a(ModPotions.EIGHT_GATE_HEALING)) {
            return 2;
        }
        if (ModPotions.EIGHT_GATE_BEGINNING != null && player.func_70644_a(ModPotions.EIGHT_GATE_BEGINNING)) {
            return 1;
        }
        return 0;
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        EntityLivingBase entity = event.getEntityLiving();
        NBTTagCompound data = entity.getEntityData();
        // Entities whose tag was never written are ignored, and -1 means off.
        if (!data.func_74764_b("eightGatesResistanceLevel")) return;
        int resistance = data.func_74762_e("eightGatesResistanceLevel");
        if (resistance < 0) return;

        // Sources with func_151517_h true, and the source used for the level-8 self-hit, pass
        // through unscaled.
        if (event.getSource().func_151517_h() || event.getSource() == DamageSource.field_76380_i) {
            return;
        }

        // Each tier step cuts 20%: tier 0 leaves 80% and tier 2 leaves 40%, while tier 4 reaches
        // 1.0 and removes all damage. The clamp keeps the multiplier at or above 0.
        float reduction = (resistance + 1) * 0.2f;
        if (reduction > 1.0f) reduction = 1.0f;
        event.setAmount(event.getAmount() * (1.0f - reduction));
    }

    @SubscribeEvent
    public void onLivingJump(LivingEvent.LivingJumpEvent event) {
        EntityLivingBase entity = event.getEntityLiving();
        NBTTagCompound data = entity.getEntityData();
        if (!data.func_74764_b("eightGatesJumpLevel")) return;
        int jumpLevel = data.func_74762_e("eightGatesJumpLevel");
        if (jumpLevel < 0) return;
        // Adds 0.1 per tier step to field_70181_x, so tier 0 gives +0.1 and tier 4 (level 8) gives
        // +0.5.
        entity.field_70181_x += 0.1 * (jumpLevel + 1);
    }

    @SubscribeEvent
    public void onLivingFall(LivingFallEvent event) {
        EntityLivingBase entity = event.getEntityLiving();
        NBTTagCompound data = entity.getEntityData();
        if (!data.func_74764_b("eightGatesJumpLevel")) return;
        int jumpLevel = data.func_74762_e("eightGatesJumpLevel");
        if (jumpLevel < 0) return;
        // Cuts tier+1 from the fall distance, floored at 0; e.g. tier 1 turns 5.0 into 3.0.
        float reduction = jumpLevel + 1;
        float newDistance = event.getDistance() - reduction;
        if (newDistance < 0) newDistance = 0;
        event.setDistance(newDistance);
    }

    private static boolean handleEightGatePunch(EntityPlayer player, @Nullable EntityLivingBase initialTarget) {
        NBTTagCompound data = player.getEntityData();
        // Only level 8 punches; false lets the normal attack proceed.
        if (data.func_74762_e("eightGatesLevel") != 8) return false;

        int cd = data.func_74762_e("punchCooldown");
        if (cd > 0) {
            // During cooldown the swing is still consumed by returning true, but nothing else
            // happens.
            return true;
        }
        // The cooldown is set before any damage, on whichever side runs this.
        data.func_74768_a("punchCooldown", PUNCH_COOLDOWN);

        // At level 8 this attribute already includes the +36.0 added by applyGateAttributes.
        float attackAttribute = (float) player.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        float cooldown = player.func_184825_o(0.5F);
        float baseDamage = calculateMeleeDamage(player, initialTarget, attackAttribute, cooldown);
        player.func_184821_cY();

        Vec3d look = player.func_70040_Z().func_72432_b();
        Vec3d start = player.func_174791_d().func_178787_e(new Vec3d(0, player.func_70047_e(), 0));
        double maxDist = PUNCH_RANGE;
        double step = 0.5;
        Set<EntityLivingBase> hit = new HashSet<>();
        Vec3d up = new Vec3d(0, 1, 0);
        // Looking almost straight up or down makes up nearly parallel to look, with a near-zero
        // cross product, so the x axis is used instead.
        if (Math.abs(look.func_72430_b(up)) > 0.99) {
            up = new Vec3d(1, 0, 0);
        }
        // right and forward are unit vectors perpendicular to look, spanning the plane of each
        // particle ring.
        Vec3d right = up.func_72431_c(look).func_72432_b();
        Vec3d forward = look.func_72431_c(right).func_72432_b();

        // Sweep along the look direction, hitting each entity at most once
        for (double d = 1.0; d <= maxDist; d += step) {
            Vec3d pos = start.func_178787_e(new Vec3d(look.field_72450_a * d, look.field_72448_b * d,
                    look.field_72449_c * d));
            // Clients only draw the beam; only the server collects entities and deals damage.
            if (player.field_70170_p.field_72995_K) {
                spawnPunchParticlesAt(player, pos, look, right, forward);
            } else {
                // A cube of side 2*PUNCH_RADIUS centred on the sample; samples 0.5 apart overlap,
                // so the hit set and filter drop repeats.
                AxisAlignedBB box = new AxisAlignedBB(
                        pos.field_72450_a - PUNCH_RADIUS, pos.field_72448_b - PUNCH_RADIUS,
                        pos.field_72449_c - PUNCH_RADIUS,
                        pos.field_72450_a + PUNCH_RADIUS, pos.field_72448_b + PUNCH_RADIUS,
                        pos.field_72449_c + PUNCH_RADIUS);

                List<EntityLivingBase> entities = player.field_70170_p.func_175647_a(
                        EntityLivingBase.class, box,
                        e -> e != player && !hit.contains(e));

                for (EntityLivingBase target : entities) {
                    // initialTarget reuses baseDamage, while every other entity is computed with
                    // its own enchantment bonus and critical check.
                    float damage = target == initialTarget
                            ? baseDamage
                            : calculateMeleeDamage(player, target, attackAttribute, cooldown);
                    target.func_70097_a(DamageSource.func_76365_a(player), damage);
                    target.func_70604_c(player);
                    if (target instanceof EntityCreature) {
                        ((EntityCreature) target).func_70624_b(player);
                    }
                    // Adding the target only after damage means later overlapping boxes skip it.
                    hit.add(target);
                }
            }
        }

        if (!player.field_70170_p.field_72995_K) {
            // Tracking clients replay the beam from this look vector; the punching player's own
            // client draws its beam when it runs this method itself.
            ModNetwork.INSTANCE.sendToAllTracking(new MessageEightGatePunchFx(
                            player.func_145782_y(), look.field_72450_a, look.field_72448_b, look.field_72449_c),
                    player);
        }

        return true;
    }

    public static void spawnPunchParticles(EntityPlayer player, Vec3d look) {
        // Client only: it rebuilds the same basis and 29 samples as the sweep, from the received
        // look vector after normalizing it.
        if (player == null || player.field_70170_p == null || !player.field_70170_p.field_72995_K) {
            return;
        }
        Vec3d normalizedLook = look.func_72432_b();
        Vec3d start = player.func_174791_d().func_178787_e(new Vec3d(0, player.func_70047_e(), 0));
        Vec3d up = new Vec3d(0, 1, 0);
        if (Math.abs(normalizedLook.func_72430_b(up)) > 0.99) {
            up = new Vec3d(1, 0, 0);
        }
        Vec3d right = up.func_72431_c(normalizedLook).func_72432_b();
        Vec3d forward = normalizedLook.func_72431_c(right).func_72432_b();

        for (double d = 1.0; d <= PUNCH_RANGE; d += 0.5) {
            Vec3d pos = start.func_178787_e(new Vec3d(normalizedLook.field_72450_a * d,
                    normalizedLook.field_72448_b * d, normalizedLook.field_72449_c * d));
            spawnPunchParticlesAt(player, pos, normalizedLook, right, forward);
        }
    }

    private static void spawnPunchParticlesAt(EntityPlayer player, Vec3d pos, Vec3d look, Vec3d right, Vec3d forward) {
        // 12 points 30 degrees apart at PUNCH_RADIUS, each drifting along look at 0.1 of the unit
        // vector.
        int points = 12;
        for (int i = 0; i < points; i++) {
            double ang = 2 * Math.PI * i / points;
            double cos = Math.cos(ang) * PUNCH_RADIUS;
            double sin = Math.sin(ang) * PUNCH_RADIUS;
            Vec3d offset = right.func_186678_a(cos).func_178787_e(forward.func_186678_a(sin));
            player.field_70170_p.func_175688_a(EnumParticleTypes.CLOUD,
                    pos.field_72450_a + offset.field_72450_a, pos.field_72448_b + offset.field_72448_b,
                    pos.field_72449_c + offset.field_72449_c,
                    look.field_72450_a * 0.1, look.field_72448_b * 0.1, look.field_72449_c * 0.1);
        }
    }

    private static float calculateMeleeDamage(EntityPlayer player, @Nullable EntityLivingBase target,
                                              float attackDamage, float cooldown) {
        // Scales attack by 0.2+0.8*c²: with attack 39 and c 1.0 the result is the full 39, while c
        // 0.5 gives 39*0.4 = 15.6.
        float damage = attackDamage * (0.2F + cooldown * cooldown * 0.8F);
        if (target != null) {
            // The enchantment bonus needs a target, so null-target calls skip it.
            damage += EnchantmentHelper.func_152377_a(player.func_184614_ca(), target.func_70668_bt());
        }

        // A critical hit needs charge above 0.9 plus every listed state; e.g. a full-charge 39
        // becomes 58.5 when a target is present.
        boolean isCritical = cooldown > 0.9F
                && player.field_70143_R > 0.0F
                && !player.field_70122_E
                && !player.func_70617_f_()
                && !player.func_70090_H()
                && !player.func_70644_a(MobEffects.field_76440_q)
                && !player.func_184218_aH();
        if (isCritical && target != null) {
            damage *= 1.5F;
        }
        // Clamps negative totals to 0.
        return Math.max(damage, 0F);
    }
}
