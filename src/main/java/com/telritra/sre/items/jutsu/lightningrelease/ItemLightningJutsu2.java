/*
 * Summons a dog entity built from the world and the casting player, on the server only; the client
 * branch does nothing. The overrides set a cost of 25, mastery 20 and a cooldown of 600, and the
 * tooltip adds a description line and a cost line from getChakraCostTooltip.
 */
package com.telritra.sre.items.jutsu.lightningrelease;

import com.telritra.sre.entities.jutsu.lightningrelease.EntityLightningDog;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemLightningJutsu2 extends ItemLightningJutsuBase {
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Spawning only on this branch keeps the client from adding a second, client-only copy of
        // the dog.
        if (!world.field_72995_K) {
            EntityLightningDog dog = new EntityLightningDog(world, player);
            world.func_72838_d(dog);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.lightning_jutsu_2.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override
    protected int getChakraCost() {
        return 25;
    }

    @Override
    protected int getRequiredMastery() {
        return 20;
    }

@Override public String getJutsuName() { return super.getJutsuName(); }

    @Override protected int getCooldown() { return 600; }
}
