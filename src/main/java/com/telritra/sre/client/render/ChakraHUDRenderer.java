/*
 * Draws the player's chakra bar with a numeric readout in the lower left, plus a centered timer
 * for either a charging chakra jump or an intelligence reading. Each frame it returns early unless
 * a player exists, passes func_70089_S and has shinobi stats and a chakra capability. Timers come
 * from the player's entity NBT, whose start values are compared against System.currentTimeMillis.
 * drawRect fills flat rectangles using colors unpacked from ARGB ints.
 */
package com.telritra.sre.client.render;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class ChakraHUDRenderer {

    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        // Only the Post event for ALL is handled, so the HUD draws once per overlay pass, on top
        // of the vanilla elements.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;

        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayer player = mc.field_71439_g;
        if (player == null || !player.func_70089_S()) return;

        // ===== Shinobi check =====
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null || !stats.isShinobi()) return;

        // ===== Chakra data =====
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null) return;

        int now = chakra.getChakra();
        int max = chakra.getMaxChakra();

        // ===== Layout chakra baru =====
        ScaledResolution res = new ScaledResolution(mc);
        final int barWidth  = 100;
        final int barHeight = 8;
        final int x = 6;
        final int y = res.func_78328_b() - 15; // vlevo dole

        // Fill width is proportional to chakra: with now = 30 and max = 120, percent is 0.25 and
        // fill is 25 of the 100 pixels.
        float percent = (float) now / max;
        int fill = (int) (barWidth * percent);

        // background (semi-transparent black)
        drawRect(x, y, x + barWidth, y + barHeight, 0x80000000);

        // chakra fill (blue)
        drawRect(x, y, x + fill, y + barHeight, 0xFF007BFF);

        // text — vycentrovaný, posunutý o 1 px nahoru
        String text = now + " / " + max;
        FontRenderer fr = mc.field_71466_p;
        int textWidth = fr.func_78256_a(text);
        // Splits the leftover width to center the text over the bar; a 40-pixel string starts 30
        // pixels right of x.
        int textX = x + (barWidth - textWidth) / 2;
        int textY = y - 1;
        fr.func_175063_a(text, textX, textY, 0xFFFFFF);

        // ===== Chakra Jump Charging UI (timer) =====
        if (player.getEntityData().func_74767_n("chakraJumpCharging")) {
            long startMs = player.getEntityData().func_74763_f("chakraJumpStart");
            float chargeSeconds = (System.currentTimeMillis() - startMs) / 1000f;

            // compute effective max hold time using chakra control
            IPlayerStats stats2 = PlayerStatsProvider.get(player);
            // Hold time is capped by chakra control: control 50 gives 5.0 s, control 150 is
            // clamped to 10 s, and the 10 s default stays if no stats are found.
            float effectiveMax = 10.0f;
            if (stats2 != null) {
                effectiveMax = MathHelper.func_76131_a(stats2.getChakraControl() / 100f * 10.0f, 0f, 10f);
            }
            // Clamping freezes the shown timer at the cap once the hold exceeds it, and at 0 if
            // the start time lies ahead of the clock.
            chargeSeconds = MathHelper.func_76131_a(chargeSeconds, 0f, effectiveMax);

            String countdown = String.format("%.1fs", chargeSeconds);

            // place it above the chakra/stat bars, center horizontally
            int timerX = res.func_78326_a() / 2;
            int timerY = res.func_78328_b() - 55;

            fr.func_175063_a(
                    countdown,
                    timerX - fr.func_78256_a(countdown) / 2,
                    timerY,
                    0xFFFFFF
            );
        } else {
            // Intelligence reading HUD
            NBTTagCompound data = player.getEntityData();
            // The reading shares the jump timer's screen position, so it is only drawn when no
            // jump is charging.
            if (data.func_74767_n("intelligenceReading")) {
                long start = data.func_74763_f("intelligenceStart");
                int totalTicks = data.func_74762_e("intelligenceDuration");
                // Duration is stored in ticks at 20 per second; 100 ticks with 2.3 s elapsed shows
                // "2.7 / 5.0s", and remaining never drops below 0.
                float totalSeconds = totalTicks / 20f;
                float elapsed = (System.currentTimeMillis() - start) / 1000f;
                float remaining = MathHelper.func_76131_a(totalSeconds - elapsed, 0f, totalSeconds);
                String txt = String.format("%.1f / %.1fs", remaining, totalSeconds);
                int cx = res.func_78326_a() / 2;
                int cy = res.func_78328_b() - 55;
                fr.func_175063_a(txt, cx - fr.func_78256_a(txt) / 2, cy, 0xFFFFFF);
            }
        }
    }

    // Jednoduchá verze drawRect
    private void drawRect(int left, int top, int right, int bottom, int color) {
        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        // Color channels blend by source alpha, while the source alpha is written unchanged, so
        // the half-transparent background darkens what lies under it.
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO
        );

        // Unpacks ARGB: 0x80000000 gives black at alpha 128/255, about 0.5, and 0xFF007BFF gives
        // opaque blue with green at 123/255.
        GlStateManager.func_179131_c(
                ((color >> 16) & 0xFF) / 255F,
                ((color >> 8) & 0xFF) / 255F,
                (color & 0xFF) / 255F,
                ((color >> 24) & 0xFF) / 255F
        );

        GlStateManager.func_187447_r(GL11.GL_QUADS);
        GlStateManager.func_187435_e(left,  bottom, 0.0F);
        GlStateManager.func_187435_e(right, bottom, 0.0F);
        GlStateManager.func_187435_e(right, top,    0.0F);
        GlStateManager.func_187435_e(left,  top,    0.0F);
        GlStateManager.func_187437_J();

        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
        // Resets the color to opaque white so the tint set above does not carry into later
        // drawing.
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }
}
