/*
 * Builds client-side lightning beam geometry. resolveClosestHandAnchor picks a start point near
 * one of the owner's hands. renderVanillaStyleBeam rotates the current matrix so local +Z follows
 * a direction, then grows a jittered 12-segment centre line from a seed of entity id and tick. The
 * same offset arrays feed two additive beam passes and one branch pass. Each pass fills the shared
 * Tessellator buffer and draws it before the next begins, so the caller's translation decides
 * where the beam starts.
 */
package com.telritra.sre.client.render.jutsu;

import java.util.Random;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.Vec3d;

import org.lwjgl.opengl.GL11;

public final class LightningBeamRenderUtil {

    private LightningBeamRenderUtil() {
    }

    /**
     * Builds an eye-relative frame from the partial-tick look vector. It falls back to the
     * unsmoothed look vector, then to +Z, when either has near-zero length, and returns whichever
     * of two hand points is nearer beamPos; on a tie the left hand wins.
     */
    public static Vec3d resolveClosestHandAnchor(EntityLivingBase owner, Vec3d beamPos, float partialTicks) {
        Vec3d eyes = owner.func_174824_e(partialTicks);
        Vec3d look = owner.func_70676_i(partialTicks);
        if (look.func_189985_c() < 1.0E-6) {
            look = owner.func_70040_Z();
        }
        if (look.func_189985_c() < 1.0E-6) {
            look = new Vec3d(0.0, 0.0, 1.0);
        }
        look = look.func_72432_b();
        // Crossing look with world up gives a sideways axis; for look (0,0,1) it is (-1,0,0).
        // Looking straight up or down makes it zero, hence the +X fallback.
        Vec3d right = look.func_72431_c(new Vec3d(0.0, 1.0, 0.0));
        if (right.func_189985_c() < 1.0E-6) {
            right = new Vec3d(1.0, 0.0, 0.0);
        }
        right = right.func_72432_b();
        // Up is recomputed from right and look so it stays perpendicular to both even when the
        // look is steep.
        Vec3d up = right.func_72431_c(look).func_72432_b();

        // Each hand sits 0.30 to the side, 0.26 below and 0.24 ahead of the eyes.
        Vec3d leftHand = eyes.func_178787_e(right.func_186678_a(-0.30)).func_178787_e(up.func_186678_a(-0.26))
                .func_178787_e(look.func_186678_a(0.24));
        Vec3d rightHand = eyes.func_178787_e(right.func_186678_a(0.30)).func_178787_e(up.func_186678_a(-0.26))
                .func_178787_e(look.func_186678_a(0.24));

        return beamPos.func_72436_e(leftHand) <= beamPos.func_72436_e(rightHand) ? leftHand : rightHand;
    }

    /**
     * Returns at once for a null or near-zero direction, so no matrix is pushed and no GL state
     * changes.
     */
    public static void renderVanillaStyleBeam(Vec3d direction, int entityId, int ticksExisted, float length, float width) {
        if (direction == null || direction.func_189985_c() < 1.0E-6) {
            return;
        }

        Vec3d dir = direction.func_72432_b();
        // Yaw about Y and then pitch about X turn local +Z onto dir: pitch maps +Z to (0, y,
        // horizontal length) and yaw swings that to (x, y, z), so all geometry is built along +Z
        // from 0 to length.
        float yaw = (float) Math.toDegrees(Math.atan2(dir.field_72450_a, dir.field_72449_c));
        float pitch = (float) -Math.toDegrees(Math.atan2(dir.field_72448_b, Math.sqrt(dir.field_72450_a * dir.field_72450_a + dir.field_72449_c * dir.field_72449_c)));

        GlStateManager.func_179094_E();
        GlStateManager.func_179114_b(yaw, 0.0f, 1.0f, 0.0f);
        GlStateManager.func_179114_b(pitch, 1.0f, 0.0f, 0.0f);

        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        // Additive blending with textures, lighting and culling off lets overlapping quads
        // brighten and both faces show; each of these is undone in reverse below before the pop.
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE);

        // The seed depends only on entity id and tick, so every frame within one tick redraws the
        // same bolt and the shape changes once per tick.
        long seed = (long) entityId * 73428767L ^ (long) ticksExisted * 912931L;
        Random random = new Random(seed);
        int segments = 12;
        double[] offsetsX = new double[segments + 1];
        double[] offsetsY = new double[segments + 1];

        // Index 0 stays 0 so the bolt starts on the axis. Each step adds up to ±0.21 per axis and
        // then shrinks by 0.88, which keeps any offset under about 1.54 (0.88·0.21/0.12).
        for (int i = 1; i <= segments; i++) {
            offsetsX[i] = offsetsX[i - 1] + (random.nextDouble() - 0.5) * 0.42;
            offsetsY[i] = offsetsY[i - 1] + (random.nextDouble() - 0.5) * 0.42;
            offsetsX[i] *= 0.88;
            offsetsY[i] *= 0.88;
        }

