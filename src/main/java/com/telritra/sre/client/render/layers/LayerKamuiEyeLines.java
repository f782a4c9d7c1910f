/*
 * Draws seven thin dark curved spokes around a point on the player's head while the player is
 * using an ItemMangekyoKamui, while the local player has GuiKamuiReturnMap open, or while a synced
 * twist counter in the entity data is positive. The render method checks these three conditions
 * first, then computes a growth factor from how long the item has been used, and then builds every
 * spoke in one line batch that spins with the entity's age. isSyncedKamuiTwistActive also lowers
 * the twist counter, at most once per entity tick, so that counter drives how long the effect
 * stays visible.
 */
package com.telritra.sre.client.render.layers;

import com.telritra.sre.client.gui.GuiKamuiReturnMap;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito.ItemMangekyoKamui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.MathHelper;

import org.lwjgl.opengl.GL11;

public class LayerKamuiEyeLines implements LayerRenderer<AbstractClientPlayer> {
    /**
     * Entity-data key that stores the entity tick of the last decrement, so the per-frame check
     * lowers the twist counter at most once per tick.
     */
    private static final String NBT_KAMUI_TWIST_LAST_TICK = "mangekyoKamuiTwistLastClientTick";
    private static final int LINE_COUNT = 7;
    private static final float APPEAR_TICKS = 12.0F;
    private static final float ROTATION_SPEED_DEG = -14.0F;
    private static final float SIZE_MULTIPLIER = 8.0F;
    private static final float INNER_RADIUS = 0.007F * SIZE_MULTIPLIER;
    private static final float OUTER_RADIUS = 0.007F * SIZE_MULTIPLIER;
    /**
     * These are bend offsets at full growth: with SIZE_MULTIPLIER 8 the tip moves 0.24 outward and
     * 0.2 sideways.
     */
    private static final float BEND_OUTWARD = 0.03F * SIZE_MULTIPLIER;
    private static final float BEND_LEFT = 0.025F * SIZE_MULTIPLIER;
    private static final int CURVE_SEGMENTS = 6;
    /**
     * The offset is applied after the head transform, and every spoke lies in the XY plane at this
     * point.
     */
    private static final float RIGHT_EYE_X = -0.12F;
    private static final float RIGHT_EYE_Y = -0.222F;
    private static final float RIGHT_EYE_Z = -0.255F;
    private final RenderPlayer renderer;

