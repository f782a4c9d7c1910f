/*
 * Summons an EntityGolemSpawner a short way in front of the player: performJutsu projects 2.5
 * blocks along the horizontal part of look, applies func_177977_b, and spawns the spawner there
 * with the player as owner. Nothing happens unless world.field_72995_K is false. The getters give
 * cost 75, mastery 40 and cooldown 1200 to the shared jutsu logic, and the tooltip adds a
 * description and the chakra cost.
 */
package com.telritra.sre.items.jutsu.earthrelease;

import com.telritra.sre.entities.jutsu.earthrelease.EntityGolemSpawner;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemEarthJutsu3 extends ItemEarthJutsuBase {

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (!world.field_72995_K) {
            Vec3d look = player.func_70040_Z();
            double distance = 2.5;

            // Only look's x and z are used, so pitch never moves the spot off the player's height
            // before func_177977_b; a player at x 10.3 with look x 1, z 0 gives x 12.8, which
            // BlockPos floors to 12.
            BlockPos targetPos = new BlockPos(
                    player.field_70165_t + look.field_72450_a * distance,
                    player.field_70163_u,
                    player.field_70161_v + look.field_72449_c * distance)
                    .func_177977_b();

            EntityGolemSpawner spawner = new EntityGolemSpawner(world, player, targetPos);
            world.func_72838_d(spawner);
        }
    }

    @Override
    protected int getChakraCost() {
        return 75;
    }

    @Override
    protected int getRequiredMastery() {
        return 40;
    }

    @Override
    protected int getCooldown() {
        return 1200; // 1 minute
    }

    @Override
    public String getJutsuName() {
        return super.getJutsuName();
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.earth_jutsu_3.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }
}
