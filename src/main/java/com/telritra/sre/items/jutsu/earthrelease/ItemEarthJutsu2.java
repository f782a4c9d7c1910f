/*
 * Raises an EntityEarthWall near the player: performJutsu takes the player's block, moves it two
 * steps along the facing from func_174811_aO, then applies func_177977_b, and spawns the wall
 * there. The spawn happens only when world.field_72995_K is false. The getters set cost 20,
 * mastery 20 and cooldown 300 for the shared jutsu checks, and the tooltip adds a description and
 * the chakra cost.
 */
package com.telritra.sre.items.jutsu.earthrelease;

import com.telritra.sre.entities.jutsu.earthrelease.EntityEarthWall;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemEarthJutsu2 extends ItemEarthJutsuBase {

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (!world.field_72995_K) {
            EnumFacing facing = player.func_174811_aO();
            // The same facing is handed to the wall, so the offset and the wall always share one
            // direction.
            BlockPos targetPos = new BlockPos(player)
                    .func_177967_a(facing, 2)
                    .func_177977_b();

            EntityEarthWall wall = new EntityEarthWall(world, targetPos, facing);
            world.func_72838_d(wall);
        }
    }

    @Override
    protected int getChakraCost() {
        return 20;
    }

    @Override
    protected int getRequiredMastery() {
        return 20;
    }

    @Override
    protected int getCooldown() {
        return 300; // 15 seconds
    }

    @Override
    public String getJutsuName() {
        return super.getJutsuName();
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.earth_jutsu_2.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }
}