    public LayerKamuiEyeLines(RenderPlayer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void func_177141_a(
        AbstractClientPlayer entity,
        float limbSwing,
        float limbSwingAmount,
        float partialTicks,
        float ageInTicks,
        float netHeadYaw,
        float headPitch,
        float scale
    ) {
        boolean returnGuiActive = this.isKamuiReturnGuiActive(entity);
        boolean syncedTwistActive = this.isSyncedKamuiTwistActive(entity);
        if (!this.isKamuiCasting(entity) && !returnGuiActive && !syncedTwistActive) {
            return;
        }

        // With the return screen or the synced twist active, the pattern appears fully grown at
        // once. Otherwise it grows with the use count, and adding partialTicks keeps the growth
        // smooth between ticks.
        float useTicks = (returnGuiActive || syncedTwistActive) ? APPEAR_TICKS : ((float) entity.func_184612_cw() + partialTicks);
        float progress = MathHelper.func_76131_a(useTicks / APPEAR_TICKS, 0.0F, 1.0F);
        // This is a smoothstep curve. For example, useTicks 3 gives progress 0.25 and growth
        // 0.0625 * 2.5 = 0.156, while progress 0.5 gives 0.5.
        float growth = progress * progress * (3.0F - 2.0F * progress);
        float alpha = growth;
        // Near the start nothing is drawn: useTicks 0.6 gives progress 0.05 and growth 0.00725,
        // which is below the cutoff.
        if (alpha <= 0.01F) {
            return;
        }

        GlStateManager.func_179094_E();
        // The head part's transform is applied first so the pattern follows head yaw and pitch.
        this.renderer.func_177087_b().field_78116_c.func_78794_c(scale);
        GlStateManager.func_179109_b(RIGHT_EYE_X, RIGHT_EYE_Y, RIGHT_EYE_Z);
        // At -14 degrees per tick the pattern makes one full turn in about 25.7 ticks, and
        // partialTicks smooths the turn between ticks.
        GlStateManager.func_179114_b(((float) entity.field_70173_aa + partialTicks) * ROTATION_SPEED_DEG, 0.0F, 0.0F, 1.0F);
        // Texturing and lighting are switched off so only vertex colours show, and blending lets
        // alpha fade the lines in. Each of these changes is reversed below before the matrix is
        // restored.
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_179140_f();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GL11.glLineWidth(2.0F);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // GL_LINES: every two vertices form one separate segment, which is why addLine
        // always writes a pair.
        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i < LINE_COUNT; i++) {
            // 2 * PI / LINE_COUNT
            float angle = i * 0.8975979F;
            float x = MathHelper.func_76134_b(angle);
            float y = MathHelper.func_76126_a(angle);
            float innerRadius = INNER_RADIUS * growth;
            float outerRadius = OUTER_RADIUS * growth;
            float bendOutward = BEND_OUTWARD * growth;
            float bendLeft = BEND_LEFT * growth;
            float innerX = x * innerRadius;
            float innerY = y * innerRadius;
            float outerX = x * outerRadius;
            float outerY = y * outerRadius;

            float tangentX = -y;
            float tangentY = x;
            // At full growth, spoke 0 has x=1 and y=0, with tangent (0,1). Its tip is at (0.296,
            // 0.2) and its control point at (0.224, 0.05), so every spoke curves the same way
            // around the centre.
            float bentTipX = x * (outerRadius + bendOutward) + tangentX * bendLeft;
            float bentTipY = y * (outerRadius + bendOutward) + tangentY * bendLeft;
            float controlX = x * (outerRadius + bendOutward * 0.7F) + tangentX * (bendLeft * 0.25F);
            float controlY = y * (outerRadius + bendOutward * 0.7F) + tangentY * (bendLeft * 0.25F);

            // Each spoke is one straight piece plus CURVE_SEGMENTS chords of the curve, so seven
            // spokes add 49 segments, or 98 vertices.
            this.addLine(buffer, innerX, innerY, outerX, outerY, alpha);
            float prevX = outerX;
            float prevY = outerY;
            // The quadratic Bezier runs from the outer point toward the control point. At seg =
            // CURVE_SEGMENTS, t is 1, so the last chord ends exactly at the bent tip.
            for (int seg = 1; seg <= CURVE_SEGMENTS; seg++) {
                float t = (float) seg / (float) CURVE_SEGMENTS;
                float invT = 1.0F - t;
                float curveX = invT * invT * outerX + 2.0F * invT * t * controlX + t * t * bentTipX;
                float curveY = invT * invT * outerY + 2.0F * invT * t * controlY + t * t * bentTipY;
                this.addLine(buffer, prevX, prevY, curveX, curveY, alpha);
                prevX = curveX;
                prevY = curveY;
            }
        }
        tessellator.func_78381_a();

        GL11.glLineWidth(1.0F);
        GlStateManager.func_179145_e();
        GlStateManager.func_179084_k();
        GlStateManager.func_179098_w();
        // The global colour is reset to opaque white before the matrix is restored, so later
        // rendering is not tinted.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179121_F();
    }

    private boolean isKamuiCasting(AbstractClientPlayer entity) {
        if (!entity.func_184587_cr()) {
            return false;
        }
        ItemStack active = entity.func_184607_cu();
        if (active.func_190926_b()) {
            return false;
        }
        return active.func_77973_b() instanceof ItemMangekyoKamui;
    }

    private boolean isSyncedKamuiTwistActive(AbstractClientPlayer entity) {
        // A missing key reads as 0, so the twist stays inactive until a positive count is stored.
        int ticks = entity.getEntityData().func_74762_e("mangekyoKamuiTwistTicks");
        if (ticks <= 0) {
            return false;
        }

        // Rendering can happen several times per tick, and this tick comparison limits the
        // decrement to one per tick. A count of N therefore keeps the effect on for N ticks, with
        // the final tick writing 0.
        int lastTick = entity.getEntityData().func_74762_e(NBT_KAMUI_TWIST_LAST_TICK);
        if (lastTick != entity.field_70173_aa) {
            entity.getEntityData().func_74768_a(NBT_KAMUI_TWIST_LAST_TICK, entity.field_70173_aa);
            entity.getEntityData().func_74768_a("mangekyoKamuiTwistTicks", ticks - 1);
        }
        return true;
    }

    private boolean isKamuiReturnGuiActive(AbstractClientPlayer entity) {
        Minecraft mc = Minecraft.func_71410_x();
        // This is true only for the local player's own model while that screen is open. Other
        // players' ids differ, so they fall through to the other checks.
        return mc != null && mc.field_71439_g != null
            && mc.field_71462_r instanceof GuiKamuiReturnMap
            && mc.field_71439_g.func_145782_y() == entity.func_145782_y();
    }

    private void addLine(BufferBuilder buffer, float x1, float y1, float x2, float y2, float alpha) {
        // Both vertices share the same near-black colour, so alpha alone carries the fade-in.
        buffer.func_181662_b(x1, y1, 0.0D).func_181666_a(0.05F, 0.05F, 0.05F, alpha).func_181675_d();
        buffer.func_181662_b(x2, y2, 0.0D).func_181666_a(0.05F, 0.05F, 0.05F, alpha).func_181675_d();
    }

    @Override
    public boolean func_177142_b() {
        return false;
    }
}
