// Part of the Minecraft/Forge stand-in: the vanilla sound events the mod plays (playing does nothing).
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class SoundEvents {
    public static final SoundEvent field_187534_aX = sound("entity.endermen.teleport");
    public static final SoundEvent field_187539_bB = sound("entity.generic.explode");
    public static final SoundEvent field_187541_bC = sound("entity.generic.extinguish_fire");
    public static final SoundEvent field_187596_cD = sound("entity.irongolem.attack");
    public static final SoundEvent field_187727_dV = sound("entity.player.attack.strong");
    public static final SoundEvent field_187730_dW = sound("entity.player.attack.sweep");
    public static final SoundEvent field_187737_v = sound("entity.arrow.shoot");
    public static final SoundEvent field_187752_dd = sound("entity.lightning.impact");
    public static final SoundEvent field_187754_de = sound("entity.lightning.thunder");
    public static final SoundEvent field_187767_eL = sound("entity.skeleton.death");

    /**
     * Makes a fresh event from the name, whereas vanilla takes the registered event and throws on
     * an unknown name.
     */
    private static SoundEvent sound(String name) {
        return new SoundEvent(new ResourceLocation(name));
    }
}
