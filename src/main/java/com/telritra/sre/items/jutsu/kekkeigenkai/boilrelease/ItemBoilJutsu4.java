/*
 * Tier-4 boil jutsu (250 chakra, 3000-tick cooldown) that strikes living entities around the
 * caster in one call. Steam is spawned on both sides first. Then, only when field_72995_K is
 * false, entities in the caster's box grown 8 sideways and 2 vertically are narrowed to those
 * within 8 blocks. Each one the damage call accepts is set burning for FIRE_DURATION_SECONDS and
 * made to retaliate.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.boilrelease;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Instant boil burst around the caster that damages and ignites nearby entities.
 */
public class ItemBoilJutsu4 extends ItemBoilJutsuBase {

    private static final float DAMAGE = 25.0f;
    private static final double EFFECT_RADIUS = 8.0D;
    private static final int FIRE_DURATION_SECONDS = 6;
    private static final int CHAKRA_COST = 250;
    private static final int COOLDOWN_TICKS = 3000;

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
        // Called before the side check, so both sides reach spawnSteamBurst, which chooses its
        // WorldServer or local path.
        spawnSteamBurst(world, player);
        if (world.field_72995_K) {
            return;
        }

        // The box is only a coarse search; the squared-distance test below trims it.
        AxisAlignedBB area = player.func_174813_aQ().func_72314_b(EFFECT_RADIUS, 2.0D, EFFECT_RADIUS);
        List<EntityLivingBase> targets = world.func_72872_a(EntityLivingBase.class, area);

        for (EntityLivingBase target : targets) {
            if (target == null || target == player || !target.func_70089_S()) continue;
            // Squared distance is compared with 64 = 8²: an entity offset 6,0,6 (72) is skipped,
            // while one at 5,0,5 (50) is hit.
            if (target.func_70068_e(player) > 64.0D) continue;

            DamageSource source = DamageSource.func_76365_a(player);
            // Fire and retaliation apply only when the damage call returns true.
            if (target.func_70097_a(source, DAMAGE)) {
                target.func_70015_d(FIRE_DURATION_SECONDS);
                target.func_70604_c(player);
                if (target instanceof EntityCreature) {
                    ((EntityCreature) target).func_70624_b(player);
                }
            }
        }
    }

    private void spawnSteamBurst(World world, EntityPlayer player) {
        double x = player.field_70165_t;
        double y = player.func_174813_aQ().field_72338_b + 1.0D;
        double z = player.field_70161_v;

        // A WorldServer sends three spread batches: 130 cloud, 85 large smoke and 18 explosion.
        // Other worlds spawn 60 clouds locally in a 5.2 × 2.4 × 5.2 box, with large smoke on even
        // indices.
        if (world instanceof WorldServer) {
            WorldServer ws = (WorldServer) world;
            ws.func_175739_a(EnumParticleTypes.CLOUD, x, y, z, 130, 2.6D, 1.2D, 2.6D, 0.02D);
            ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, x, y, z, 85, 2.4D, 1.0D, 2.4D, 0.01D);
            ws.func_175739_a(EnumParticleTypes.EXPLOSION_NORMAL, x, y, z, 18, 1.8D, 0.6D, 1.8D, 0.0D);
            return;
        }

        for (int i = 0; i < 60; i++) {
            double ox = (world.field_73012_v.nextDouble() - 0.5D) * 5.2D;
            double oy = (world.field_73012_v.nextDouble() - 0.5D) * 2.4D;
            double oz = (world.field_73012_v.nextDouble() - 0.5D) * 5.2D;
            world.func_175688_a(EnumParticleTypes.CLOUD, x + ox, y + oy, z + oz, 0.0D, 0.02D, 0.0D);
            if ((i % 2) == 0) {
                world.func_175688_a(EnumParticleTypes.SMOKE_LARGE, x + ox, y + oy, z + oz, 0.0D, 0.01D, 0.0D);
            }
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.boil_jutsu_4.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
