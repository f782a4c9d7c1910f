/*
 * Clan-ability effect that adds a small movement-speed bonus under its own fixed modifier id.
 */
package com.telritra.sre.potion;

import java.util.UUID;

import net.minecraft.entity.SharedMonsterAttributes;

public class PotionMangekyoSharingan extends PotionClanAbility {

    private static final UUID MOVEMENT_SPEED_MODIFIER = UUID.fromString("d0aecc65-1f81-4a29-9d34-9ccfbf8f7c10");

    public PotionMangekyoSharingan() {
        super("mangekyo_sharingan", 0x660000, "effect/sharingan3tomoe");
        // Operation 2 with 0.08 multiplies total speed by 1.08.
        this.func_111184_a(SharedMonsterAttributes.field_111263_d, MOVEMENT_SPEED_MODIFIER.toString(), 0.08D, 2);
    }
}
