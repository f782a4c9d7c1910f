/*
 * Draws a textureless effect made only of lines: two wire spheres slide together as the merge
 * progress rises, a third appears once they overlap, and then branches grow outward from the
 * center with the active progress. The fade alpha gates all drawing and scales every line. Random
 * branches come from a Random reseeded with the entity's seed each frame, so the pattern holds
 * steady between frames. Branches aimed at nearby living entities are drawn first, each with its
 * own seed.
 */
package com.telritra.sre.client.render.jutsu.magnetrelease;

import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandUniverse;

import java.util.List;
import java.util.Random;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

/**
 * Procedural render: two translucent wire spheres merge into a dark iron sand
 * universe, then expand into branches, some reaching toward nearby living entities.
 */
public class RenderIronSandUniverse extends Render<EntityIronSandUniverse> {

    private static final int RANDOM_BRANCHES = 130;
    private static final int TARGET_BRANCHES = 34;

    public RenderIronSandUniverse(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityIronSandUniverse entity, double x, double y, double z, float entityYaw, float partialTicks) {
        float alpha = entity.getFadeAlpha(partialTicks);
        if (alpha <= 0.01f) return;
        float merge = entity.getMergeProgress(partialTicks);
        float grow = entity.getActiveProgress(partialTicks);

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179132_a(false);

        renderMergingSpheres(merge, alpha);
        // No branches are drawn until the active progress passes zero, so during the merge only
        // the spheres show.
        if (grow > 0.0f) renderBranches(entity, grow, alpha);

        GlStateManager.func_179132_a(true);
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179121_F();
    }

    private void renderMergingSpheres(float merge, float alpha) {
        // At merge 0 the two spheres sit 2.6 either side of the center on x with radius 1.25; at
        // merge 1 both are centered with radius 1.9. Past merge 0.55 a third sphere fades in at
        // the center, its radius rising from 1.6 to about 2.23, with alpha scaled by merge.
        float offset = (1.0f - merge) * 2.6f;
        float radius = 1.25f + merge * 0.65f;
        renderSphereWire(-offset, 0.0f, 0.0f, radius, alpha * 0.75f);
        renderSphereWire(offset, 0.0f, 0.0f, radius, alpha * 0.75f);
        if (merge > 0.55f) {
            renderSphereWire(0.0f, 0.0f, 0.0f, 1.6f + (merge - 0.55f) * 1.4f, alpha * merge);
        }
    }

    /**
     * Each sphere is three circles of 32 segments, 96 lines in one GL_LINES batch; the line width
     * goes back to 1.0 afterwards.
     */
    private void renderSphereWire(float ox, float oy, float oz, float radius, float alpha) {
        GL11.glLineWidth(1.15f);
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
        for (int ring = 0; ring < 3; ring++) {
            for (int i = 0; i < 32; i++) {
                float startAngle = (float) (Math.PI * 2.0 * i / 32.0);
                float endAngle = (float) (Math.PI * 2.0 * (i + 1) / 32.0);
                addSphereLine(buf, ox, oy, oz, radius, ring, startAngle, endAngle, alpha);
            }
        }
        tess.func_78381_a();
        GL11.glLineWidth(1.0f);
    }

    /**
     * Ring 0 lies in the XY plane, ring 1 in XZ and any other value in YZ; the points are shifted
     * by the sphere center last.
     */
    private void addSphereLine(BufferBuilder buf, float ox, float oy, float oz, float radius, int ring,
                               float startAngle, float endAngle, float alpha) {
        Vec3d start;
        Vec3d end;
        if (ring == 0) {
            start = new Vec3d(MathHelper.func_76134_b(startAngle) * radius, MathHelper.func_76126_a(startAngle) * radius, 0.0);
            end = new Vec3d(MathHelper.func_76134_b(endAngle) * radius, MathHelper.func_76126_a(endAngle) * radius, 0.0);
        } else if (ring == 1) {
            start = new Vec3d(MathHelper.func_76134_b(startAngle) * radius, 0.0, MathHelper.func_76126_a(startAngle) * radius);
            end = new Vec3d(MathHelper.func_76134_b(endAngle) * radius, 0.0, MathHelper.func_76126_a(endAngle) * radius);
        } else {
            start = new Vec3d(0.0, MathHelper.func_76134_b(startAngle) * radius, MathHelper.func_76126_a(startAngle) * radius);
            end = new Vec3d(0.0, MathHelper.func_76134_b(endAngle) * radius, MathHelper.func_76126_a(endAngle) * radius);
        }
        line(buf, start.func_72441_c(ox, oy, oz), end.func_72441_c(ox, oy, oz), 0.025f, 0.028f, 0.032f, alpha);
    }

    private void renderBranches(EntityIronSandUniverse entity, float grow, float alpha) {
        GL11.glLineWidth(1.35f);
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
        // Branch i is drawn only while grow × 1.45 exceeds 0.7 × i / 130, a cutoff that rises with
        // i. The skipped branches are therefore always the last ones, so the numbers taken by
        // earlier branches never shift; at grow 0.2, branches 0 to 53 are drawn.
        Random random = new Random(entity.getSeed());

        // Target branches seed their own Random, so drawing them first leaves the shared sequence
        // untouched.
        renderTargetBranches(entity, buf, grow, alpha);

        for (int i = 0; i < RANDOM_BRANCHES; i++) {
            float branchProgress = MathHelper.func_76131_a(grow * 1.45f - (i / (float) RANDOM_BRANCHES) * 0.7f, 0.0f, 1.0f);
            if (branchProgress <= 0.0f) continue;

            Vec3d dir = randomDirection(random);
            // Full length runs from 5.5 to 21.5 and is scaled by progress; each branch has 3 to 6
            // segments.
            double length = (5.5 + random.nextDouble() * 16.0) * branchProgress;
            renderBranch(buf, random, Vec3d.field_186680_a, dir, length, 3 + random.nextInt(4), alpha * branchProgress);
        }

        tess.func_78381_a();
        GL11.glLineWidth(1.0f);
    }

