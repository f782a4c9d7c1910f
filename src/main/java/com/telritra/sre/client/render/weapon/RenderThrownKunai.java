/*
 * Draws a thrown kunai as the KUNAI item at 0.8 scale, with FACTORY creating the renderer for each
 * RenderManager it is given.
 */
package com.telritra.sre.client.render.weapon;

import com.telritra.sre.core.ModItems;
import com.telritra.sre.entities.weapon.EntityThrownKunai;

import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderThrownKunai extends RenderThrownWeaponItem<EntityThrownKunai> {
    public RenderThrownKunai(RenderManager renderManager) {
        // A zero spin rate together with SpinAxis.NONE makes applyFlightRotation skip spinning, so
        // the kunai only follows its flight yaw and pitch.
        super(renderManager, ModItems.KUNAI, 0.8F, 0.0F, SpinAxis.NONE);
    }

    public static final IRenderFactory<EntityThrownKunai> FACTORY = new IRenderFactory<EntityThrownKunai>() {
        @Override
        public RenderThrownKunai createRenderFor(RenderManager manager) {
            return new RenderThrownKunai(manager);
        }
    };
}
