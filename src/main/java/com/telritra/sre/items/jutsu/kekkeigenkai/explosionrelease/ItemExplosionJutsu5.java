/*
 * Tier-5 explosion on the server side only. resolveEpicenter casts a block-only ray up to 22
 * blocks from the caster's eyes and sets the blast point 0.5 blocks short of the hit. With no hit,
 * it uses a point 8 blocks ahead of the caster's feet. performJutsu then plays a sound and sets
 * off a power-6 explosion that neither starts fire nor breaks blocks. applyShockwaveDamage adds
 * distance-scaled damage and knockback to living entities nearby, and WorldServer particles
 * follow.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease;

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
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class ItemExplosionJutsu5 extends ItemExplosionJutsuBase {
    private static final int CHAKRA_COST = 750;
    /**
     * 9600 ticks is 480 seconds, or 8 minutes, at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 9600;

    private static final float CORE_EXPLOSION_POWER = 6.0f;
    /**
     * Spherical radius of the shockwave, measured from the epicenter to each target's vertical
     * midpoint.
     */
    private static final double SHOCKWAVE_RADIUS = 5.8d;
    private static final float SHOCKWAVE_DAMAGE = 18.0f;
    private static final double SHOCKWAVE_KNOCKBACK = 1.35d;
    private static final double TARGET_RANGE = 22.0d;

    @Override
    protected int getTier() {
        return 5;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if(world.field_72995_K)
            return;

        Vec3d epicenter = resolveEpicenter(world, player);

        // A null player makes the sound reach every nearby listener, the caster included; volume
        // 2.2, pitch 0.62.
        world.func_184148_a(null, epicenter.field_72450_a, epicenter.field_72448_b, epicenter.field_72449_c,
                SoundEvents.field_187539_bB, SoundCategory.PLAYERS, 2.2F, 0.62F);
        world.func_72885_a(player, epicenter.field_72450_a, epicenter.field_72448_b, epicenter.field_72449_c,
                CORE_EXPLOSION_POWER, false, false);

        applyShockwaveDamage(world, player, epicenter);

        // Particles can only be spawned through WorldServer; the instanceof check guards the cast.
        if(world instanceof WorldServer) {
            WorldServer ws = (WorldServer) world;
            ws.func_175739_a(EnumParticleTypes.EXPLOSION_HUGE,
                    epicenter.field_72450_a, epicenter.field_72448_b, epicenter.field_72449_c, 1, 0.35d, 0.1d, 0.35d, 0.0d);
            ws.func_175739_a(EnumParticleTypes.EXPLOSION_LARGE,
                    epicenter.field_72450_a, epicenter.field_72448_b + 0.2d, epicenter.field_72449_c, 4, 1.8d, 0.9d, 2.2d, 0.0d);
            ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE,
                    epicenter.field_72450_a, epicenter.field_72448_b + 0.45d, epicenter.field_72449_c, 20, 2.6d, 1.0d, 2.6d, 0.015d);
        }
    }

    private void applyShockwaveDamage(World world, EntityPlayer player, Vec3d epicenter) {
        // The search box spans plus or minus 5.8 blocks horizontally but only plus or minus 3
        // vertically, so an entity 4 blocks straight above the epicenter is never fetched even
        // though it lies within the sphere.
        AxisAlignedBB area = new AxisAlignedBB(
                epicenter.field_72450_a - SHOCKWAVE_RADIUS, epicenter.field_72448_b - 3.0d, epicenter.field_72449_c - SHOCKWAVE_RADIUS,
                epicenter.field_72450_a + SHOCKWAVE_RADIUS, epicenter.field_72448_b + 3.0d, epicenter.field_72449_c + SHOCKWAVE_RADIUS
        );
        List<EntityLivingBase> entities = world.func_72872_a(EntityLivingBase.class, area);

        for(EntityLivingBase target : entities) {
            // Skips the caster and dead entities.
            if(target == null || target == player || !target.func_70089_S())
                continue;

            double dx = target.field_70165_t - epicenter.field_72450_a;
            // Measures height from the target's vertical midpoint, its bounding box bottom plus
            // half its height, rather than its feet.
            double dy = target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.5d - epicenter.field_72448_b;
            double dz = target.field_70161_v - epicenter.field_72449_c;
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if(distance > SHOCKWAVE_RADIUS)
                continue;

            // Damage scale falls linearly with distance and is floored at 0.35. At distance 0 the
            // scale is 1.0, so 18 damage; at 2.9 it is 0.5, so 9 damage; beyond 3.77 blocks (5.8 ×
            // 0.65) the floor applies, giving 6.3 damage.
            float falloff = (float) Math.max(0.35d, 1.0d - distance / SHOCKWAVE_RADIUS);
            // Clears the hurt window left by the core blast so the shockwave lands on top of it.
            target.field_70172_ad = 0;
            // The damage is credited to the caster. If the target rejects it, the target gets no
            // knockback either.
            boolean hit = target.func_70097_a(DamageSource.func_76365_a(player), SHOCKWAVE_DAMAGE * falloff);
            if(!hit)
                continue;

            // Knockback pushes outward in the horizontal plane only. When the target is almost
            // exactly above the epicenter, the sideways push is skipped so that no division by a
            // near-zero length takes place.
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if(horizontal > 1.0E-4d) {
                double strength = SHOCKWAVE_KNOCKBACK * falloff;
                target.field_70159_w += (dx / horizontal) * strength;
                target.field_70179_y += (dz / horizontal) * strength;
            }
            // The upward lift also scales with falloff: 0.28 at the center and 0.098 at the floor.
            // Setting velocityChanged makes the server send the new motion to clients.
            target.field_70181_x += 0.28d * falloff;
            target.field_70133_I = true;
        }
    }

    private Vec3d resolveEpicenter(World world, EntityPlayer player) {
        // The ray starts at eye height, so the aim follows the crosshair.
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z().func_72432_b();
        Vec3d end = start.func_178787_e(look.func_186678_a(TARGET_RANGE));

        // Traces blocks only, ignoring fluids and blocks without collision boxes. Entities do not
        // stop the ray.
        RayTraceResult hit = world.func_147447_a(start, end, false, true, false);
        if(hit != null && hit.field_72307_f != null) {
            // Moves the epicenter 0.5 blocks back from the hit point, toward the player.
            return hit.field_72307_f.func_178787_e(look.func_186678_a(-0.5d));
        }

        // Without a block hit, the fallback is 8 blocks along the look vector from the caster's
        // feet position, not from the eyes.
        return player.func_174791_d().func_178787_e(look.func_186678_a(8.0d));
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getEffectiveChakraCost(EntityPlayer player) {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.explosion_jutsu_5.desc1", new Object[0]));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", new Object[]{CHAKRA_COST}));
    }
}
