/*
 * Starts a timed mode: performJutsu writes 400 into the player's lightningChakraTicks entry, and
 * LightningChakraModeHandler counts that value down each tick, draining chakra and applying
 * effects. The entry is written on whichever side runs. On the server, the same 400 is also sent
 * to the player's client through MessageLightningChakraSync, so both sides hold the timer.
 */
package com.telritra.sre.items.jutsu.lightningrelease;

import com.telritra.sre.network.jutsu.MessageLightningChakraSync;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemLightningJutsu3 extends ItemLightningJutsuBase {
    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Set lightning chakra mode timer (in ticks)
        player.getEntityData().func_74768_a("lightningChakraTicks", 400);
        // The send call needs an EntityPlayerMP, so other player types only get the local write.
        if (!world.field_72995_K && player instanceof EntityPlayerMP) {
            MessageLightningChakraSync.send((EntityPlayerMP) player, 400);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.lightning_jutsu_3.desc1"));
        // Unlike the other jutsu tooltips, this one shows a second description key instead of the
        // chakra cost line.
        tooltip.add(I18n.func_135052_a("item.lightning_jutsu_3.desc4"));
    }

    /**
     * This 10 is the cost to start the mode; the handler separately takes 10 more every 20 ticks
     * while it lasts.
     */
    @Override protected int getChakraCost() { return 10; }
    @Override protected int getRequiredMastery() { return 40; }

@Override public String getJutsuName() { return super.getJutsuName(); }

    @Override protected int getCooldown() { return 1200; }
}
