/*
 * Casts a tier-5 storm jutsu by handing a 20-tick charge and the blast values to
 * StormImpulseChargeHandler. The package-visible executeStormImpulse is the blast itself. It plays
 * sounds and effects on whichever side runs it. On the server only, it then damages and knocks
 * back living entities within a sphere around the caster. Both damage and push weaken with
 * distance.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class ItemStormJutsu5 extends ItemStormJutsuBase {

    private static final int CHARGE_TICKS = 20;
    private static final int CHAKRA_COST = 700;
    /**
     * 20 * 60 * 12 = 14400 ticks, which is twelve minutes at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 20 * 60 * 12;
    private static final float DAMAGE = 36.0f;
    private static final double RADIUS = 12.0;
    private static final float KNOCKBACK = 2.4f;
    private static final float UPWARD = 0.6f;

    @Override
    protected int getTier() {
        return 5;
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
        // Only starts the charge; the values are passed along so the eventual blast can use them.
        StormImpulseChargeHandler.start(world, player, CHARGE_TICKS, RADIUS, DAMAGE, KNOCKBACK, UPWARD);
    }

    static void executeStormImpulse(World world, EntityPlayer player, double radius, float damage,
                                    float forwardKnockback, float upwardKnockback) {
        // Effects run before the side check so clients also get their local particles.
        spawnStormImpulseEffects(world, player, radius);
        if (world.field_72995_K) return;

        // The box reaches radius sideways but only 4 blocks above and below the caster's box. The
        // distance check below then trims it to a sphere.
        AxisAlignedBB area = player.func_174813_aQ().func_72314_b(radius, 4.0, radius);
        List<EntityLivingBase> targets = world.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (target == null || target == player || !target.func_70089_S()) continue;
            double distSq = target.func_70068_e(player);
            if (distSq > radius * radius) continue;

            float dist = MathHelper.func_76133_a(distSq);
            // Falloff is 1 at the centre and falls linearly, but is floored at 0.25 (from 9 blocks
            // on when radius is 12). At 6 blocks it is 0.5, so damage is 36 * (0.55 + 0.225) =
            // 27.9. At the edge it is 23.85.
            float falloff = Math.max(0.25f, 1.0f - (dist / (float) radius));
            float scaledDamage = damage * (0.55f + 0.45f * falloff);
            // When the hit is refused the target also gets no knockback.
            if (!target.func_70097_a(DamageSource.func_76365_a(player), scaledDamage)) continue;

            // Knockback is horizontal, pointing away from the caster.
            double dx = target.field_70165_t - player.field_70165_t;
            double dz = target.field_70161_v - player.field_70161_v;
            double norm = Math.sqrt(dx * dx + dz * dz);
            // Target stands on the caster: push along the caster's facing instead
            if (norm < 1.0E-4) {
                // Converts yaw from degrees to radians. (-sin, cos) is the caster's horizontal
                // facing, a unit vector.
                float yawRad = player.field_70177_z * 0.017453292f;
                dx = -MathHelper.func_76126_a(yawRad);
                dz = MathHelper.func_76134_b(yawRad);
                norm = Math.sqrt(dx * dx + dz * dz);
            }
            double nx = dx / norm;
            double nz = dz / norm;

            // At 6 blocks: 2.4 * (0.45 + 0.275) = 1.74 sideways and 0.6 * (0.6 + 0.2) = 0.48
            // upward.
            double force = forwardKnockback * (0.45 + 0.55 * falloff);
            target.field_70159_w += nx * force;
            target.field_70181_x += upwardKnockback * (0.6 + 0.4 * falloff);
            target.field_70179_y += nz * force;
            // Marks the new velocity for sending to clients.
            target.field_70133_I = true;
            // Caps the damage-immunity timer at 5 ticks so following hits are not blocked for
            // long.
            target.field_70172_ad = Math.min(target.field_70172_ad, 5);
        }
    }

    private static void spawnStormImpulseEffects(World world, EntityPlayer player, double radius) {
        double x = player.field_70165_t;
        // Sounds and effects sit one block above the caster's feet.
        double y = player.func_174813_aQ().field_72338_b + 1.0;
        double z = player.field_70161_v;
        world.func_184148_a(null, x, y, z, SoundEvents.field_187754_de, SoundCategory.PLAYERS, 1.7f, 0.88f + world.field_73012_v.nextFloat() * 0.12f);
        world.func_184148_a(null, x, y, z, SoundEvents.field_187752_dd, SoundCategory.PLAYERS, 1.3f, 0.95f + world.field_73012_v.nextFloat() * 0.10f);

        // Started on whichever side this call runs.
        StormImpulseVisualHandler.start(world, x, y, z, radius);

        // Clients spawn 25 local particles drifting outward at 0.08 times their offset. The server
        // instead broadcasts two large explosion particles.
        if (world.field_72995_K) {
            for (int i = 0; i < 25; i++) {
                double ox = (world.field_73012_v.nextDouble() - 0.5) * 1.2;
                double oy = (world.field_73012_v.nextDouble() - 0.5) * 0.8;
                double oz = (world.field_73012_v.nextDouble() - 0.5) * 1.2;
                world.func_175688_a(EnumParticleTypes.CRIT_MAGIC, x + ox, y + oy, z + oz, ox * 0.08, oy * 0.08, oz * 0.08);
            }
        } else {
            ((WorldServer) world).func_175739_a(EnumParticleTypes.EXPLOSION_LARGE, x, y, z, 2, 0.3, 0.2, 0.3, 0.0);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip,
                               ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.storm_jutsu_5.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
