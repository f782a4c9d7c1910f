/*
 * Letter item for the Mangekyo awakening quest. MangekyoAwakeningQuest does the reading and
 * messages, while this class only routes clicks and shows stored coordinates. The stack's NBT
 * holds a read flag and a target position under the keys declared here.
 */
package com.telritra.sre.items.misc;

import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.quest.MangekyoAwakeningQuest;

import java.util.List;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemMangekyoLetter extends Item {
    /**
     * NBT keys shared with the quest code; the tooltip needs Read plus the three coordinate keys,
     * while TargetDim is not checked here.
     */
    public static final String NBT_READ = "Read";
    public static final String NBT_TARGET_X = "TargetX";
    public static final String NBT_TARGET_Y = "TargetY";
    public static final String NBT_TARGET_Z = "TargetZ";
    public static final String NBT_TARGET_DIM = "TargetDim";

    public ItemMangekyoLetter() {
        func_77637_a(ShinobiDevTab.getTab());
        func_77625_d(1);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        if (!world.field_72995_K) {
            // Captured before readLetter runs, so the branch reflects the state before this click:
            // a letter already read shows coordinates, and an unread one shows its text.
            boolean alreadyRead = MangekyoAwakeningQuest.hasReadLetter(player, stack);
            BlockPos target = MangekyoAwakeningQuest.readLetter(player, stack);
            if (alreadyRead) {
                MangekyoAwakeningQuest.sendLetterCoordinates(player, target);
            } else {
                MangekyoAwakeningQuest.sendLetterText(player, target);
            }
        }
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * Adds the coordinate line only when the stack has a tag, Read is true, and X, Y and Z are all
     * present; otherwise the tooltip is left unchanged.
     */
    @Override
    public void func_77624_a(ItemStack stack, World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        if (!stack.func_77942_o()) {
            return;
        }
        NBTTagCompound tag = stack.func_77978_p();
        if (!tag.func_74767_n(NBT_READ) || !hasTarget(tag)) {
            return;
        }
        tooltip.add(TextFormatting.GRAY + I18n.func_135052_a("item.mangekyo_letter.coords",
            tag.func_74762_e(NBT_TARGET_X),
            tag.func_74762_e(NBT_TARGET_Y),
            tag.func_74762_e(NBT_TARGET_Z)));
    }

    private boolean hasTarget(NBTTagCompound tag) {
        return tag.func_74764_b(NBT_TARGET_X) && tag.func_74764_b(NBT_TARGET_Y) && tag.func_74764_b(NBT_TARGET_Z);
    }
}
