/*
 * Draws the EntityRasengan orb each frame as layered translucent geometry: two counter-rotating
 * spheres, seven tilted swirl line bands and two radial glow disks, all scaled by one pulse factor
 * and faded by one alpha. Size ramps in with a smoothed curve, driven by the entity's charge ticks
 * while it charges and by its age otherwise. While it expires, the dissolve progress enlarges the
 * orb slightly as alpha falls to zero. When the entity has an owner, the orb is drawn at the
 * position from EntityRasengan.getHandPosition instead of the entity's own position, and render
 * state is changed once around all layers and restored at the end.
 */
package com.telritra.sre.client.render.jutsu.windrelease;

import com.telritra.sre.entities.jutsu.windrelease.EntityRasengan;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderRasengan extends Render<EntityRasengan> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("sre:textures/entity/jutsu/windrelease/rasengan.png");
    /**
     * Inner and outer sphere radii before the pulse scale; the shell is slightly larger so it
     * wraps the core.
     */
    private static final float CORE_RADIUS = 0.25F;
    private static final float SHELL_RADIUS = 0.31F;
    /**
     * Length of the grow ramp when the entity is not charging; while charging, getChargeDuration
     * takes its place.
     */
    private static final int GROW_TICKS = 10;
    /**
     * Tessellation for renderSphere: 14 rings by 28 segments gives 392 quads, or 1568 vertices,
     * per sphere, and two spheres are drawn per frame.
     */
    private static final int SPHERE_SEGMENTS = 28;
    private static final int SPHERE_RINGS = 14;

    public RenderRasengan(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityRasengan entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Age includes the fraction of the current tick, so every rotation and pulse driven by it
        // moves smoothly between ticks.
        float age = entity.field_70173_aa + partialTicks;
        // Grow progress is chargeTicks over chargeDuration while charging, otherwise age over 10
        // ticks, limited to 0..1 and eased by smoothStep. For example, age 5 gives 0.5, which
        // stays 0.5, while age 2.5 gives 0.25, which eases to 0.15625.
        float growDuration = entity.isCharging() ? entity.getChargeDuration() : GROW_TICKS;
        float growAge = entity.isCharging() ? entity.getChargeTicks() + partialTicks : age;
        float grow = smoothStep(MathHelper.func_76131_a(growAge / growDuration, 0.0F, 1.0F));
        float dissolve = getDissolveProgress(entity, partialTicks);
        // Every layer's alpha below is multiplied by this, so all layers reach zero together when
        // dissolve reaches 1.
        float alpha = 1.0F - dissolve;
        // Grow scales the size up from zero, an age-based term ripples it, and dissolve enlarges
        // it by up to 18% as it fades. For example, with the ripple term at zero, grow 1 and
        // dissolve 0.5 give 0.96 × 1.09 = 1.0464.
        float pulse = (0.96F + MathHelper.func_76126_a(age * 0.45F) * 0.04F) * grow * (1.0F + dissolve * 0.18F);
        Vec3d renderPos = getRenderHandPosition(entity, partialTicks);

        // With an owner, the passed-in x, y and z are replaced by the hand position minus the
        // render manager's field_78730_l, field_78731_m and field_78728_n, so the orb follows the
        // hand. Without an owner the passed-in values stand.
        if (renderPos != null) {
            x = renderPos.field_72450_a - this.field_76990_c.field_78730_l;
            y = renderPos.field_72448_b - this.field_76990_c.field_78731_m;
            z = renderPos.field_72449_c - this.field_76990_c.field_78728_n;
        }

        // Opens the outer matrix level, which the final func_179121_F closes; the translate and
        // pulse scale set here apply to every layer below.
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        GlStateManager.func_179152_a(pulse, pulse, pulse);
        // The state calls from here to RenderHelper.func_74518_a are mirrored after the glow
        // disks, so any setting added here needs its counterpart there.
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        // SRC_ALPHA with ONE adds each fragment's colour, weighted by its alpha, onto what is
        // already drawn, so overlapping layers brighten rather than cover each other.
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_179132_a(false);
        RenderHelper.func_74518_a();

        // The core spins about Y and X at age-tied rates, and its own func_179094_E/func_179121_F
        // pair keeps these rotations away from the later layers.
        GlStateManager.func_179094_E();
        GlStateManager.func_179114_b(age * 4.2F, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(age * 2.6F, 1.0F, 0.0F, 0.0F);
        renderSphere(CORE_RADIUS, 0.42F * alpha);
        GlStateManager.func_179121_F();

        // The shell spins opposite to the core about Y, and about Z instead of X, at faster rates
        // and at lower alpha (0.18 against 0.42).
        GlStateManager.func_179094_E();
        GlStateManager.func_179114_b(-age * 7.0F, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(age * 5.0F, 0.0F, 0.0F, 1.0F);
        renderSphere(SHELL_RADIUS, 0.18F * alpha);
        GlStateManager.func_179121_F();

        // Each band has its own spin rate, rising from 10 to 26 with alternating direction, a
        // fixed yaw and pitch tilt, a radius close to SHELL_RADIUS, and an alpha lower than the
        // band before it.
        GL11.glLineWidth(2.4F);
        renderSwirlBand(age * 10.0F, 0.0F, 0.0F, 0.3224F, 0.55F * alpha);
        renderSwirlBand(-age * 12.0F, 72.0F, 24.0F, 0.3162F, 0.46F * alpha);
        renderSwirlBand(age * 15.0F, -58.0F, -36.0F, 0.30380002F, 0.38F * alpha);
        renderSwirlBand(-age * 17.0F, 34.0F, 68.0F, 0.3286F, 0.34F * alpha);
        renderSwirlBand(age * 20.0F, -112.0F, 42.0F, 0.29140002F, 0.32F * alpha);
        renderSwirlBand(-age * 23.0F, 148.0F, -52.0F, 0.31F, 0.28F * alpha);
        renderSwirlBand(age * 26.0F, -18.0F, -76.0F, 0.2852F, 0.24F * alpha);
        GL11.glLineWidth(1.0F);

        // The glow disks are turned by angles from the render manager's field_78735_i and
        // field_78732_j rather than by age. The wider disk is fainter (0.15) and the smaller one
        // brighter (0.42).
        GlStateManager.func_179094_E();
        GlStateManager.func_179114_b(180.0F - this.field_76990_c.field_78735_i, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(-this.field_76990_c.field_78732_j, 1.0F, 0.0F, 0.0F);
        renderGlowDisk(0.39679998F, 0.15F * alpha);
        renderGlowDisk(0.13949999F, 0.42F * alpha);
        GlStateManager.func_179121_F();

        // Undoes the setup calls made before the layers; the last func_179121_F then closes the
        // outer matrix level opened before the translate.
        RenderHelper.func_74519_b();
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179089_o();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179121_F();
    }

    /**
     * Returns null when the entity has no owner, and func_76986_a then keeps its passed-in
     * position.
     */
    private Vec3d getRenderHandPosition(EntityRasengan entity, float partialTicks) {
        EntityPlayer owner = entity.getOwner();

        if (owner == null) {
            return null;
        }

        return EntityRasengan.getHandPosition(owner, partialTicks, entity.isCharging(), true);
    }

    /**
     * Zero unless the entity is expiring; after that it is dissolveTicks plus the tick fraction
     * over getDissolveDuration, limited to 0..1 and eased by smoothStep.
     */
    private float getDissolveProgress(EntityRasengan entity, float partialTicks) {
        if (!entity.isExpiring()) {
            return 0.0F;
        }

        return smoothStep(MathHelper.func_76131_a((entity.getDissolveTicks() + partialTicks)
                / entity.getDissolveDuration(), 0.0F, 1.0F));
    }

    /**
     * Cubic ease 3v² − 2v³ maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends so
     * ramps start and stop gently; both callers limit the input to 0..1 first.
     */
    private float smoothStep(float value) {
        return value * value * (3.0F - 2.0F * value);
    }

    /**
     * Latitude bands (theta from 0 to π in 14 steps) and longitude slices (phi from 0 to 2π in 28
     * steps) form the quads. Each quad's corners go in the order theta1/phi1, theta2/phi1,
     * theta2/phi2, theta1/phi2, so they trace its outline.
     */
    private void renderSphere(float radius, float alpha) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

        for (int ring = 0; ring < SPHERE_RINGS; ring++) {
            float theta1 = (float) Math.PI * ring / SPHERE_RINGS;
            float theta2 = (float) Math.PI * (ring + 1) / SPHERE_RINGS;

            for (int segment = 0; segment < SPHERE_SEGMENTS; segment++) {
                float phi1 = (float) (Math.PI * 2.0D * segment / SPHERE_SEGMENTS);
                float phi2 = (float) (Math.PI * 2.0D * (segment + 1) / SPHERE_SEGMENTS);

                addSphereVertex(buffer, radius, theta1, phi1, alpha);
                addSphereVertex(buffer, radius, theta2, phi1, alpha);
                addSphereVertex(buffer, radius, theta2, phi2, alpha);
                addSphereVertex(buffer, radius, theta1, phi2, alpha);
            }
        }

        tessellator.func_78381_a();
    }

    /**
     * Spherical to Cartesian with Y as the pole axis; x and z scale with sinTheta, so ring size
     * follows theta. Glow varies with phi and theta to give a banded tint; for example, glow 1
     * gives the colour (0.52, 0.96, 1.0).
     */
    private void addSphereVertex(BufferBuilder buffer, float radius, float theta, float phi, float alpha) {
        float sinTheta = MathHelper.func_76126_a(theta);
        float x = radius * sinTheta * MathHelper.func_76134_b(phi);
        float y = radius * MathHelper.func_76134_b(theta);
        float z = radius * sinTheta * MathHelper.func_76126_a(phi);
        float glow = 0.72F + 0.28F * MathHelper.func_76126_a(phi * 3.0F + theta * 4.0F);

        buffer.func_181662_b(x, y, z).func_181666_a(0.34F + glow * 0.18F, 0.82F + glow * 0.14F, 1.0F, alpha).func_181675_d();
    }

    /**
     * Rotations apply yaw, then pitch, then spin, so the spin turns the band within its own tilted
     * plane. The band's matrix level is closed before returning, so tilts don't add up across the
     * seven calls.
     */
    private void renderSwirlBand(float spin, float yaw, float pitch, float radius, float alpha) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179114_b(yaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F);
        GlStateManager.func_179114_b(spin, 0.0F, 0.0F, 1.0F);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_LINE_STRIP, DefaultVertexFormats.field_181706_f);

        // Two full turns around the band
        for (int i = 0; i <= 160; i++) {
            // t runs from 0 to 4π over 161 vertices, and wave, scaled by 0.22, lifts points off
            // the flat ring to make it wobble.
            float t = (float) (Math.PI * 4.0D * i / 160.0D);
            float wave = MathHelper.func_76126_a(t * 1.5F) * 0.22F;
            float ringRadius = radius * MathHelper.func_76134_b(wave);
            float x = ringRadius * MathHelper.func_76134_b(t);
            float y = radius * MathHelper.func_76126_a(wave);
            float z = ringRadius * MathHelper.func_76126_a(t);
            // fade's argument runs from 0 at i = 0 to π at i = 160, so alpha × fade tapers both
            // open ends of the strip and hides where the two turns overlap.
            float fade = MathHelper.func_76126_a((float) Math.PI * i / 160.0F);

            buffer.func_181662_b(x, y, z).func_181666_a(0.82F, 0.97F, 1.0F, alpha * fade).func_181675_d();
        }

        tessellator.func_78381_a();
        GlStateManager.func_179121_F();
    }

    /**
     * The fan has a centre vertex at full alpha and 41 rim vertices at alpha 0; the last rim
     * vertex repeats the first angle (2π) to close the circle, so the disk fades from a bright
     * centre to a transparent edge.
     */
    private void renderGlowDisk(float radius, float alpha) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181706_f);
        buffer.func_181662_b(0.0D, 0.0D, 0.0D).func_181666_a(0.78F, 0.98F, 1.0F, alpha).func_181675_d();

        for (int i = 0; i <= 40; i++) {
            float angle = (float) (Math.PI * 2.0D * i / 40.0D);
            buffer.func_181662_b(MathHelper.func_76134_b(angle) * radius, MathHelper.func_76126_a(angle) * radius, 0.0D)
                    .func_181666_a(0.45F, 0.9F, 1.0F, 0.0F).func_181675_d();
        }

        tessellator.func_78381_a();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityRasengan entity) {
        return TEXTURE;
    }

    /**
     * Creates a new RenderRasengan for each RenderManager passed to createRenderFor.
     */
    public static final IRenderFactory<EntityRasengan> FACTORY = new IRenderFactory<EntityRasengan>() {
        @Override
        public Render<? super EntityRasengan> createRenderFor(RenderManager manager) {
            return new RenderRasengan(manager);
        }
    };
}
