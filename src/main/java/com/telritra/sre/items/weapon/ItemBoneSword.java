/*
 * A temporary sword whose lifetime is an absolute world time stored in its tag by setExpiresAt.
 * Each update, skipped when field_72995_K is set, compares that time with the world's current
 * time. It empties the stack once the time has passed, and otherwise writes the elapsed ticks
 * through func_77964_b on the same 0 to LIFETIME_TICKS scale the constructor passes to
 * func_77656_e. The tooltip shows the remaining whole seconds from the same tag. Stacks without a
 * positive stored time never expire.
 */
package com.telritra.sre.items.weapon;

import com.telritra.sre.main.ShinobiTab;
import com.google.common.collect.Multimap;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class ItemBoneSword extends Item implements IBukijutsuWeapon {
    private static final String NBT_EXPIRES_AT = "boneSwordExpiresAt";
    private static final float ATTACK_DAMAGE = 8.0F;
    private static final float ATTACK_SPEED = 0.0F;
    private static final int REQUIRED_BUKIJUTSU = 0;
    /**
     * 60 * 60 = 3600 ticks; at the 20 ticks per second the tooltip divides by, that is 180
     * seconds.
     */
    private static final int LIFETIME_TICKS = 60 * 60;

    public ItemBoneSword() {
        this.func_77637_a(ShinobiTab.INSTANCE);
        this.func_77625_d(1);
        this.func_77656_e(LIFETIME_TICKS);
    }

    /**
     * expiresAt is later compared with worldIn.func_82737_E(), so it must be an absolute value on
     * that clock, not a duration; a value of 0 or less turns expiry off.
     */
    public static void setExpiresAt(ItemStack stack, long expiresAt) {
        NBTTagCompound tag = stack.func_77978_p();
        if (tag == null) {
            tag = new NBTTagCompound();
            stack.func_77982_d(tag);
        }
        tag.func_74772_a(NBT_EXPIRES_AT, expiresAt);
    }

    @Override
    public Multimap<String, AttributeModifier> func_111205_h(EntityEquipmentSlot equipmentSlot) {
        Multimap<String, AttributeModifier> modifiers = super.func_111205_h(equipmentSlot);
        if (equipmentSlot == EntityEquipmentSlot.MAINHAND) {
            modifiers.put(SharedMonsterAttributes.field_111264_e.func_111108_a(),
                new AttributeModifier(field_111210_e, "Weapon modifier", (double) ATTACK_DAMAGE, 0));
            modifiers.put(SharedMonsterAttributes.field_188790_f.func_111108_a(),
                new AttributeModifier(field_185050_h, "Weapon modifier", (double) ATTACK_SPEED, 0));
        }
        return modifiers;
    }

    public int getRequiredBukijutsu() {
        return REQUIRED_BUKIJUTSU;
    }

    public void func_77663_a(ItemStack stack, World worldIn, Entity entityIn, int itemSlot, boolean isSelected) {
        super.func_77663_a(stack, worldIn, entityIn, itemSlot, isSelected);
        // Tagless stacks are left alone, which also guards the tag read below.
        if (worldIn.field_72995_K || !stack.func_77942_o()) {
            return;
        }

        long expiresAt = stack.func_77978_p().func_74763_f(NBT_EXPIRES_AT);
        // Values of 0 or less mean no expiry is in force.
        if (expiresAt <= 0L) {
            return;
        }

        long remainingTicks = expiresAt - worldIn.func_82737_E();
        if (remainingTicks <= 0L) {
            // Passing the stack's own count removes the whole stack as soon as the remaining time
            // reaches zero.
            stack.func_190918_g(stack.func_190916_E());
            return;
        }

        // Elapsed = LIFETIME_TICKS - remaining, clamped to 0..3600: 900 ticks left gives 2700, and
        // a remaining value above 3600 (expiry set further out) clamps to 0.
        int elapsedTicks = (int) Math.min((long) LIFETIME_TICKS, Math.max(0L, (long) LIFETIME_TICKS - remainingTicks));
        stack.func_77964_b(elapsedTicks);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);

        // The loop stops at the first key for which func_188566_a is false, so desc1, desc2, ...
        // must be numbered without gaps.
        int i = 1;
        while (true) {
            String key = "item.bone_sword.desc" + i;
            if (!I18n.func_188566_a(key)) break;
            tooltip.add(I18n.func_135052_a(key, new Object[0]));
            i++;
        }

        // worldIn may be null here, so the remaining time is shown only with a world and a stored
        // expiry.
        if (worldIn != null && stack.func_77942_o() && stack.func_77978_p().func_74764_b(NBT_EXPIRES_AT)) {
            // Remaining ticks are clamped at 0 and rounded up to seconds: 21 ticks shows 2, 20
            // shows 1, 0 shows 0.
            long remainingTicks = Math.max(0L, stack.func_77978_p().func_74763_f(NBT_EXPIRES_AT) - worldIn.func_82737_E());
            tooltip.add(I18n.func_135052_a("item.bone_sword.remaining",
                new Object[]{String.valueOf((remainingTicks + 19L) / 20L)}));
        }
    }

    public boolean onDroppedByPlayer(ItemStack item, EntityPlayer player) {
        return false;
    }
}
