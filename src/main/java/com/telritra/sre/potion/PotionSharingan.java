/*
 * Clan-ability effect that grants a speed bonus and, on the client, picks its icon by amplifier
 * from the one-, two- and three-tomoe textures. The constructor passes the three-tomoe path to the
 * parent, while getIconTexture chooses a texture for each effect instance.
 */
package com.telritra.sre.potion;

import java.util.UUID;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PotionSharingan extends PotionClanAbility {

    private static final UUID MOVEMENT_SPEED_MODIFIER = UUID.fromString("b35b9f5f-1344-4a6a-9cbc-e7f657871b19");

    private static final ResourceLocation SHARINGAN_1 = new ResourceLocation("sre", "textures/effect/sharingan1tomoe.png");
    private static final ResourceLocation SHARINGAN_2 = new ResourceLocation("sre", "textures/effect/sharingan2tomoe.png");
    private static final ResourceLocation SHARINGAN_3 = new ResourceLocation("sre", "textures/effect/sharingan3tomoe.png");

    public PotionSharingan() {
        super("sharingan", 0xB00000, "effect/sharingan3tomoe");
        // 0.05 under operation 2 raises total speed by 5%, e.g. 0.1 becomes 0.105.
        this.func_111184_a(SharedMonsterAttributes.field_111263_d, MOVEMENT_SPEED_MODIFIER.toString(), 0.05D, 2);
    }

    @SideOnly(Side.CLIENT)
    @Override
    protected ResourceLocation getIconTexture(PotionEffect effect) {
        // A null effect is treated as amplifier 0 and gets the first texture.
        int amp = effect == null ? 0 : effect.func_76458_c();
        // Amplifier 0 is level I; negative amplifiers also land here.
        if (amp <= 0) {
            return SHARINGAN_1;
        }
        if (amp == 1) {
            return SHARINGAN_2;
        }
        // Amplifier 2 and above all share the three-tomoe icon.
        return SHARINGAN_3;
    }
}
