/*
 * The fifth and costliest fire jutsu item: performJutsu creates an EntityGreatFireDestruction from
 * the player and its func_70040_Z vector. The tooltip adds description and cost lines. Its getters
 * give 100 chakra, 80 mastery and 500 cooldown, the highest values among the five fire items.
 */
package com.telritra.sre.items.jutsu.firerelease;

import com.telritra.sre.entities.jutsu.firerelease.EntityGreatFireDestruction;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemFireJutsu5 extends ItemFireJutsuBase {
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        Vec3d lookVec = player.func_70040_Z();

        // lookVec is read on both sides, but the entity is built and spawned only when
        // world.field_72995_K is false.
        if (!world.field_72995_K) {
            EntityGreatFireDestruction greatFireDestruction = new EntityGreatFireDestruction(world, player, lookVec);
            world.func_72838_d(greatFireDestruction);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.fire_jutsu_5.desc1"));
        // Like the other fire items, the cost text comes from getChakraCostTooltip, applied to
        // this stack and the fixed 100.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", this.getChakraCostTooltip(stack, this.getChakraCost())));
    }

    @Override
    protected int getChakraCost() {
        return 100;
    }

    @Override
    protected int getRequiredMastery() {
        return 80;
    }

    @Override
    public String getJutsuName() {
        return super.getJutsuName();
    }

    @Override
    protected int getCooldown() {
        return 500;
    }
}
