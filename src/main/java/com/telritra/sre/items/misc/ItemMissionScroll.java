/*
 * An item that holds one mission key drawn at random from the array given to its constructor.
 * func_77654_b writes the key into the stack's tag under "Mission" and sends it to the player as a
 * translation component. Once the key exists, later calls leave it alone, so each stack keeps its
 * first draw. func_77624_a reads the same tag and shows the translated key, or a generic prompt
 * while no mission is set.
 */
package com.telritra.sre.items.misc;

import com.telritra.sre.main.ShinobiDevTab;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumAction;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

public class ItemMissionScroll extends Item {
    private static final String TAG_MISSION = "Mission";
    /**
     * Translation keys to pick from; with an empty array no mission is ever written and the
     * tooltip keeps showing the prompt.
     */
    private final String[] missions;
    private static final int USE_TIME = 160;

    public ItemMissionScroll(String[] missions) {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
        this.missions = missions;
    }

    @Override
    public int func_77626_a(ItemStack stack) {
        return USE_TIME;
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        return EnumAction.BLOCK;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        player.func_184598_c(hand);
        return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entity) {
        if (!world.field_72995_K && entity instanceof EntityPlayer) {
            NBTTagCompound tag = stack.func_77978_p();
            // A stack with no tag gets a new empty one attached, so the mission has somewhere to
            // be stored.
            if (tag == null) {
                tag = new NBTTagCompound();
                stack.func_77982_d(tag);
            }
            // The has-key check makes the draw happen once per stack; the length check keeps
            // nextInt from being called with 0, which Random rejects with an exception.
            if (!tag.func_74764_b(TAG_MISSION) && this.missions.length > 0) {
                // nextInt(length) yields 0 to length - 1, e.g. 0 to 2 for three missions, so the
                // index is always in range.
                String mission = this.missions[world.field_73012_v.nextInt(this.missions.length)];
                tag.func_74778_a(TAG_MISSION, mission);
                EntityPlayer player = (EntityPlayer) entity;
                player.func_145747_a(new TextComponentTranslation(mission, new Object[0]));
            }
        }
        return stack;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        NBTTagCompound tag = stack.func_77978_p();
        // A stack with no tag, or a tag without the mission key, gets only the fixed prompt line.
        if (tag == null || !tag.func_74764_b(TAG_MISSION)) {
            tooltip.add(I18n.func_135052_a("item.mission_scroll.read", new Object[0]));
            return;
        }

        String mission = tag.func_74779_i(TAG_MISSION);
        tooltip.add(I18n.func_135052_a(mission, new Object[0]));
    }
}
