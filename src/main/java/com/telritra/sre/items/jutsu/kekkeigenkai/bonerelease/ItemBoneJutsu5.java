/*
 * Summons a bone fern field entity, created with the caster, when this tier 5 jutsu is performed
 * on the server. It costs 750 chakra and has an 18000-tick cooldown.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.bonerelease;

import com.telritra.sre.entities.jutsu.bonerelease.EntityBoneFernField;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemBoneJutsu5 extends ItemBoneJutsuBase {

    private static final int CHAKRA_COST = 750;
    private static final int COOLDOWN_TICKS = 18000;

    @Override
    protected int getTier() {
        return 5;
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
        // Returning on the client keeps the field a single server-side entity. Everything after
        // creating and spawning it is left to EntityBoneFernField, which receives only the world
        // and the caster.
        if(world.field_72995_K) return;
        EntityBoneFernField field = new EntityBoneFernField(world, player);
        world.func_72838_d(field);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.bone_jutsu_5.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