        // A wide, faint blue pass is drawn first and a narrower, brighter near-white pass over it,
        // giving a glow around a core.
        drawBeamPass(offsetsX, offsetsY, segments, length, width, 0.32f, 0.66f, 1.0f, 0.45f);
        drawBeamPass(offsetsX, offsetsY, segments, length, width * 0.45f, 0.82f, 0.92f, 1.0f, 0.78f);

        // Branches draw from the same Random after the offsets, so they are also fixed for the
        // tick.
        drawBranches(random, offsetsX, offsetsY, segments, length, width * 0.6f);

        GlStateManager.func_179084_k();
        GlStateManager.func_179089_o();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();
    }

    /**
     * Each segment becomes two crossed quads, one spread along X and one along Y, so the ribbon
     * stays visible from any side of the beam axis.
     */
    private static void drawBeamPass(double[] offsetsX, double[] offsetsY, int segments, float length, float width,
                                     float r, float g, float b, float a) {
        BufferBuilder bb = Tessellator.func_178181_a().func_178180_c();
        bb.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

        for (int i = 0; i < segments; i++) {
            double z0 = length * i / segments;
            double z1 = length * (i + 1) / segments;
            double x0 = offsetsX[i];
            double y0 = offsetsY[i];
            double x1 = offsetsX[i + 1];
            double y1 = offsetsY[i + 1];

            addQuadX(bb, x0, y0, z0, x1, y1, z1, width, r, g, b, a);
            addQuadY(bb, x0, y0, z0, x1, y1, z1, width, r, g, b, a);
        }

        Tessellator.func_178181_a().func_78381_a();
    }

    private static void drawBranches(Random random, double[] offsetsX, double[] offsetsY, int segments, float length, float width) {
        BufferBuilder bb = Tessellator.func_178181_a().func_178180_c();
        bb.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

        // Only inner joints 2 to 10 may branch, each with a 35% chance. An accepted branch takes
        // five more random values, so later rolls depend on earlier ones.
        for (int i = 2; i < segments - 1; i++) {
            if (random.nextFloat() > 0.35f) {
                continue;
            }

            double z0 = length * i / segments;
            double x0 = offsetsX[i];
            double y0 = offsetsY[i];
            // A branch reaches 0.7 to 1.9 further along the axis and up to 0.9 sideways in X and Y
            // from its joint, with alpha between 0.28 and 0.50.
            double branchZ = z0 + 0.7 + random.nextDouble() * 1.2;
            double branchX = x0 + (random.nextDouble() - 0.5) * 1.8;
            double branchY = y0 + (random.nextDouble() - 0.5) * 1.8;
            float alpha = 0.28f + random.nextFloat() * 0.22f;

            addQuadX(bb, x0, y0, z0, branchX, branchY, branchZ, width, 0.45f, 0.78f, 1.0f, alpha);
            addQuadY(bb, x0, y0, z0, branchX, branchY, branchZ, width, 0.45f, 0.78f, 1.0f, alpha);
        }

        Tessellator.func_178181_a().func_78381_a();
    }

    /**
     * Emits four vertices in loop order, making a strip 2·width wide in X between the two points.
     * GL_QUADS takes every four vertices as one polygon, so the order and count must stay intact.
     */
    private static void addQuadX(BufferBuilder bb, double x0, double y0, double z0, double x1, double y1, double z1,
                                 float width, float r, float g, float b, float a) {
        bb.func_181662_b(x0 - width, y0, z0).func_181666_a(r, g, b, a).func_181675_d();
        bb.func_181662_b(x0 + width, y0, z0).func_181666_a(r, g, b, a).func_181675_d();
        bb.func_181662_b(x1 + width, y1, z1).func_181666_a(r, g, b, a).func_181675_d();
        bb.func_181662_b(x1 - width, y1, z1).func_181666_a(r, g, b, a).func_181675_d();
    }

    private static void addQuadY(BufferBuilder bb, double x0, double y0, double z0, double x1, double y1, double z1,
                                 float width, float r, float g, float b, float a) {
        bb.func_181662_b(x0, y0 - width, z0).func_181666_a(r, g, b, a).func_181675_d();
        bb.func_181662_b(x0, y0 + width, z0).func_181666_a(r, g, b, a).func_181675_d();
        bb.func_181662_b(x1, y1 + width, z1).func_181666_a(r, g, b, a).func_181675_d();
        bb.func_181662_b(x1, y1 - width, z1).func_181666_a(r, g, b, a).func_181675_d();
    }
}
