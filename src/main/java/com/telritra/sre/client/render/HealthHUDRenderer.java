package com.telritra.sre.client.render;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.client.GuiIngameForge;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.opengl.GL11;

/**
 * Client-side HUD for health (hearts). Renders only the topmost row of hearts
 * and shows the number of full rows below it to the left of the hearts.
 * This listens to RenderGameOverlayEvent.Pre.
 */
public class HealthHUDRenderer extends Gui {

    private static final int HEARTS_PER_ROW = 10;
    /**
     * Each heart holds 2 HP, so one row covers 20 HP.
     */
    private static final int HP_PER_ROW = HEARTS_PER_ROW * 2;

    private final Random rand = new Random();

    @SubscribeEvent
    public void onRenderPre(RenderGameOverlayEvent.Pre event) {
        // Cancellation happens before the player check, so the vanilla hearts stay hidden even
        // when there is no player.
        if (event.getType() != RenderGameOverlayEvent.ElementType.HEALTH) return;

        // cancel vanilla health rendering (we'll render ourselves)
        event.setCanceled(true);

        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayer player = mc.field_71439_g;
        if (player == null) return;

        ScaledResolution res = event.getResolution();

        int health = MathHelper.func_76123_f(player.func_110143_aJ());
        int maxHealth = MathHelper.func_76143_f(player.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111126_e());
        int absorption = MathHelper.func_76123_f(player.func_110139_bj());

        int visibleHealth = Math.max(health + absorption, 0);

        // Example: 45 HP gives row 2 with 5 HP shown; exactly 40 gives row 1 with a full row of
        // 20, not row 2 with nothing in it.
        int rowIndex = (visibleHealth > 0) ? (visibleHealth - 1) / HP_PER_ROW : 0;
        int displayedHealth = MathHelper.func_76125_a(visibleHealth - rowIndex * HP_PER_ROW, 0, HP_PER_ROW);

        // The max with visibleHealth keeps enough slots for the current health even if it exceeds
        // the max-health attribute.
        int healthMax = MathHelper.func_76125_a(Math.max(maxHealth + absorption, visibleHealth) - rowIndex * HP_PER_ROW, 0, HP_PER_ROW);
        // Rounds up so an odd remainder still gets a slot, e.g. 19 gives 10 hearts.
        int barCount = MathHelper.func_76123_f((float) healthMax / 2.0F);

        int left = res.func_78326_a() / 2 - 91;
        int top = res.func_78328_b() - 39;

        // draw overflow number (stackedRows) to the left of the hearts
        if (rowIndex > 0) {
            // The label is rowIndex, the number of full rows hidden beneath the one drawn.
            String s = (rowIndex) + "x";
            int w = mc.field_71466_p.func_78256_a(s);
            mc.field_71466_p.func_175063_a(s, left - w - 2, top - 1, 0xFFFFFF);
        }

        // simple rendering path
        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_179141_d();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        mc.func_110434_K().func_110577_a(field_110324_m);
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);

        int margin = 16;

        // determine special states (poison/wither/hardcore/blinking)
        if (player.func_70644_a(MobEffects.field_76436_u)) margin += 36;
        else if (player.func_70644_a(MobEffects.field_82731_v)) margin += 72;

        // True for values 3–5, 9–11 and so on, alternating every 3 units.
        boolean highlight = (player.field_70172_ad > 0) && (player.field_70172_ad / 3 % 2 == 1);
        int regenFrame = -1;
        // The barCount > 0 guard prevents a modulo by zero when no hearts are drawn.
        if (player.func_70644_a(MobEffects.field_76428_l) && barCount > 0) regenFrame = player.field_70173_aa / 2 % barCount;

        int type = 0;
        if (player.field_70170_p.func_72912_H().func_76093_s()) type = 5;

        // deterministic jitter using RNG seeded by tick count
        rand.setSeed(player.field_70173_aa * 312871L);

        for (int i = 0; i < barCount; ++i) {
            int x = left + i * 8;
            int drawY = top;
            if (i == regenFrame) drawY -= 1;
            if (highlight) drawY -= 1;
            // Jitter uses health without absorption, so absorption does not stop the shaking at 4
            // HP or less.
            if (health <= 4) drawY += rand.nextInt(2);

            // empty heart slot
            func_73729_b(x, drawY, 16, 9 * type, 9, 9);

            // compute per-heart filled HP
            // Slots index the whole health scale, so the drawn row starts at rowIndex * 20 HP.
            int slotStart = rowIndex * HP_PER_ROW + i * 2;
            int slotEnd = slotStart + 2;

            int hpInSlot = MathHelper.func_76125_a(Math.min(slotEnd, health) - slotStart, 0, 2);
            // Absorption fills the span from health to health + absorption; e.g. health 15,
            // absorption 4, slot 14–16 gives 1 HP and 1 absorption.
            int absInSlot = MathHelper.func_76125_a(Math.min(slotEnd, health + absorption) - Math.max(slotStart, health), 0, 2);

            if (hpInSlot >= 2) func_73729_b(x, drawY, margin + 36, 9 * type, 9, 9);
            else if (hpInSlot == 1) func_73729_b(x, drawY, margin + 45, 9 * type, 9, 9);

            if (absInSlot >= 2) func_73729_b(x, drawY, margin + 144, 9 * type, 9, 9);
            else if (absInSlot == 1) func_73729_b(x, drawY, margin + 153, 9 * type, 9, 9);
        }

        GlStateManager.func_179084_k();
        GlStateManager.func_179118_c();
        GlStateManager.func_179121_F();

        // update left height for any subsequent overlays (vanilla logic expects this)
        if (mc.field_71456_v instanceof GuiIngameForge) {
            // Applied only when the in-game GUI is GuiIngameForge.
            GuiIngameForge.left_height += 10;
        }
    }

}