    private void renderTargetBranches(EntityIronSandUniverse entity, BufferBuilder buf, float grow, float alpha) {
        // The box reaches 22 each way horizontally and 12 vertically around the entity's position
        // fields.
        AxisAlignedBB area = new AxisAlignedBB(entity.field_70165_t - 22, entity.field_70163_u - 12, entity.field_70161_v - 22,
                entity.field_70165_t + 22, entity.field_70163_u + 12, entity.field_70161_v + 22);
        List<EntityLivingBase> targets = entity.field_70170_p.func_72872_a(EntityLivingBase.class, area);
        int count = 0;
        for (EntityLivingBase target : targets) {
            // Null entries and entries failing func_70089_S are passed over. The cap of 34 also
            // uses continue, so later entries are visited but draw nothing.
            if (target == null || !target.func_70089_S() || count >= TARGET_BRANCHES) continue;
            // The aim point is 0.55 × field_70131_O above the target's func_174791_d, measured
            // from the entity's own func_174791_d.
            Vec3d toTarget = target.func_174791_d().func_72441_c(0.0, target.field_70131_O * 0.55, 0.0)
                    .func_178788_d(entity.func_174791_d());
            double targetDistance = toTarget.func_72433_c();
            // Skips targets within 1, where the squared length is below 1, or beyond 22.
            if (toTarget.func_189985_c() < 1.0 || targetDistance > 22.0) continue;
            // At grow 0.5 the reach is 11: a target 12 away is still drawn, cut to length 11,
            // while one 13 away exceeds 11 + 1.5 and is skipped.
            double reachedDistance = 22.0f * grow;
            if (targetDistance > reachedDistance + 1.5) continue;
            // The entity seed plus func_145782_y × 971 keeps each target's branch fixed across
            // frames, and different ids give different seeds.
            Random random = new Random(entity.getSeed() + target.func_145782_y() * 971L);
            renderBranch(buf, random, Vec3d.field_186680_a, toTarget.func_72432_b(), Math.min(targetDistance, reachedDistance), 5, alpha * 0.95f);
            count++;
        }
    }

    /**
     * Splits length into equal steps and draws each one. From the second step on, a 55% chance
     * adds a dimmer side fork 0.55 to 1.4 steps long at 72% alpha. The heading then drifts by 0.34
     * of a random direction and is renormalized, so branches wander. dir is normalized first, so
     * callers need not pass a unit vector.
     */
    private void renderBranch(BufferBuilder buf, Random random, Vec3d start, Vec3d dir, double length,
                              int segments, float alpha) {
        Vec3d current = start;
        Vec3d currentDir = dir.func_72432_b();
        for (int i = 0; i < segments; i++) {
            double step = length / segments;
            Vec3d next = current.func_178787_e(currentDir.func_186678_a(step));
            line(buf, current, next, 0.018f, 0.021f, 0.024f, alpha);

            if (i > 0 && random.nextFloat() < 0.55f) {
                Vec3d forkDir = currentDir.func_178787_e(randomDirection(random).func_186678_a(0.75)).func_72432_b();
                Vec3d forkEnd = next.func_178787_e(forkDir.func_186678_a(step * (0.55 + random.nextDouble() * 0.85)));
                line(buf, next, forkEnd, 0.016f, 0.018f, 0.021f, alpha * 0.72f);
            }

            current = next;
            currentDir = currentDir.func_178787_e(randomDirection(random).func_186678_a(0.34)).func_72432_b();
        }
    }

    /**
     * Gaussian components give no preferred direction until y is scaled by 0.72, which flattens
     * headings toward horizontal; a near-zero vector falls back to straight up.
     */
    private Vec3d randomDirection(Random random) {
        double x = random.nextGaussian();
        double y = random.nextGaussian() * 0.72;
        double z = random.nextGaussian();
        Vec3d dir = new Vec3d(x, y, z);
        return dir.func_189985_c() < 0.0001 ? new Vec3d(0.0, 1.0, 0.0) : dir.func_72432_b();
    }

    /**
     * The end vertex is 0.035 brighter than the start, giving each line a faint gradient.
     */
    private void line(BufferBuilder buf, Vec3d from, Vec3d to, float r, float g, float b, float alpha) {
        buf.func_181662_b(from.field_72450_a, from.field_72448_b, from.field_72449_c).func_181666_a(r, g, b, alpha).func_181675_d();
        buf.func_181662_b(to.field_72450_a, to.field_72448_b, to.field_72449_c).func_181666_a(r + 0.035f, g + 0.035f, b + 0.035f, alpha).func_181675_d();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityIronSandUniverse entity) {
        return TextureMap.field_174945_f;
    }

    public static final IRenderFactory<EntityIronSandUniverse> FACTORY =
            (RenderManager manager) -> new RenderIronSandUniverse(manager);
}
