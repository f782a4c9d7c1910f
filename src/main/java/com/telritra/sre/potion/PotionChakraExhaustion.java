/*
 * Heavy penalty effect. The constructor attaches speed, attack-damage and attack-speed cuts, each
 * under its own fixed id, through a null-guarded helper. It reports ready on every tick, and no
 * item cures it.
 */
package com.telritra.sre.potion;

import java.util.UUID;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.item.ItemStack;

public class PotionChakraExhaustion extends PotionWithIcon {

    private static final UUID MOVEMENT_SPEED_MODIFIER = UUID.fromString("0f1f1692-1377-49b4-bdcf-4211c06b2b84");
    private static final UUID ATTACK_DAMAGE_MODIFIER = UUID.fromString("8a69a581-3d6e-47f5-a43b-b2e8a0bd0581");
    private static final UUID ATTACK_SPEED_MODIFIER = UUID.fromString("5bd3e8e8-67c5-4d46-8d16-63c23938d3d2");

    public PotionChakraExhaustion() {
        super(true, 0x3B2A4C, "chakra_exhaustion", "effect/chakra_exhaustion", false);
        // -0.45 under operation 2 scales total speed to 55%, e.g. 0.1 becomes 0.055.
        registerModifier(SharedMonsterAttributes.field_111263_d, MOVEMENT_SPEED_MODIFIER, -0.45D, 2);
        // Operation 0 adds -4 straight onto attack damage, so a value of 6 becomes 2.
        registerModifier(SharedMonsterAttributes.field_111264_e, ATTACK_DAMAGE_MODIFIER, -4.0D, 0);
        // Halves attack speed: under operation 2, 4.0 becomes 2.0.
        registerModifier(SharedMonsterAttributes.field_188790_f, ATTACK_SPEED_MODIFIER, -0.5D, 2);
    }

    /**
     * Returning true for every duration and amplifier lets the per-tick effect hook run each tick.
     */
    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return true;
    }

    @Override
    public boolean isCurativeItem(ItemStack stack) {
        return false;
    }

    private void registerModifier(IAttribute attribute, UUID uuid, double amount, int operation) {
        // A missing attribute is skipped so the other two modifiers still register.
        if (attribute == null) {
            return;
        }
        this.func_111184_a(attribute, uuid.toString(), amount, operation);
    }
}
