/*
 * Tier-2 explosion-release item whose performJutsu, on the server only, sets off an explosion of
 * power 1.5 at the caster's feet that neither starts fire nor breaks blocks, then starts
 * ExplosionRecoilWaveHandler for the caster. The cost and cooldown getters return fixed constants,
 * and the tooltip adds a description line and the chakra cost after the inherited lines.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemExplosionJutsu2 extends ItemExplosionJutsuBase {
    private static final int CHAKRA_COST = 125;
    /**
     * 900 ticks is 45 seconds at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 900;
    private static final float IMPACT_POWER = 1.5f;

    @Override
    protected int getTier() {
        return 2;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // The client side returns here, so the explosion and recoil wave are created only once, by
        // the server.
        if(world.field_72995_K)
            return;

        double x = player.field_70165_t;
        // Takes the bottom of the bounding box plus 0.1 so the blast sits just above the ground
        // the caster stands on.
        double y = player.func_174813_aQ().field_72338_b + 0.1d;
        double z = player.field_70161_v;

        // The two false flags mean no fire and no block damage.
        world.func_72885_a(player, x, y, z, IMPACT_POWER, false, false);
        ExplosionRecoilWaveHandler.start(world, player);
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
        tooltip.add(I18n.func_135052_a("item.explosion_jutsu_2.desc1", new Object[0]));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", new Object[]{CHAKRA_COST}));
    }
}
