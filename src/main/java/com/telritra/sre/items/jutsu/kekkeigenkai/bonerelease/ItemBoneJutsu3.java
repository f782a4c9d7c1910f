/*
 * Gives the caster a temporary bone sword when the jutsu is performed on the server. The sword is
 * stamped with an expiry time 3600 ticks ahead, then placed in the main hand, the inventory or on
 * the ground, depending on free space.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.bonerelease;

import com.telritra.sre.core.ModItems;
import com.telritra.sre.items.weapon.ItemBoneSword;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class ItemBoneJutsu3 extends ItemBoneJutsuBase {

    private static final int CHAKRA_COST = 250;
    private static final int COOLDOWN_TICKS = 6000;

    private static final int DURATION_TICKS = 3600; // 3 minutes

    @Override
    protected int getTier() {
        return 3;
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if(world.field_72995_K) return;

        // Give a sword that expires after the duration.
        ItemStack sword = new ItemStack(ModItems.BONE_SWORD);
        // The expiry is an absolute total-world-time value. For example, casting at world time
        // 10000 stores 13600 through ItemBoneSword.setExpiresAt.
        ItemBoneSword.setExpiresAt(sword, world.func_82737_E() + DURATION_TICKS);

        // Prefer main hand, otherwise add to inventory, otherwise drop at feet.
        if(player.func_184614_ca().func_190926_b()) {
            player.func_184611_a(EnumHand.MAIN_HAND, sword);
        } else if(!player.field_71071_by.func_70441_a(sword)) {
            player.func_71019_a(sword, false);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.bone_jutsu_3.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
