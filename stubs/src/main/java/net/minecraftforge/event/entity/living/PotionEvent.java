// Part of the Minecraft/Forge stand-in: the base of potion effect events, with the event fired when an effect is added.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.PotionEffect;

public class PotionEvent extends LivingEvent {
    private final PotionEffect effect;

    public PotionEvent(EntityLivingBase living, PotionEffect effect) {
        super(living);
        this.effect = effect;
    }

    public PotionEffect getPotionEffect() {
        return effect;
    }

    /** Fired when an effect is added or replaces an old one of the same potion. */
    public static class PotionAddedEvent extends PotionEvent {
        public PotionAddedEvent(EntityLivingBase living, PotionEffect oldEffect, PotionEffect newEffect, Entity source) {
            super(living, newEffect);
        }
    }
}
