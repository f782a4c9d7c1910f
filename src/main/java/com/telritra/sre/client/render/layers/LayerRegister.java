/*
 * Attaches this mod's layer renderers to every player renderer held in the render manager's skin
 * map, so each skin variant gets the same nine layers.
 */
package com.telritra.sre.client.render.layers;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderPlayer;

public class LayerRegister {
    public static void register() {
        // Each call creates fresh layer instances, so calling register a second time would attach
        // a second copy of every layer to each renderer.
        for (String skin : Minecraft.func_71410_x().func_175598_ae().getSkinMap().keySet()) {
            RenderPlayer renderer = (RenderPlayer) Minecraft.func_71410_x().func_175598_ae().getSkinMap().get(skin);
            renderer.func_177094_a(new LayerEyes());
            renderer.func_177094_a(new LayerKamuiEyeLines(renderer));
            renderer.func_177094_a(new LayerByakuganOverlay(renderer));
            renderer.func_177094_a(new LayerCrystalArmor(renderer));
            renderer.func_177094_a(new LayerSteelArmor(renderer));
            renderer.func_177094_a(new LayerBoneDance(renderer));
            renderer.func_177094_a(new LayerBoneLarch(renderer));
            renderer.func_177094_a(new LayerStoneFist());
            renderer.func_177094_a(new LayerSharinganSpikes());
        }
    }
}
