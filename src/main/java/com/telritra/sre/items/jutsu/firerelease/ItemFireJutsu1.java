/*
 * The first fire jutsu item: performJutsu creates an EntityFireStream from the player and the
 * vector returned by func_70040_Z, then passes it to world.func_72838_d. The tooltip override adds
 * a description line and a chakra-cost line. The overridden getters give a fixed cost of 20, a
 * mastery requirement of 0 and a cooldown of 60.
 */
package com.telritra.sre.items.jutsu.firerelease;

import com.telritra.sre.entities.jutsu.firerelease.EntityFireStream;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemFireJutsu1 extends ItemFireJutsuBase {
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        Vec3d lookVec = player.func_70040_Z();

        // The entity is built and passed on only when world.field_72995_K is false. When the flag
        // is true, the method reads lookVec and then does nothing else.
        if (!world.field_72995_K) {
            EntityFireStream fireStream = new EntityFireStream(world, player, lookVec);
            world.func_72838_d(fireStream);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.fire_jutsu_1.desc1"));
        // The cost of 20 and the stack go to getChakraCostTooltip, and its result becomes the
        // argument of the tooltip.chakra_cost key.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", this.getChakraCostTooltip(stack, this.getChakraCost())));
    }

    @Override
    protected int getChakraCost() {
        return 20;
    }

    @Override
    protected int getRequiredMastery() {
        return 0;
    }

    @Override
    public String getJutsuName() {
        return super.getJutsuName();
    }

    @Override
    protected int getCooldown() {
        return 60;
    }
}
