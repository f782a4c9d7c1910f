/*
 * The second fire jutsu item. On the side where world.field_72995_K is false, shootMainFireball
 * builds an EntityFireballMain from the three components of the player's func_70040_Z vector. It
 * configures the fireball through func_184538_a and then passes it to world.func_72838_d. Its
 * getters give 25 chakra, 20 mastery and a cooldown of 120.
 */
package com.telritra.sre.items.jutsu.firerelease;

import com.telritra.sre.entities.jutsu.firerelease.EntityFireballMain;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemFireJutsu2 extends ItemFireJutsuBase {
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (!world.field_72995_K) {
            this.shootMainFireball(world, player);
        }
    }

    /**
     * This is called only from performJutsu, after the field_72995_K check, so it never runs while
     * that flag is true.
     */
    private void shootMainFireball(World world, EntityPlayer player) {
        // func_70040_Z is called once for each component rather than stored in a local variable.
        EntityFireballMain fireballMain = new EntityFireballMain(world, player, player.func_70040_Z().field_72450_a, player.func_70040_Z().field_72448_b, player.func_70040_Z().field_72449_c);
        // The last three arguments are 0, 1.5F and 1.0F. ItemFireJutsu4 passes 0.7f in place of
        // the 1.5F.
        fireballMain.func_184538_a(player, player.field_70125_A, player.field_70177_z, 0, 1.5F, 1.0F);
        world.func_72838_d(fireballMain);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.fire_jutsu_2.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", this.getChakraCostTooltip(stack, this.getChakraCost())));
    }

    @Override
    protected int getChakraCost() {
        return 25;
    }

    @Override
    protected int getRequiredMastery() {
        return 20;
    }

    @Override
    public String getJutsuName() {
        return super.getJutsuName();
    }

    @Override
    protected int getCooldown() {
        return 120;
    }
}
