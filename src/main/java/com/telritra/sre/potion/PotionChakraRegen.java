/*
 * Chakra regeneration effect that nearly roots whoever carries it. The constructor adds a steep
 * speed cut and a flat damage cut through a null-guarded helper. The tick check is left to the
 * parent class.
 */
package com.telritra.sre.potion;

import java.util.UUID;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.IAttribute;

public class PotionChakraRegen extends PotionWithIcon {

    private static final UUID MOVEMENT_SPEED_MODIFIER = UUID.fromString("cdb9019e-e0f7-41a8-9a2e-29c6c24f4d2a");
    private static final UUID ATTACK_DAMAGE_MODIFIER = UUID.fromString("7c9d992e-795e-4d93-9527-294ab6dbda1d");

    public PotionChakraRegen() {
        super(false, 0x2BC7FF, "chakra_regen", "effect/chakra_regeneration", true);
        // -0.90 under operation 2 keeps only 10% of the speed, e.g. 0.1 becomes 0.01.
        registerModifier(SharedMonsterAttributes.field_111263_d, MOVEMENT_SPEED_MODIFIER, -0.90D, 2);
        // Operation 0 subtracts 5 from attack damage directly.
        registerModifier(SharedMonsterAttributes.field_111264_e, ATTACK_DAMAGE_MODIFIER, -5.0D, 0);
    }

    private void registerModifier(IAttribute attribute, UUID uuid, double amount, int operation) {
        // Skips registration rather than failing when the attribute is absent.
        if (attribute == null) {
            return;
        }
        this.func_111184_a(attribute, uuid.toString(), amount, operation);
    }
}
