/*
 * Starts a timed stone-fist buff: performJutsu stores 200 under StoneFistHandler.STONE_FIST_TAG in
 * the player's entity data. StoneFistHandler then counts that value down each tick and spends it
 * on the next qualifying attack. On the side where field_72995_K is false, the value is also sent
 * to the player with MessageStoneFistSync. The getters supply cost 70, mastery 60 and cooldown 900
 * to the shared jutsu checks.
 */
package com.telritra.sre.items.jutsu.earthrelease;

import com.telritra.sre.network.jutsu.MessageStoneFistSync;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemEarthJutsu4 extends ItemEarthJutsuBase {

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // This write is not gated by side, unlike the sync below, so both sides set their own
        // counter to 200.
        player.getEntityData().func_74768_a(StoneFistHandler.STONE_FIST_TAG, 200);
        if (!world.field_72995_K && player instanceof EntityPlayerMP) {
            MessageStoneFistSync.send((EntityPlayerMP) player, 200);
        }
    }

    @Override
    protected int getChakraCost() {
        return 70;
    }

    @Override
    protected int getRequiredMastery() {
        return 60;
    }

    @Override
    protected int getCooldown() {
        return 900; // 45 seconds
    }

    @Override
    public String getJutsuName() {
        return super.getJutsuName();
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.earth_jutsu_4.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }
}
