/*
 * The third fire jutsu item: performJutsu spawns an EntityFlameCone built from the player and its
 * func_70040_Z vector. The tooltip gets a description line and a cost line. The item costs 40
 * chakra and needs 40 mastery.
 */
package com.telritra.sre.items.jutsu.firerelease;

import com.telritra.sre.entities.jutsu.firerelease.EntityFlameCone;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemFireJutsu3 extends ItemFireJutsuBase {
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Construction and spawning happen only when world.field_72995_K is false.
        if (!world.field_72995_K) {
            Vec3d look = player.func_70040_Z();
            EntityFlameCone flameCone = new EntityFlameCone(world, player, look);
            world.func_72838_d(flameCone);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.fire_jutsu_3.desc1"));
        // The chakra-cost line is built from getChakraCost, so changing the value of 40 also
        // changes the tooltip.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", this.getChakraCostTooltip(stack, this.getChakraCost())));
    }

    @Override
    protected int getChakraCost() {
        return 40;
    }

    @Override
    protected int getRequiredMastery() {
        return 40;
    }

    @Override
    public String getJutsuName() {
        return super.getJutsuName();
    }

    @Override
    protected int getCooldown() {
       // A cooldown of 100 is shorter than ItemFireJutsu2's 120, even though this item's cost and
       // mastery requirement are higher.
       return 100;
    }
}
