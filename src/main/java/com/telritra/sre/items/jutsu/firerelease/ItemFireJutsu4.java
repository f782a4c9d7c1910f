/*
 * The fourth fire jutsu item: performJutsu creates an EntityGreatFireball whose constructor gets
 * the func_70040_Z vector scaled by 0.7. It then sets the fireball up through func_184538_a and
 * spawns it with world.func_72838_d. The getters give 50 chakra, 60 mastery and a cooldown of 250.
 */
package com.telritra.sre.items.jutsu.firerelease;

import com.telritra.sre.entities.jutsu.firerelease.EntityGreatFireball;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemFireJutsu4 extends ItemFireJutsuBase {
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (!world.field_72995_K) {
            Vec3d lookVec = player.func_70040_Z();
            // Each component is multiplied by 0.7 before construction. For example, a vector of
            // (0, -1, 0) is passed as (0, -0.7, 0).
            EntityGreatFireball greatFireball = new EntityGreatFireball(world, player, lookVec.field_72450_a * 0.7, lookVec.field_72448_b * 0.7, lookVec.field_72449_c * 0.7);
            // 0.7f stands where ItemFireJutsu2 passes 1.5F, so this is the only numeric difference
            // between the two setup calls.
            greatFireball.func_184538_a(player, player.field_70125_A, player.field_70177_z, 0, 0.7f, 1.0F);
            world.func_72838_d(greatFireball);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.fire_jutsu_4.desc1"));
        // The cost line reuses getChakraCost, so the value shown is the same 50 that this class
        // returns.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", this.getChakraCostTooltip(stack, this.getChakraCost())));
    }

    @Override
    protected int getChakraCost() {
        return 50;
    }

    @Override
    protected int getRequiredMastery() {
        return 60;
    }

    @Override
    public String getJutsuName() {
        return super.getJutsuName();
    }

    @Override
    protected int getCooldown() {
        return 250;
    }
}
