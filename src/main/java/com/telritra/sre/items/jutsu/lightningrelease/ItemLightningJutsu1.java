/*
 * Casts a forward lightning strike, with the work split by side: the server branch spawns a bolt
 * entity five blocks along lookVec and damages at most one entity in a box swept ten blocks
 * forward. The client branch draws twenty particles along the same ten blocks. The overrides at
 * the end fix a cost of 15, mastery 0 and a cooldown of 200, and the tooltip builds its cost line
 * from the same getChakraCost value.
 */
package com.telritra.sre.items.jutsu.lightningrelease;

import com.telritra.sre.entities.jutsu.lightningrelease.EntityLightningBolt;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemLightningJutsu1 extends ItemLightningJutsuBase {
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        Vec3d lookVec = player.func_70040_Z();
        // Both branches start from this point: the player position lifted on the vertical axis by
        // func_70047_e(), so the bolt and the particle line share one origin.
        Vec3d eye = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        if (!world.field_72995_K) {
            // Spawn the bolt 5 blocks ahead
            double dist = 5.0;
            // The bolt sits at eye + lookVec * 5; for a lookVec of (1, 0, 0) that is the eye
            // position plus (5, 0, 0).
            Vec3d explodePos = eye.func_178787_e(lookVec.func_186678_a(dist));
            EntityLightningBolt bolt = new EntityLightningBolt(world, explodePos.field_72450_a, explodePos.field_72448_b, explodePos.field_72449_c, player.field_70177_z, player.field_70125_A);
            world.func_72838_d(bolt);
            // Beam hits only the first entity found along it
            double range = 10.0;
            // Gives a broad candidate list: the player's box stretched by lookVec * 10 and then
            // grown by 1.5 on each side. The loop rechecks each candidate against the stretched
            // box without that growth, so entities that only touch the 1.5 margin are skipped.
            List<Entity> targets = world.func_72839_b(player, player.func_174813_aQ().func_72321_a(lookVec.field_72450_a*range, lookVec.field_72448_b*range, lookVec.field_72449_c*range).func_186662_g(1.5));
            for (Entity entity : targets) {
                // The target is the first entity in list order that passes this test. This is not
                // necessarily the entity nearest to the player.
                if (entity.func_174813_aQ().func_72326_a(player.func_174813_aQ().func_72321_a(lookVec.field_72450_a*range, lookVec.field_72448_b*range, lookVec.field_72449_c*range))) {
                    // Deals 10 damage credited to the player; only living entities also get the
                    // 20-tick, amplifier-0 effect.
                    entity.func_70097_a(DamageSource.func_76365_a(player), 10.0F);
                    if (entity instanceof EntityLivingBase) {
                        ((EntityLivingBase)entity).func_70690_d(new PotionEffect(MobEffects.field_76421_d, 20, 0));
                    }
                    // Returning here limits the cast to one damaged entity, and any later
                    // candidates are ignored.
                    return;
                }
            }
        } else {
            // Client: spawn beam particles to simulate a beam
            double range = 10.0;
            Vec3d end = eye.func_178787_e(lookVec.func_186678_a(range));
            // With t = i / 20, t runs from 0 to 0.95, so particles fall every half block from the
            // eye out to 9.5 blocks. For example, i = 10 gives t = 0.5, five blocks out. The end
            // point itself gets no particle.
            int steps = 20;
            for (int i = 0; i < steps; i++) {
                double t = (double)i / steps;
                double px = eye.field_72450_a + (end.field_72450_a - eye.field_72450_a) * t;
                double py = eye.field_72448_b + (end.field_72448_b - eye.field_72448_b) * t;
                double pz = eye.field_72449_c + (end.field_72449_c - eye.field_72449_c) * t;
                world.func_175688_a(EnumParticleTypes.CRIT_MAGIC, px, py, pz, 0, 0, 0);
            }
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.lightning_jutsu_1.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override protected int getChakraCost() { return 15; }
    @Override protected int getRequiredMastery() { return 0; }

@Override public String getJutsuName() { return super.getJutsuName(); }

    @Override protected int getCooldown() { return 200; }
}
