/*
 * Effect that slows whoever carries it. The constructor attaches one movement-speed modifier
 * through a null-guarded helper, and the class neither ticks nor accepts any curative item.
 */
package com.telritra.sre.potion;

import java.util.UUID;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.item.ItemStack;

public class PotionChakraChannelsDamaged extends PotionWithIcon {

    /**
     * Fixed id, so the game treats this speed modifier as the same entry each time the effect is
     * applied or removed.
     */
    private static final UUID MOVEMENT_SPEED_MODIFIER = UUID.fromString("dbe6a5f8-6f71-4d54-9b9b-23b882f7f70e");

    public PotionChakraChannelsDamaged() {
        super(true, 0x5B8DA0, "chakra_channels_damaged", "effect/chakra_pathways_damaged", false);
        // Operation 2 multiplies the final value by 1 + amount, so -0.3 leaves 70% of the speed.
        registerModifier(SharedMonsterAttributes.field_111263_d, MOVEMENT_SPEED_MODIFIER, -0.3D, 2);
    }

    /**
     * False for every duration and amplifier, so the per-tick effect hook is never triggered.
     */
    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return false;
    }

    @Override
    public boolean isCurativeItem(ItemStack stack) {
        return false;
    }

    private void registerModifier(IAttribute attribute, UUID uuid, double amount, int operation) {
        // Skips the modifier quietly when the attribute is absent instead of failing in the
        // registration call.
        if (attribute == null) {
            return;
        }
        this.func_111184_a(attribute, uuid.toString(), amount, operation);
    }
}
