/*
 * Draws a crystal dragon as a translucent textured head model aimed along the entity's render
 * direction, followed by a tail of tapering square-section prisms through the entity's trail
 * positions. The render call sets up blending, disables culling and turns on item lighting once.
 * It binds the head texture for the model, then the shard texture for the tail. Each tail segment
 * is built relative to the entity by subtracting its position from the world trail points.
 */
package com.telritra.sre.client.render.jutsu.crystalrelease;

import com.telritra.sre.client.render.models.ModelDragonHead;
import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalDragon;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderCrystalDragon extends Render<EntityCrystalDragon> {
    private static final ResourceLocation HEAD_TEXTURE = new ResourceLocation("sre:textures/entity/jutsu/crystalrelease/crystaldragonhead.png");
    private static final ResourceLocation TAIL_TEXTURE = new ResourceLocation("sre:textures/entity/jutsu/crystalrelease/shard.png");
    /**
     * Model parts are in sixteenths; combined with HEAD_RENDER_SCALE, one model unit covers
     * 2.12/16 ≈ 0.13 blocks.
     */
    private static final float MODEL_SCALE = 1.0F / 16.0F;
    private static final float HEAD_RENDER_SCALE = 2.12F;
    private static final float HEAD_ALPHA = 0.62F;
    private static final float HEAD_BACK_OFFSET = -0.02F;
    /**
     * These offsets are applied before scaling, so they are in blocks: the head is lifted about
     * 2.88 and nudged 0.02 along its local Z.
     */
    private static final float HEAD_Y_ANCHOR_OFFSET = 2.8799999F;
    private static final float TAIL_ALPHA = 0.92F;

    private final ModelDragonHead dragonHead = new ModelDragonHead();

    public RenderCrystalDragon(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityCrystalDragon entity, double x, double y, double z, float entityYaw, float partialTicks) {
        Vec3d direction = entity.getRenderDirection(partialTicks);

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        // Culling is off so the translucent head and tail show both sides.
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        RenderHelper.func_74519_b();

        func_110776_a(HEAD_TEXTURE);

        // Yaw is atan2(z, x) in degrees minus 90, and pitch is the elevation above the horizontal
        // plane. Example: direction (1, 0, 0) gives yaw −90, so the head turns +90° about Y;
        // direction (0, 0, 1) gives yaw 0 and no turn.
        float yaw = (float) (MathHelper.func_181159_b(direction.field_72449_c, direction.field_72450_a) * (180D / Math.PI)) - 90.0F;
        float pitch = (float) (MathHelper.func_181159_b(direction.field_72448_b, MathHelper.func_76133_a(direction.field_72450_a * direction.field_72450_a + direction.field_72449_c * direction.field_72449_c)) * (180D / Math.PI));

        GlStateManager.func_179094_E();
        GlStateManager.func_179114_b(-yaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F);
        GlStateManager.func_179109_b(0.0F, HEAD_Y_ANCHOR_OFFSET, HEAD_BACK_OFFSET);
        // The negative Y and Z factors flip those model axes while enlarging the head 2.12 times.
        GlStateManager.func_179152_a(HEAD_RENDER_SCALE, -HEAD_RENDER_SCALE, -HEAD_RENDER_SCALE);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, HEAD_ALPHA);
        // The model is drawn in a fixed pose, with no entity and every animation argument zero.
        dragonHead.func_78088_a(null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, MODEL_SCALE);
        GlStateManager.func_179121_F();

        func_110776_a(TAIL_TEXTURE);
        drawTailSegments(entity);

        // Reverses the set-up: item lighting off, white colour, blending off and culling back on,
        // then the outer matrix is popped.
        RenderHelper.func_74518_a();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179084_k();
        GlStateManager.func_179089_o();
        GlStateManager.func_179121_F();
    }

    private void drawTailSegments(EntityCrystalDragon entity) {
        int count = entity.getTailSegmentCount();
        Vec3d head = new Vec3d(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);

        // Segment i joins trail positions i−1 and i, so count segments read count+1 positions; a
        // count of 0 or less draws nothing.
        for (int i = 1; i <= count; i++) {
            Vec3d worldStart = entity.getTrailSegmentPos(i - 1);
            Vec3d worldEnd = entity.getTrailSegmentPos(i);

            Vec3d localStart = worldStart.func_178788_d(head);
            Vec3d localEnd = worldEnd.func_178788_d(head);

            // Near-coincident trail points are skipped so no degenerate prism is built.
            if (localStart.func_72438_d(localEnd) < 0.0001D) {
                continue;
            }

            float t0 = (float) (i - 1) / (float) count;
            float t1 = (float) i / (float) count;
            // The half-width tapers linearly from 0.34 at the head to 0.11 at the tail end.
            // Example with count 4: the first segment runs from 0.34 to 0.2825 and the last from
            // 0.1675 to 0.11.
            double halfStart = lerp(0.34D, 0.11D, t0);
            double halfEnd = lerp(0.34D, 0.11D, t1);

            drawTaperedSegment(localStart, localEnd, halfStart, halfEnd);
        }
    }

    /**
     * Builds a frame around the segment axis and emits a square-section prism of six quads: four
     * sides and two end caps.
     */
    private void drawTaperedSegment(Vec3d start, Vec3d end, double halfStart, double halfEnd) {
        Vec3d axis = end.func_178788_d(start);
        if (axis.func_189985_c() < 1.0E-6D) {
            return;
        }

        Vec3d forward = axis.func_72432_b();

        Vec3d up = new Vec3d(0.0D, 1.0D, 0.0D);
        // Right is forward × world up. When forward is almost vertical that product vanishes, so
        // world X is used instead.
        Vec3d right = forward.func_72431_c(up);
        if (right.func_189985_c() < 0.0001D) {
            right = forward.func_72431_c(new Vec3d(1.0D, 0.0D, 0.0D));
        }
        right = right.func_72432_b();
        // Up is recomputed as right × forward so all three axes are mutually perpendicular.
        up = right.func_72431_c(forward).func_72432_b();

        Vec3d rightStart = right.func_186678_a(halfStart);
        Vec3d upStart = up.func_186678_a(halfStart);
        Vec3d rightEnd = right.func_186678_a(halfEnd);
        Vec3d upEnd = up.func_186678_a(halfEnd);

        Vec3d s1 = start.func_178787_e(rightStart).func_178787_e(upStart);
        Vec3d s2 = start.func_178788_d(rightStart).func_178787_e(upStart);
        Vec3d s3 = start.func_178788_d(rightStart).func_178788_d(upStart);
        Vec3d s4 = start.func_178787_e(rightStart).func_178788_d(upStart);

        Vec3d e1 = end.func_178787_e(rightEnd).func_178787_e(upEnd);
        Vec3d e2 = end.func_178788_d(rightEnd).func_178787_e(upEnd);
        Vec3d e3 = end.func_178788_d(rightEnd).func_178788_d(upEnd);
        Vec3d e4 = end.func_178787_e(rightEnd).func_178788_d(upEnd);

        // Side V coordinates stretch 1.1 per block of length, with a floor of 0.2. Example: a
        // 3-block segment gets vMax 3.3, and a 0.1-block one gets 0.2.
        double vMax = Math.max(0.2D, start.func_72438_d(end) * 1.1D);

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buffer = tess.func_178180_c();

        // The vertices carry only position and UV, so tint and alpha come from this GL colour.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, TAIL_ALPHA);

        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);

        // The side quads are +up (s1,s2), −up (s4,s3), +right (s1,s4) and −right (s3,s2). Each
        // runs from V 0 at the start to vMax at the end.
        buffer.func_181662_b(s1.field_72450_a, s1.field_72448_b, s1.field_72449_c).func_187315_a(0.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(s2.field_72450_a, s2.field_72448_b, s2.field_72449_c).func_187315_a(1.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(e2.field_72450_a, e2.field_72448_b, e2.field_72449_c).func_187315_a(1.0D, vMax).func_181675_d();
        buffer.func_181662_b(e1.field_72450_a, e1.field_72448_b, e1.field_72449_c).func_187315_a(0.0D, vMax).func_181675_d();

        buffer.func_181662_b(s4.field_72450_a, s4.field_72448_b, s4.field_72449_c).func_187315_a(0.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(s3.field_72450_a, s3.field_72448_b, s3.field_72449_c).func_187315_a(1.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(e3.field_72450_a, e3.field_72448_b, e3.field_72449_c).func_187315_a(1.0D, vMax).func_181675_d();
        buffer.func_181662_b(e4.field_72450_a, e4.field_72448_b, e4.field_72449_c).func_187315_a(0.0D, vMax).func_181675_d();

        buffer.func_181662_b(s1.field_72450_a, s1.field_72448_b, s1.field_72449_c).func_187315_a(0.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(s4.field_72450_a, s4.field_72448_b, s4.field_72449_c).func_187315_a(1.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(e4.field_72450_a, e4.field_72448_b, e4.field_72449_c).func_187315_a(1.0D, vMax).func_181675_d();
        buffer.func_181662_b(e1.field_72450_a, e1.field_72448_b, e1.field_72449_c).func_187315_a(0.0D, vMax).func_181675_d();

        buffer.func_181662_b(s3.field_72450_a, s3.field_72448_b, s3.field_72449_c).func_187315_a(0.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(s2.field_72450_a, s2.field_72448_b, s2.field_72449_c).func_187315_a(1.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(e2.field_72450_a, e2.field_72448_b, e2.field_72449_c).func_187315_a(1.0D, vMax).func_181675_d();
        buffer.func_181662_b(e3.field_72450_a, e3.field_72448_b, e3.field_72449_c).func_187315_a(0.0D, vMax).func_181675_d();

        // The start and end caps map the full 0–1 texture square.
        buffer.func_181662_b(s1.field_72450_a, s1.field_72448_b, s1.field_72449_c).func_187315_a(0.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(s4.field_72450_a, s4.field_72448_b, s4.field_72449_c).func_187315_a(1.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(s3.field_72450_a, s3.field_72448_b, s3.field_72449_c).func_187315_a(1.0D, 1.0D).func_181675_d();
        buffer.func_181662_b(s2.field_72450_a, s2.field_72448_b, s2.field_72449_c).func_187315_a(0.0D, 1.0D).func_181675_d();

        buffer.func_181662_b(e2.field_72450_a, e2.field_72448_b, e2.field_72449_c).func_187315_a(0.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(e3.field_72450_a, e3.field_72448_b, e3.field_72449_c).func_187315_a(1.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(e4.field_72450_a, e4.field_72448_b, e4.field_72449_c).func_187315_a(1.0D, 1.0D).func_181675_d();
        buffer.func_181662_b(e1.field_72450_a, e1.field_72448_b, e1.field_72449_c).func_187315_a(0.0D, 1.0D).func_181675_d();

        tess.func_78381_a();
    }

    private double lerp(double from, double to, float t) {
        // t 0 returns from and t 1 returns to; t 0.5 between 0.34 and 0.11 gives 0.225.
        return from + (to - from) * t;
    }

    @Override
    protected ResourceLocation func_110775_a(EntityCrystalDragon entity) {
        return HEAD_TEXTURE;
    }

    public static final IRenderFactory<EntityCrystalDragon> FACTORY = new IRenderFactory<EntityCrystalDragon>() {
        @Override
        public Render<? super EntityCrystalDragon> createRenderFor(RenderManager manager) {
            return new RenderCrystalDragon(manager);
        }
    };
}
