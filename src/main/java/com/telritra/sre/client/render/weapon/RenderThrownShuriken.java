/*
 * Draws a thrown shuriken as an item spinning about X at 0.9 scale; the item is a constructor
 * argument, and FACTORY supplies SHURIKEN.
 */
package com.telritra.sre.client.render.weapon;

import com.telritra.sre.core.ModItems;
import com.telritra.sre.entities.weapon.EntityThrownShuriken;

import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.item.Item;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderThrownShuriken extends RenderThrownWeaponItem<EntityThrownShuriken> {
    public RenderThrownShuriken(RenderManager renderManager, Item item) {
        // At 36 degrees per tick the shuriken completes one turn every 10 ticks while in flight.
        super(renderManager, item, 0.9F, 36.0F, SpinAxis.X);
    }

    public static final IRenderFactory<EntityThrownShuriken> FACTORY = new IRenderFactory<EntityThrownShuriken>() {
        @Override
        public RenderThrownShuriken createRenderFor(RenderManager manager) {
            return new RenderThrownShuriken(manager, ModItems.SHURIKEN);
        }
    };
}
