/*
 * Draws EntityInfernoKagutsuchiPorcupine as a spinning core of three crossed quads surrounded by
 * 24 tapered spikes fanned out in yaw and pitch. func_76986_a eases the entity's progress with
 * easeOutCubic. The eased value grows both the core size and the spike length, and the spike
 * length also scales with the damage radius. renderCore and renderBillboard build the core out of
 * renderQuad planes, while renderSpike draws each spike flat along its local Z axis after the
 * rotations set its direction. Every layer is drawn twice with two sprites and tints. All GL state
 * is set once around the whole draw and restored at the end.
 */
package com.telritra.sre.client.render.jutsu.infernorelease;

import com.telritra.sre.entities.jutsu.infernorelease.EntityInfernoKagutsuchiPorcupine;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderInfernoKagutsuchiPorcupine extends Render<EntityInfernoKagutsuchiPorcupine> {
  private static final String AMATERASU_LAYER_0 = "sre:blocks/amaterasu/amaterasu_layer_0";
  private static final String AMATERASU_LAYER_1 = "sre:blocks/amaterasu/amaterasu_layer_1";
  /**
   * 24 spikes at 15° yaw steps make one full turn.
   */
  private static final int SPIKE_COUNT = 24;
  private static final float CORE_SIZE = 1.15F;

  public RenderInfernoKagutsuchiPorcupine(RenderManager renderManager) {
    super(renderManager);
  }

  @Override
  public void func_76986_a(EntityInfernoKagutsuchiPorcupine entity, double x, double y, double z, float entityYaw, float partialTicks) {
    float progress = entity.getProgress(partialTicks);
    float fade = entity.getFade(partialTicks);
    // Nothing is drawn at zero progress or zero fade, and the return comes before the matrix push.
    if (progress <= 0.0F || fade <= 0.0F) {
      return;
    }

    TextureAtlasSprite layer0 = Minecraft.func_71410_x().func_147117_R().func_110572_b(AMATERASU_LAYER_0);
    TextureAtlasSprite layer1 = Minecraft.func_71410_x().func_147117_R().func_110572_b(AMATERASU_LAYER_1);
    float eased = easeOutCubic(progress);
    float radius = (float)entity.getDamageRadius();
    float alpha = 0.93F * fade;
    // Age in ticks, interpolated by the partial tick, drives the core spin and the spike wobble
    // smoothly between ticks.
    float age = entity.field_70173_aa + partialTicks;

    GlStateManager.func_179094_E();
    GlStateManager.func_179137_b(x, y, z);
    GlStateManager.func_179140_f();
    GlStateManager.func_179129_p();
    GlStateManager.func_179147_l();
    GlStateManager.func_187428_a(
      GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
      GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO
    );
    this.func_110776_a(TextureMap.field_110575_b);

    GlStateManager.func_179131_c(0.045F, 0.045F, 0.055F, alpha * 0.9F);
    // The outer core grows from 1.15 * 0.7 ≈ 0.81 at the start to 1.15 * 1.2 = 1.38 at full ease.
    // The inner core grows from 0.575 to about 1.06.
    renderCore(layer0, CORE_SIZE * (0.7F + eased * 0.5F), age);
    GlStateManager.func_179131_c(0.0F, 0.0F, 0.0F, alpha * 0.78F);
    // The inner core spins the other way and more slowly: renderCore multiplies by 4, so this is
    // -3.2° per tick against the outer core's 4°.
    renderCore(layer1, CORE_SIZE * (0.5F + eased * 0.42F), -age * 0.8F);

    for (int i = 0; i < SPIKE_COUNT; i++) {
      // Each spike wobbles ±5° in yaw around its 15° slot, with its phase offset by its index.
      float yaw = i * 15.0F + MathHelper.func_76126_a(age * 0.12F + i) * 5.0F;
      // The pitch comes from a six-step band pattern, with a ±4° wobble on top.
      float pitch = getSpikePitch(i) + MathHelper.func_76126_a(age * 0.18F + i * 0.6F) * 4.0F;
      // Example: with a radius of 5, i = 3 and full ease, the length is (1.65 + 2.7 + 0.66) * 1 =
      // 5.01.
      float length = (1.65F + radius * 0.54F + (i % 4) * 0.22F) * eased;
      // The index pattern i % 3 gives widths of 0.36, 0.415 and 0.47.
      float width = 0.36F + (i % 3) * 0.055F;
      // The spike base is pushed out from the centre along the rotated Z axis, from 0.42 to 0.60
      // as the effect eases in.
      float start = 0.42F + eased * 0.18F;

      GlStateManager.func_179094_E();
      // Yaw is applied before pitch, so each spike first turns to its slot and then tilts up or
      // down within it.
      GlStateManager.func_179114_b(yaw, 0.0F, 1.0F, 0.0F);
      GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F);
      GlStateManager.func_179109_b(0.0F, 0.0F, start);

      GlStateManager.func_179131_c(0.045F, 0.045F, 0.055F, alpha);
      renderSpike(layer0, width, length);
      GlStateManager.func_179131_c(0.0F, 0.0F, 0.0F, alpha * 0.82F);
      renderSpike(layer1, width * 0.62F, length * 1.08F);

      GlStateManager.func_179121_F();
    }

    GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    GlStateManager.func_179084_k();
    GlStateManager.func_179089_o();
    GlStateManager.func_179145_e();
    GlStateManager.func_179121_F();
  }

  /**
   * Maps index % 6 to a pitch: 0 → -42°, 1 → -22°, 2 and 3 → 0°, 4 → 20°, 5 → 40°. Across the 24
   * spikes, this spreads them over six elevation bands.
   */
  private float getSpikePitch(int index) {
    int band = index % 6;
    if (band == 0) return -42.0F;
    if (band == 1) return -22.0F;
    if (band == 4) return 20.0F;
    if (band == 5) return 40.0F;
    return 0.0F;
  }

  /**
   * Spins by four times the given yaw and draws a quad. It then adds 90° about Y and draws a
   * second quad at 92% size, and adds 90° about X and draws a third at 84% size. The rotations
   * build on each other, so the three planes end up mutually perpendicular.
   */
  private void renderCore(TextureAtlasSprite sprite, float size, float yaw) {
    GlStateManager.func_179094_E();
    GlStateManager.func_179114_b(yaw * 4.0F, 0.0F, 1.0F, 0.0F);
    renderBillboard(sprite, size);
    GlStateManager.func_179114_b(90.0F, 0.0F, 1.0F, 0.0F);
    renderBillboard(sprite, size * 0.92F);
    GlStateManager.func_179114_b(90.0F, 1.0F, 0.0F, 0.0F);
    renderBillboard(sprite, size * 0.84F);
    GlStateManager.func_179121_F();
  }

  /**
   * A square of side size centred on the origin in the XY plane.
   */
  private void renderBillboard(TextureAtlasSprite sprite, float size) {
    float half = size * 0.5F;
    renderQuad(sprite, -half, -half, half, half);
  }

  /**
   * Unlike renderStake-style vertical quads, this one lies in the XZ plane: it starts with the
   * full width at z = 0 and ends in an 8% tip at z = length. The earlier rotations aim it along
   * its own Z axis, outward from the core.
   */
  private void renderSpike(TextureAtlasSprite sprite, float width, float length) {
    float halfWidth = width * 0.5F;
    float tipWidth = halfWidth * 0.08F;
    Tessellator tessellator = Tessellator.func_178181_a();
    BufferBuilder buffer = tessellator.func_178180_c();
    buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
    buffer.func_181662_b(-halfWidth, 0.0D, 0.0D).func_187315_a(sprite.func_94209_e(), sprite.func_94210_h()).func_181675_d();
    buffer.func_181662_b(halfWidth, 0.0D, 0.0D).func_187315_a(sprite.func_94212_f(), sprite.func_94210_h()).func_181675_d();
    buffer.func_181662_b(tipWidth, 0.0D, length).func_187315_a(sprite.func_94212_f(), sprite.func_94206_g()).func_181675_d();
    buffer.func_181662_b(-tipWidth, 0.0D, length).func_187315_a(sprite.func_94209_e(), sprite.func_94206_g()).func_181675_d();
    tessellator.func_78381_a();
  }

  /**
   * Maps minU/maxU across X and puts maxV at minY, so the sprite shows upright.
   */
  private void renderQuad(TextureAtlasSprite sprite, float minX, float minY, float maxX, float maxY) {
    Tessellator tessellator = Tessellator.func_178181_a();
    BufferBuilder buffer = tessellator.func_178180_c();
    buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
    buffer.func_181662_b(minX, minY, 0.0D).func_187315_a(sprite.func_94209_e(), sprite.func_94210_h()).func_181675_d();
    buffer.func_181662_b(maxX, minY, 0.0D).func_187315_a(sprite.func_94212_f(), sprite.func_94210_h()).func_181675_d();
    buffer.func_181662_b(maxX, maxY, 0.0D).func_187315_a(sprite.func_94212_f(), sprite.func_94206_g()).func_181675_d();
    buffer.func_181662_b(minX, maxY, 0.0D).func_187315_a(sprite.func_94209_e(), sprite.func_94206_g()).func_181675_d();
    tessellator.func_78381_a();
  }

  /**
   * Clamps to 0..1 and returns 1 - (1 - t)^3. For example, 0.5 gives 0.875.
   */
  private float easeOutCubic(float value) {
    float t = MathHelper.func_76131_a(value, 0.0F, 1.0F);
    float inv = 1.0F - t;
    return 1.0F - inv * inv * inv;
  }

  @Override
  protected ResourceLocation func_110775_a(EntityInfernoKagutsuchiPorcupine entity) {
    return TextureMap.field_110575_b;
  }

  /**
   * Supplies a new renderer bound to the given manager for registration.
   */
  public static final IRenderFactory<EntityInfernoKagutsuchiPorcupine> FACTORY = new IRenderFactory<EntityInfernoKagutsuchiPorcupine>() {
    @Override
    public Render<? super EntityInfernoKagutsuchiPorcupine> createRenderFor(RenderManager manager) {
      return new RenderInfernoKagutsuchiPorcupine(manager);
    }
  };
}
