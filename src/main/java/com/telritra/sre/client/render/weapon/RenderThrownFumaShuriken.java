/*
 * Defines how the fuma shuriken projectile looks: the shared item renderer draws the FUMA_SHURIKEN
 * item, and FACTORY builds one renderer for each RenderManager it is given.
 */
package com.telritra.sre.client.render.weapon;

import com.telritra.sre.core.ModItems;
import com.telritra.sre.entities.weapon.EntityThrownFumaShuriken;

import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderThrownFumaShuriken extends RenderThrownWeaponItem<EntityThrownFumaShuriken> {
    public RenderThrownFumaShuriken(RenderManager renderManager) {
        // Full item scale, spinning 24 degrees per tick about X while airborne, which is one full
        // turn every 15 ticks.
        super(renderManager, ModItems.FUMA_SHURIKEN, 1.0F, 24.0F, SpinAxis.X);
    }

    public static final IRenderFactory<EntityThrownFumaShuriken> FACTORY = new IRenderFactory<EntityThrownFumaShuriken>() {
        @Override
        public RenderThrownFumaShuriken createRenderFor(RenderManager manager) {
            return new RenderThrownFumaShuriken(manager);
        }
    };
}
