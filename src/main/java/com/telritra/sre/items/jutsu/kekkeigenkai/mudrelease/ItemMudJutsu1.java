/*
 * Defines the tier-1 mud jutsu, which fires one EntityMudSplash carrying PROJECTILE_DAMAGE from
 * the player's current rotation. The overridden getters give the inherited casting logic its tier,
 * cost and cooldown, and the tooltip adds a description and cost line.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.mudrelease;

import com.telritra.sre.entities.jutsu.mudrelease.EntityMudSplash;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemMudJutsu1 extends ItemMudJutsuBase {
    /**
     * Also passed to getChakraCostTooltip, so the tooltip cost and the cost returned here stay the
     * same value.
     */
    private static final int CHAKRA_COST = 35;
    private static final int COOLDOWN_TICKS = 360;
    private static final float PROJECTILE_DAMAGE = 9.0F;
    private static final float PROJECTILE_SPEED = 1.8F;

    @Override
    protected int getTier() {
        return 1;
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
        // When field_72995_K is set the method returns before creating anything, so the projectile
        // is built and spawned only in a world where that flag is false.
        if (world.field_72995_K) return;

        EntityMudSplash projectile = new EntityMudSplash(world, player, PROJECTILE_DAMAGE);
        // Direction comes from the player's two rotation fields at call time. Changing
        // PROJECTILE_SPEED alters only the speed argument, not the aim.
        projectile.func_184538_a(player, player.field_70125_A, player.field_70177_z, 0.0F, PROJECTILE_SPEED, 1.0F);
        world.func_72838_d(projectile);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        // Runs after the superclass lines, so the description and cost always come last. The cost
        // shown is whatever getChakraCostTooltip returns for this stack and CHAKRA_COST.
        tooltip.add(I18n.func_135052_a("item.mud_jutsu_1.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
