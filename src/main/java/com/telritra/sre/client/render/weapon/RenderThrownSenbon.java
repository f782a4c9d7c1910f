/*
 * Draws a thrown senbon as the SENBON item at 0.8 scale, and FACTORY builds the renderer for a
 * given RenderManager.
 */
package com.telritra.sre.client.render.weapon;

import com.telritra.sre.core.ModItems;
import com.telritra.sre.entities.weapon.EntityThrownSenbon;

import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderThrownSenbon extends RenderThrownWeaponItem<EntityThrownSenbon> {
    public RenderThrownSenbon(RenderManager renderManager) {
        // This constructor defaults the axis to Y, but a spin rate of zero skips the spin step, so
        // the senbon never rotates in flight.
        super(renderManager, ModItems.SENBON, 0.8F, 0.0F);
    }

    public static final IRenderFactory<EntityThrownSenbon> FACTORY = new IRenderFactory<EntityThrownSenbon>() {
        @Override
        public RenderThrownSenbon createRenderFor(RenderManager manager) {
            return new RenderThrownSenbon(manager);
        }
    };
}
