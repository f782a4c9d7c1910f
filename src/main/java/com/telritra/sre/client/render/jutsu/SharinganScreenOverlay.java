/*
 * Draws a full-screen Sharingan texture over the HUD on the client while the local player's entity
 * data holds a positive sharinganGenjutsuTicks count.
 */
package com.telritra.sre.client.render.jutsu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class SharinganScreenOverlay {

    private static final ResourceLocation OVERLAY =
            new ResourceLocation("sre", "textures/other/overlay_sharingan.png");

    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {

        // Only the post event for the ALL element is used, so the overlay draws once per frame
        // over the finished HUD.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;

        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayer player = mc.field_71439_g;
        if (player == null) return;

        // A missing key reads as 0, so players without the tag see nothing.
        if (player.getEntityData().func_74762_e("sharinganGenjutsuTicks") <= 0) return;

        ScaledResolution res = new ScaledResolution(mc);

        GlStateManager.func_179147_l();

        mc.func_110434_K().func_110577_a(OVERLAY);

        // UV starts at 0 and the texture size equals the draw size, so the whole image is
        // stretched over the scaled screen.
        Gui.func_146110_a(
                0, 0,
                0.0F, 0.0F,
                res.func_78326_a(), res.func_78328_b(),
                res.func_78326_a(), res.func_78328_b()
        );
        GlStateManager.func_179084_k();
    }
}
