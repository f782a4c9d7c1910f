// Part of the Minecraft/Forge stand-in: a piece of armour for one equipment slot, made of an armour material.
package net.minecraft.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class ItemArmor extends Item {
    private static final int[] MAX_DAMAGE_ARRAY = {13, 15, 16, 11};

    public final EntityEquipmentSlot field_77881_a;
    public final int field_77879_b;
    private final float toughness;

    /**
     * No creative tab or dispenser behaviour is set here, whereas vanilla puts armour in the
     * combat tab and lets dispensers equip it.
     */
    public ItemArmor(ArmorMaterial material, int renderIndex, EntityEquipmentSlot slot) {
        this.field_77881_a = slot;
        this.field_77879_b = material.reductionAmounts[slot.func_188454_b()];
        this.toughness = material.toughness;
        func_77625_d(1);
        func_77656_e(material.maxDamageFactor * MAX_DAMAGE_ARRAY[slot.func_188454_b()]);
    }

    /** A right-click puts the piece on when its slot is empty. */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        if (!player.func_184582_a(field_77881_a).func_190926_b()) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        player.func_184201_a(field_77881_a, stack.func_77946_l());
        stack.func_190920_e(0);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /** Worn in its own slot, the piece gives its armour points and its material's toughness (one modifier id per slot). */
    @Override
    public Multimap<String, AttributeModifier> func_111205_h(EntityEquipmentSlot slot) {
        Multimap<String, AttributeModifier> modifiers = super.func_111205_h(slot);
        if (slot == field_77881_a) {
            // Ids are hashed from the slot name here, unlike vanilla's fixed id per armour slot.
            UUID id = UUID.nameUUIDFromBytes(("armor " + slot).getBytes(StandardCharsets.UTF_8));
            modifiers.put(SharedMonsterAttributes.field_188791_g.func_111108_a(), new AttributeModifier(id, "Armor modifier", field_77879_b, 0));
            modifiers.put(SharedMonsterAttributes.field_189429_h.func_111108_a(), new AttributeModifier(id, "Armor toughness", toughness, 0));
        }
        return modifiers;
    }

    public enum ArmorMaterial {
        LEATHER("leather", 5, new int[]{1, 2, 3, 1}, 15, null, 0.0F),
        IRON("iron", 15, new int[]{2, 5, 6, 2}, 9, null, 0.0F);

        private final int maxDamageFactor;
        private final int[] reductionAmounts;
        private final float toughness;

        /**
         * Name, enchantability and equip sound are dropped here, whereas vanilla keeps them.
         */
        ArmorMaterial(String name, int maxDamageFactor, int[] reductionAmounts, int enchantability, SoundEvent sound, float toughness) {
            this.maxDamageFactor = maxDamageFactor;
            this.reductionAmounts = reductionAmounts;
            this.toughness = toughness;
        }
    }
}
